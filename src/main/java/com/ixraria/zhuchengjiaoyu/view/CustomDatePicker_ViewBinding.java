/*
 * Wires the two view fields of CustomDatePicker from a source view and clears them again on
 * unbind. The one-argument constructor uses the dialog window's decor view as the place to look up
 * the views.
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class CustomDatePicker_ViewBinding implements Unbinder {
    private CustomDatePicker target;

    @UiThread
    public CustomDatePicker_ViewBinding(CustomDatePicker target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomDatePicker_ViewBinding(CustomDatePicker target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not the stated type, and the
        // message names the field.
        target.linPicker = Utils.findRequiredViewAsType(source, R.id.lin_picker, "field 'linPicker'", LinearLayout.class);
        target.headCancelText = Utils.findRequiredViewAsType(source, R.id.head_cancel_text, "field 'headCancelText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomDatePicker target = this.target;
        // A second unbind throws, because the target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linPicker = null;
        target.headCancelText = null;
    }
}
