/*
 * Wires the views of an order-info layout into the fields of OrderInfoFragment and later releases
 * them. The constructor looks up fourteen views by id in the inflated hierarchy and assigns each
 * to its field. `unbind` nulls the same fields. A binding serves one bind and one unbind, in that
 * order.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class OrderInfoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until `unbind`; null here means the bindings have already been cleared.
   */
  private OrderInfoFragment target;

  @UiThread
  public OrderInfoFragment_ViewBinding(OrderInfoFragment target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under `source` and the view to have the given class,
    // otherwise it throws; the quoted field name goes into that error message.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
    target.realNameTextView = Utils.findRequiredViewAsType(source, R.id.real_name_text_view, "field 'realNameTextView'", TextView.class);
    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.phone_text_view, "field 'phoneTextView'", TextView.class);
    target.realPhoneTextView = Utils.findRequiredViewAsType(source, R.id.real_phone_text_view, "field 'realPhoneTextView'", TextView.class);
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.amount_text_view, "field 'amountTextView'", TextView.class);
    target.realAmountTextView = Utils.findRequiredViewAsType(source, R.id.real_amount_text_view, "field 'realAmountTextView'", TextView.class);
    target.instructionTextView = Utils.findRequiredViewAsType(source, R.id.instruction_text_view, "field 'instructionTextView'", TextView.class);
    target.realInstructionTextView = Utils.findRequiredViewAsType(source, R.id.real_instruction_text_view, "field 'realInstructionTextView'", TextView.class);
    target.classTextView = Utils.findRequiredViewAsType(source, R.id.class_text_view, "field 'classTextView'", TextView.class);
    target.realClassTextView = Utils.findRequiredViewAsType(source, R.id.real_class_text_view, "field 'realClassTextView'", TextView.class);
    target.contactTextView = Utils.findRequiredViewAsType(source, R.id.contact_text_view, "field 'contactTextView'", TextView.class);
    target.positiveTextView = Utils.findRequiredViewAsType(source, R.id.positive_text_view, "field 'positiveTextView'", TextView.class);
    target.negativeTextView = Utils.findRequiredViewAsType(source, R.id.negative_text_view, "field 'negativeTextView'", TextView.class);
    // The only binding that is not a TextView, so its layout element must be a ConstraintLayout.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraint_layout, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local, check, then null the field, so a second `unbind` throws instead of
    // silently passing.
    OrderInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to views from the destroyed layout.
    target.nameTextView = null;
    target.realNameTextView = null;
    target.phoneTextView = null;
    target.realPhoneTextView = null;
    target.amountTextView = null;
    target.realAmountTextView = null;
    target.instructionTextView = null;
    target.realInstructionTextView = null;
    target.classTextView = null;
    target.realClassTextView = null;
    target.contactTextView = null;
    target.positiveTextView = null;
    target.negativeTextView = null;
    target.constraintLayout = null;
  }
}
