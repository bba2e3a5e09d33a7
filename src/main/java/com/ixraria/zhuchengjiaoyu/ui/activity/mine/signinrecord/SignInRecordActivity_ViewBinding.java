/*
 * Looks up the activity's refresh layout and recycler view by id, assigns them to its fields, and
 * clears them again on unbind.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.signinrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ixraria.zhuchengjiaoyu.R;

public class SignInRecordActivity_ViewBinding implements Unbinder {
  private SignInRecordActivity target;

  @UiThread
  public SignInRecordActivity_ViewBinding(SignInRecordActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInRecordActivity_ViewBinding(SignInRecordActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is of another type, naming the field in the message.
    target.signRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sign_refresh_layout, "field 'signRefreshLayout'", BGARefreshLayout.class);
    target.signRecyclerView = Utils.findRequiredViewAsType(source, R.id.sign_recycler_view, "field 'signRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInRecordActivity target = this.target;
    // target is set to null before the fields, so a second unbind fails here instead of touching
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signRefreshLayout = null;
    target.signRecyclerView = null;
  }
}
