/*
 * Butter Knife binding for CourseListActivity: the constructor finds each bound field's view by id
 * under the given root and assigns it, failing when a view is missing or has the wrong type.
 * unbind nulls those fields and the stored target.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.course.courselist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class CourseListActivity_ViewBinding implements Unbinder {
  private CourseListActivity target;

  @UiThread
  public CourseListActivity_ViewBinding(CourseListActivity target) {
    // Defaults the lookup root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseListActivity_ViewBinding(CourseListActivity target, View source) {
    this.target = target;

    // The description string names the field in the error thrown when the lookup fails.
    target.choose_course_text = Utils.findRequiredViewAsType(source, R.id.action_text_view, "field 'choose_course_text'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.cache_layout = Utils.findRequiredViewAsType(source, R.id.cache_layout, "field 'cache_layout'", RelativeLayout.class);
    target.choose_layout = Utils.findRequiredViewAsType(source, R.id.choose_layout, "field 'choose_layout'", LinearLayout.class);
    target.choose_img = Utils.findRequiredViewAsType(source, R.id.choose_img, "field 'choose_img'", ImageView.class);
    target.cache_text = Utils.findRequiredViewAsType(source, R.id.cache_text, "field 'cache_text'", TextView.class);
    target.choose_all_cancle_text = Utils.findRequiredViewAsType(source, R.id.choose_all_cancle_text, "field 'choose_all_cancle_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseListActivity target = this.target;
    // Clearing target first makes a second unbind throw here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.choose_course_text = null;
    target.recyclerView = null;
    target.cache_layout = null;
    target.choose_layout = null;
    target.choose_img = null;
    target.cache_text = null;
    target.choose_all_cancle_text = null;
  }
}
