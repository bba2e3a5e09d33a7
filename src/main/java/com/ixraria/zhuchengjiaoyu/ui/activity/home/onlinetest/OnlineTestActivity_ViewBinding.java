/*
 * Binds the four annotated view fields of OnlineTestActivity and clears them again. The
 * constructor looks up each id in the source view and casts it to the field's type; ButterKnife's
 * findRequiredViewAsType fails when a view is absent or of another type. unbind sets all four
 * fields to null and may run only once per binding; a second call throws IllegalStateException.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home.onlinetest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.view.tablayout.SlidingTabLayout;

public class OnlineTestActivity_ViewBinding implements Unbinder {
    private OnlineTestActivity target;

    @UiThread
    public OnlineTestActivity_ViewBinding(OnlineTestActivity target) {
        // Uses the window's decor view as the source, so the whole activity layout, title bar
        // included, is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OnlineTestActivity_ViewBinding(OnlineTestActivity target, View source) {
        this.target = target;

        // The quoted description names the field in the error raised when the view cannot be found
        // or cast.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
        target.ivTextDown = Utils.findRequiredViewAsType(source, R.id.title_image_view, "field 'ivTextDown'", AppCompatImageView.class);
        target.title_layout = Utils.findRequiredViewAsType(source, R.id.title_constraint_layout, "field 'title_layout'", ConstraintLayout.class);
        target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'title_text'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnlineTestActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind call sees null and throws.
        this.target = null;

        target.tabLayout = null;
        target.ivTextDown = null;
        target.title_layout = null;
        target.title_text = null;
    }
}
