/*
 * Binds OldCaseAnalysisFragment's draggable container, option list and main list using the same
 * ids as the chapter version, and nulls them on unbind.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.doexercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.view.VDHLinearLayout;

public class OldCaseAnalysisFragment_ViewBinding implements Unbinder {
  private OldCaseAnalysisFragment target;

  @UiThread
  public OldCaseAnalysisFragment_ViewBinding(final OldCaseAnalysisFragment target, View source) {
    this.target = target;

    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", VDHLinearLayout.class);
    // The option list field is bound to the topView id. The layout must give a RecyclerView that
    // id.
    target.optionRecyclerView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'optionRecyclerView'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OldCaseAnalysisFragment target = this.target;
    // Throws on a repeat call, because target is nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityMain = null;
    target.optionRecyclerView = null;
    target.recyclerView = null;
  }
}
