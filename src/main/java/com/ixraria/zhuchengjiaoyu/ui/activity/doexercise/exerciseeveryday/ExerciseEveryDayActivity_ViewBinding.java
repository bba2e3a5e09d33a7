/*
 * Connects ExerciseEveryDayActivity's annotated fields to the views with matching ids under a
 * source view. It also sends clicks on the action layout to onViewClicked through a debouncing
 * listener. The constructor fills every field. unbind clears them and detaches the listener, and
 * it may run only once per binding.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.exerciseeveryday;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.view.tablayout.SlidingTabLayout;

public class ExerciseEveryDayActivity_ViewBinding implements Unbinder {
    private ExerciseEveryDayActivity target;

    private View actionConstraintLayoutView;

    @UiThread
    public ExerciseEveryDayActivity_ViewBinding(ExerciseEveryDayActivity target) {
        // This form searches from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExerciseEveryDayActivity_ViewBinding(final ExerciseEveryDayActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted text names the field in that error.
        target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.background_image_view, "field 'backgroundImageView'", AppCompatImageView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", AppCompatTextView.class);
        target.titleImageView = Utils.findRequiredViewAsType(source, R.id.title_image_view, "field 'titleImageView'", AppCompatImageView.class);
        target.imageConstraintLayout = Utils.findRequiredViewAsType(source, R.id.image_constraint_layout, "field 'imageConstraintLayout'", ConstraintLayout.class);
        target.titleConstraintLayout = Utils.findRequiredViewAsType(source, R.id.title_constraint_layout, "field 'titleConstraintLayout'", ConstraintLayout.class);
        target.actionImageView = Utils.findRequiredViewAsType(source, R.id.action_image_view, "field 'actionImageView'", AppCompatImageView.class);
        target.actionTextView = Utils.findRequiredViewAsType(source, R.id.action_text_view, "field 'actionTextView'", AppCompatTextView.class);
        View view;
        // The action layout is fetched as a plain view first, so the same reference can get the
        // listener and be kept for unbind.
        view = Utils.findRequiredView(source, R.id.action_constraint_layout, "field 'actionConstraintLayout' and method 'onViewClicked'");
        target.actionConstraintLayout = Utils.castView(view, R.id.action_constraint_layout, "field 'actionConstraintLayout'", ConstraintLayout.class);
        actionConstraintLayoutView = view;
        // ButterKnife's debouncing listener drops clicks that come in quick succession, and the
        // activity applies its own NoDoubleClick check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExerciseEveryDayActivity target = this.target;
        // The target is cleared below, so a second unbind call reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backgroundImageView = null;
        target.titleTextView = null;
        target.titleImageView = null;
        target.imageConstraintLayout = null;
        target.titleConstraintLayout = null;
        target.actionImageView = null;
        target.actionTextView = null;
        target.actionConstraintLayout = null;
        target.toolbar = null;
        target.tabLayout = null;
        target.viewPager = null;

        // Removing the listener drops the anonymous class's hold on the activity.
        actionConstraintLayoutView.setOnClickListener(null);
        actionConstraintLayoutView = null;
    }
}
