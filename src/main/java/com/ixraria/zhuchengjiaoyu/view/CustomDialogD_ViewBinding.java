/*
 * Binds a CustomDialogD's views to its fields and routes clicks on the confirm text to its
 * onViewClicked method; unbind() reverses this. The constructor looks up each id in the source
 * view and throws if a required view is missing or of the wrong type, so the dialog's content must
 * already be set. The binding keeps a reference to the dialog until unbind() runs.
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class CustomDialogD_ViewBinding implements Unbinder {
    private CustomDialogD target;

    private View viewSureText;

    @UiThread
    public CustomDialogD_ViewBinding(CustomDialogD target) {
        // Uses the window's decor view as the search root, so this must run after the dialog's
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomDialogD_ViewBinding(final CustomDialogD target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sure_text, "field 'sureText' and method 'onViewClicked'");
        target.sureText = Utils.castView(view, R.id.sure_text, "field 'sureText'", TextView.class);
        viewSureText = view;
        // DebouncingOnClickListener filters out rapid repeated clicks before forwarding to
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.viewSplit = Utils.findRequiredView(source, R.id.view_split, "field 'viewSplit'");
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
        // The other @OnClick id is a bare number from the original build's R with no case in
        // onViewClicked; no view here has it, so it gets no listener.
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomDialogD target = this.target;
        // A second unbind() fails fast here because target was already set to null by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.sureText = null;
        target.viewSplit = null;
        target.content = null;

        // Removing the listener drops the view's reference, through the anonymous listener, to the
        // dialog.
        viewSureText.setOnClickListener(null);
        viewSureText = null;
    }
}
