/*
 * Binds DataBaseActivity's three @BindView fields, the logged-out overlay and its sign-in and
 * sign-up texts, to views found by id, and clears them again in unbind.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home.database;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class DataBaseActivity_ViewBinding implements Unbinder {
  private DataBaseActivity target;

  @UiThread
  public DataBaseActivity_ViewBinding(DataBaseActivity target) {
    // Without an explicit root view, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataBaseActivity_ViewBinding(DataBaseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has another type, naming the quoted
    // field in the error.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'relativeLayout'", RelativeLayout.class);
    target.signInTextView = Utils.findRequiredViewAsType(source, R.id.sign_in_text_view, "field 'signInTextView'", TextView.class);
    target.signUpTextView = Utils.findRequiredViewAsType(source, R.id.sign_up_text_view, "field 'signUpTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataBaseActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout = null;
    target.signInTextView = null;
    target.signUpTextView = null;
  }
}
