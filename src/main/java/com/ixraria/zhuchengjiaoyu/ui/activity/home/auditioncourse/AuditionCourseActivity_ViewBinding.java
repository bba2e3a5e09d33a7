/*
 * Finds the audition activity's list, refresh layout and three title-bar views by id and stores
 * them in its fields. unbind nulls all five. No click listeners are attached here, so the target
 * parameter needs no capture, and unbind can run once only.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home.auditioncourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ixraria.zhuchengjiaoyu.R;

/**
 * Binds the audition list, its refresh layout and the droppable title of AuditionCourseActivity.
 */
public class AuditionCourseActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value means the fields are already cleared.
   */
  private AuditionCourseActivity target;

  @UiThread
  public AuditionCourseActivity_ViewBinding(AuditionCourseActivity target) {
    // The lookup root is the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is not final here because no listener captures it.
   */
  @UiThread
  public AuditionCourseActivity_ViewBinding(AuditionCourseActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BGARefreshLayout.class);
    // The title views come from title_text_view, title_image_view and title_constraint_layout, and
    // each throws if missing or of another type.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.titleImageView = Utils.findRequiredViewAsType(source, R.id.title_image_view, "field 'titleImageView'", ImageView.class);
    target.titleConstraintLayout = Utils.findRequiredViewAsType(source, R.id.title_constraint_layout, "field 'titleConstraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuditionCourseActivity target = this.target;
    // A repeated unbind throws instead of returning silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.titleTextView = null;
    target.titleImageView = null;
    target.titleConstraintLayout = null;
  }
}
