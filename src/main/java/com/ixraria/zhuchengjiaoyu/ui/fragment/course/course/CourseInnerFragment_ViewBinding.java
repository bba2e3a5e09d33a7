/*
 * Binds CourseInnerFragment's refresh layout and content list from the fragment's root view and
 * nulls both on unbind.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.course.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ixraria.zhuchengjiaoyu.R;

public class CourseInnerFragment_ViewBinding implements Unbinder {
  private CourseInnerFragment target;

  @UiThread
  public CourseInnerFragment_ViewBinding(CourseInnerFragment target, View source) {
    this.target = target;

    // A missing or mistyped refreshLayout throws here, before contentRv is bound.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BGARefreshLayout.class);
    target.contentRv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'contentRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseInnerFragment target = this.target;
    // Unbind works once. The second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.contentRv = null;
  }
}
