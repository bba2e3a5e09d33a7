/*
 * Binds the exercise-records fragment's list and pull-to-refresh layout from a root view that the
 * caller supplies, and unbind nulls both. Only the two-argument constructor exists, because a
 * fragment has no window to search from.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.exerciserecords;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import com.ixraria.zhuchengjiaoyu.R;

public class ExerciseRecordsFragment_ViewBinding implements Unbinder {
  private ExerciseRecordsFragment target;

  /**
   * source must be the fragment's own inflated view; the lookups throw if either id is absent
   * there.
   */
  @UiThread
  public ExerciseRecordsFragment_ViewBinding(final ExerciseRecordsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BGARefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseRecordsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Guarding on target means a second unbind, such as one from a repeated view teardown, throws.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
