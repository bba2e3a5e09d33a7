/*
 * Generated ButterKnife binding for RegisterOrResetPwdFragment that fills only its message-string
 * fields from resources; it binds no views or click listeners, so unbind has nothing to release.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.mine.login;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.ixraria.zhuchengjiaoyu.R;

public class RegisterOrResetPwdFragment_ViewBinding implements Unbinder {
  /**
   * Used by ButterKnife.bind with the fragment's root view; only the view's Context is taken from
   * it.
   */
  @Deprecated @UiThread
  public RegisterOrResetPwdFragment_ViewBinding(RegisterOrResetPwdFragment target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public RegisterOrResetPwdFragment_ViewBinding(RegisterOrResetPwdFragment target,
      Context context) {
    // Each string is copied into the fragment once, at bind time.
    Resources res = context.getResources();
    target.phoneEmpty = res.getString(R.string.phone_empty);
    target.phoneWrong = res.getString(R.string.phone_wrong);
    target.phoneUnregistered = res.getString(R.string.phone_unregistered);
    target.passwordEmpty = res.getString(R.string.password_empty);
    target.passwordWrong = res.getString(R.string.password_wrong);
    target.verificationEmpty = res.getString(R.string.verification_empty);
    target.verificationWrong = res.getString(R.string.verification_wrong);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
