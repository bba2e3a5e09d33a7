/*
 * Generated ButterKnife binding for SmsLoginFragment. The constructor looks up each required view
 * by id, casts it and stores it in the fragment. It wires the clear, code and login views to
 * onViewClicked through debouncing listeners, then copies the message strings from resources.
 * unbind may run once: it nulls the fragment's view fields and detaches the listeners, and a
 * second call throws IllegalStateException.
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

public class SmsLoginFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks the bindings as already cleared.
   */
  private SmsLoginFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  private View clearInputImgView;

  private View getCodeTextView;

  private View smsLoginTextView;

  @UiThread
  public SmsLoginFragment_ViewBinding(final SmsLoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field if the id is missing from the
    // layout or the view has another type.
    target.userPhoneEdit = Utils.findRequiredViewAsType(source, R.id.user_phone_edit, "field 'userPhoneEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_input_img, "field 'clearInputImg' and method 'onViewClicked'");
    target.clearInputImg = Utils.castView(view, R.id.clear_input_img, "field 'clearInputImg'", ImageView.class);
    clearInputImgView = view;
    // The debouncing listener drops rapid repeated clicks before forwarding one to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userCodeEdit = Utils.findRequiredViewAsType(source, R.id.user_code_edit, "field 'userCodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cod, "field 'getCodeText' and method 'onViewClicked'");
    target.getCodeText = Utils.castView(view, R.id.tv_cod, "field 'getCodeText'", TextView.class);
    getCodeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_login_text, "field 'smsLoginText' and method 'onViewClicked'");
    target.smsLoginText = Utils.castView(view, R.id.sms_login_text, "field 'smsLoginText'", TextView.class);
    smsLoginTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    // Strings come from the source view's Context and are copied once at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.phoneEmpty = res.getString(R.string.phone_empty);
    target.phoneWrong = res.getString(R.string.phone_wrong);
    target.phoneUnregistered = res.getString(R.string.phone_unregistered);
    target.verificationEmpty = res.getString(R.string.verification_empty);
    target.verificationWrong = res.getString(R.string.verification_wrong);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsLoginFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPhoneEdit = null;
    target.clearInputImg = null;
    target.userCodeEdit = null;
    target.getCodeText = null;
    target.smsLoginText = null;

    // Removing the listeners drops the views' references to the fragment held by the anonymous
    // listeners.
    clearInputImgView.setOnClickListener(null);
    clearInputImgView = null;
    getCodeTextView.setOnClickListener(null);
    getCodeTextView = null;
    smsLoginTextView.setOnClickListener(null);
    smsLoginTextView = null;
  }
}
