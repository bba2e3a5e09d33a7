/*
 * Binds LoginFragment's phone and password inputs and its action views, and routes taps on nine
 * views to one onViewClicked(View) handler. It also loads five validation message strings into the
 * fragment. The clickable views are collected in one array, and unbind walks that array to detach
 * listeners after the fields are nulled. Unbinding twice throws.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.mine.login;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Every view that got a listener, kept so unbind can remove them all. Six are also fragment
   * fields, and three are reached only here.
   */
  private View[] clickViews;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    target.userPhoneEdit = Utils.findRequiredViewAsType(source, R.id.user_phone_edit, "field 'userPhoneEdit'", EditText.class);
    // Views with both a field and a click handler use a typed lookup. The listener is attached
    // later through clickViews.
    target.clearInputImg = Utils.findRequiredViewAsType(source, R.id.clear_input_img, "field 'clearInputImg' and method 'onViewClicked'", ImageView.class);
    target.userPwdEdit = Utils.findRequiredViewAsType(source, R.id.user_pwd_edit, "field 'userPwdEdit'", EditText.class);
    target.showHidePwdImg = Utils.findRequiredViewAsType(source, R.id.show_hide_pwd_img, "field 'showHidePwdImg' and method 'onViewClicked'", ImageView.class);
    target.forgetPwdText = Utils.findRequiredViewAsType(source, R.id.forget_pwd_text, "field 'forgetPwdText' and method 'onViewClicked'", TextView.class);
    target.loginText = Utils.findRequiredViewAsType(source, R.id.login_text, "field 'loginText' and method 'onViewClicked'", TextView.class);
    target.registerText = Utils.findRequiredViewAsType(source, R.id.register_text, "field 'registerText' and method 'onViewClicked'", TextView.class);
    target.smsLoginText = Utils.findRequiredViewAsType(source, R.id.sms_login_text, "field 'smsLoginText' and method 'onViewClicked'", TextView.class);
    // The first six entries must be read after the typed lookups above, or they would be null and
    // setOnClickListener would throw in the loop.
    clickViews = new View[]{target.clearInputImg, target.showHidePwdImg, target.forgetPwdText, target.loginText,
        target.registerText, target.smsLoginText,
        Utils.findRequiredView(source, R.id.iv_wechat, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.iv_qq, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.tv_protocol, "method 'onViewClicked'")};
    // Each view gets its own debouncing listener, and each passes the tapped view so the handler
    // can branch on its id.
    for (View view : clickViews) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    // Strings are read once from the source view's resources and stored on the fragment for use in
    // its input checks.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.phoneEmpty = res.getString(R.string.phone_empty);
    target.phoneWrong = res.getString(R.string.phone_wrong);
    target.passwordEmpty = res.getString(R.string.password_empty);
    target.phoneUnregistered = res.getString(R.string.phone_unregistered);
    target.passwordWrong = res.getString(R.string.password_wrong);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeat unbind throws here, because target was cleared by the first call.
    this.target = null;

    target.userPhoneEdit = null;
    target.clearInputImg = null;
    target.userPwdEdit = null;
    target.showHidePwdImg = null;
    target.forgetPwdText = null;
    target.loginText = null;
    target.registerText = null;
    target.smsLoginText = null;

    // The array still holds the views after the fields are nulled, so every listener can be
    // removed, including those of the three field-less views.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
