/*
 * Binds a CustomDialogScoreBtn's input field, cancel and confirm texts and content layout to its
 * fields. Clicks on cancel, confirm and the close icon all go to the dialog's single onViewClicked
 * method, which tells them apart by the clicked view. Each lookup is required and type-checked, so
 * a layout missing any of these ids throws here. unbind() clears the fields and listeners and may
 * be called only once.
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class CustomDialogScoreBtn_ViewBinding implements Unbinder {
  private CustomDialogScoreBtn target;

  private View cancelTextView;
  private View sureTextView;
  private View ivCloseView;

  @UiThread
  public CustomDialogScoreBtn_ViewBinding(CustomDialogScoreBtn target) {
    // Searches the window's decor view, so the dialog's content must be set before this binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomDialogScoreBtn_ViewBinding(final CustomDialogScoreBtn target, View source) {
    this.target = target;

    View view;
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancel_text, "field 'cancelText' and method 'onViewClicked'");
    target.cancelText = Utils.castView(view, R.id.cancel_text, "field 'cancelText'", TextView.class);
    cancelTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_text, "field 'sureText' and method 'onViewClicked'");
    target.sureText = Utils.castView(view, R.id.sure_text, "field 'sureText'", TextView.class);
    sureTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    // The close icon only gets a click listener and has no field on the dialog, so the view is
    // kept here for unbind() to clear.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    ivCloseView = view;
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
    CustomDialogScoreBtn target = this.target;
    // Throws on a second call because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;
    target.cancelText = null;
    target.sureText = null;
    target.content = null;

    // Each saved view loses its listener so it no longer keeps the dialog reachable.
    cancelTextView.setOnClickListener(null);
    cancelTextView = null;
    sureTextView.setOnClickListener(null);
    sureTextView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
