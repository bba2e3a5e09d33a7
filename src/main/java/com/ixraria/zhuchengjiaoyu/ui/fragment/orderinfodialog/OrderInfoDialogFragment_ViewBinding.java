/*
 * Generated ButterKnife binding that fills the fragment's two ConstraintLayout fields from the
 * inflated view and clears them again on unbind.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.orderinfodialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class OrderInfoDialogFragment_ViewBinding implements Unbinder {
  private OrderInfoDialogFragment target;

  @UiThread
  public OrderInfoDialogFragment_ViewBinding(OrderInfoDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with this id is missing or of another type, naming
    // the field in the message.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraint_layout, "field 'constraintLayout'", ConstraintLayout.class);
    target.rootConstraintLayout = Utils.findRequiredViewAsType(source, R.id.root_constraint_layout, "field 'rootConstraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderInfoDialogFragment target = this.target;
    // A second unbind fails fast, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.constraintLayout = null;
    target.rootConstraintLayout = null;
  }
}
