/*
 * Binds the single list view of the old-simulation list activity by id, and unbind clears it. A
 * second unbind throws because the target is already null.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.errorcollectionfallible.oldsimulation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class OldSimulationListActivity_ViewBinding implements Unbinder {
  private OldSimulationListActivity target;

  @UiThread
  public OldSimulationListActivity_ViewBinding(OldSimulationListActivity target) {
    // The decor view is the search root, so the content view must exist before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OldSimulationListActivity_ViewBinding(final OldSimulationListActivity target, View source) {
    this.target = target;

    // The lookup throws if recyclerView is absent or not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OldSimulationListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
