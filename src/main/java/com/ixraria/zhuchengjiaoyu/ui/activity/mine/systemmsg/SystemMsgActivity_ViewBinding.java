/*
 * Binds SystemMsgActivity's list, refresh layout, bottom selection bar, select image and texts. It
 * sends clicks on the action layout, the read text and the select-all layout to one
 * onViewClicked(View) handler. The three clickable views are saved in this binding so that unbind
 * can detach their listeners after clearing the activity's fields. A second unbind throws.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.systemmsg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ixraria.zhuchengjiaoyu.R;

public class SystemMsgActivity_ViewBinding implements Unbinder {
  private SystemMsgActivity target;

  /**
   * Saved view references exist only to let unbind detach the click listeners. One of them, the
   * select-all layout, has no activity field at all.
   */
  private View viewActionConstraintLayout;

  private View viewTvRead;

  private View viewAllChooseLayout;

  @UiThread
  public SystemMsgActivity_ViewBinding(SystemMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemMsgActivity_ViewBinding(final SystemMsgActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BGARefreshLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.selectImg = Utils.findRequiredViewAsType(source, R.id.select_img, "field 'selectImg'", ImageView.class);
    target.chooseAllText = Utils.findRequiredViewAsType(source, R.id.choose_all_text, "field 'chooseAllText'", TextView.class);
    target.actionTextView = Utils.findRequiredViewAsType(source, R.id.action_text_view, "field 'actionTextView'", AppCompatTextView.class);
    // This view is both a field and a click target. It is found untyped, cast for the field, and
    // the same instance is saved for unbind.
    view = Utils.findRequiredView(source, R.id.action_constraint_layout, "field 'actionConstraintLayout' and method 'onViewClicked'");
    target.actionConstraintLayout = Utils.castView(view, R.id.action_constraint_layout, "field 'actionConstraintLayout'", ConstraintLayout.class);
    viewActionConstraintLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view lets the single handler tell the three click targets apart.
        target.onViewClicked(p0);
      }
    });
    // The view variable is reused, so the saved field above must be assigned before this
    // reassignment.
    view = Utils.findRequiredView(source, R.id.tv_read, "field 'tvRead' and method 'onViewClicked'");
    target.tvRead = Utils.castView(view, R.id.tv_read, "field 'tvRead'", TextView.class);
    viewTvRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the listener reaches all_choose_layout; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.all_choose_layout, "method 'onViewClicked'");
    viewAllChooseLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.bottomLayout = null;
    target.selectImg = null;
    target.chooseAllText = null;
    target.actionTextView = null;
    target.actionConstraintLayout = null;
    target.tvRead = null;

    // Listeners are removed through the saved views, because the matching activity fields were
    // already nulled above.
    viewActionConstraintLayout.setOnClickListener(null);
    viewActionConstraintLayout = null;
    viewTvRead.setOnClickListener(null);
    viewTvRead = null;
    viewAllChooseLayout.setOnClickListener(null);
    viewAllChooseLayout = null;
  }
}
