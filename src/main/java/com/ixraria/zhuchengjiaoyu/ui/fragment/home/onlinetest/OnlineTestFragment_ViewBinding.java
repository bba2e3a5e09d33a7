/*
 * Binds OnlineTestFragment's single recycler view from the fragment's root view and clears it on
 * unbind.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.home.onlinetest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class OnlineTestFragment_ViewBinding implements Unbinder {
  private OnlineTestFragment target;

  @UiThread
  public OnlineTestFragment_ViewBinding(final OnlineTestFragment target, View source) {
    this.target = target;

    // Throws if recyclerView is missing from the root or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineTestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The second unbind finds target null and throws.
    this.target = null;

    target.recyclerView = null;
  }
}
