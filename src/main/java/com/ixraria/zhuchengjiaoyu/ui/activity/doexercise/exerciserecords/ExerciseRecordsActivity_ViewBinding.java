/*
 * Binds the exercise-records activity's title bar parts (image, container and text), its sliding
 * tab strip and its page container into the activity's fields. unbind nulls all five. It works
 * once only, because the target reference is cleared first.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.exerciserecords;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.view.tablayout.SlidingTabLayout;

public class ExerciseRecordsActivity_ViewBinding implements Unbinder {
  private ExerciseRecordsActivity target;

  @UiThread
  public ExerciseRecordsActivity_ViewBinding(ExerciseRecordsActivity target) {
    // The decor view is the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseRecordsActivity_ViewBinding(final ExerciseRecordsActivity target, View source) {
    this.target = target;

    // ivTextDown comes from title_image_view, and title_layout and title_text come from the title
    // ids; the layout ids and field names differ.
    target.ivTextDown = Utils.findRequiredViewAsType(source, R.id.title_image_view, "field 'ivTextDown'", AppCompatImageView.class);
    target.title_layout = Utils.findRequiredViewAsType(source, R.id.title_constraint_layout, "field 'title_layout'", ConstraintLayout.class);
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'title_text'", AppCompatTextView.class);
    // Requires the app's SlidingTabLayout type; any other view under this id makes the lookup
    // throw.
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseRecordsActivity target = this.target;
    // Once target is null, every further unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTextDown = null;
    target.title_layout = null;
    target.title_text = null;
    target.tablayout = null;
    target.viewPager = null;
  }
}
