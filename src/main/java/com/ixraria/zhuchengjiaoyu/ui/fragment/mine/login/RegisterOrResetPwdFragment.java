/*
 * Drives one screen that serves both registration and password reset, chosen by the boolean
 * "register" argument read in onActivityCreated. That flag sets the button label, shows or hides
 * the agreement link, and picks which LoginActivity hook this fragment fills so the activity can
 * prefill the phone field. The submit button checks phone, code and password in order and then
 * hands off to LoginPresenter. The presenter calls back through the LoginContract.ILoginView
 * methods to show a loading dialog, report results as custom toasts and pass the phone and
 * password to the host's ILoginFragmentListener. Requesting a code starts a 60-second countdown on
 * the code button.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.mine.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.UserInfo;
import com.ixraria.zhuchengjiaoyu.calback.ILoginFragmentListener;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.LoginActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.web.WebActivity;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 注册或重置密码
 */
public class RegisterOrResetPwdFragment extends Fragment implements View.OnClickListener,
        LoginContract.ILoginView, LoginActivity.IToRegister, LoginActivity.IToResetPwd {
    /**
     * Message strings are injected from resources by the generated binding during ButterKnife.bind
     * in onCreateView; the views themselves are looked up by hand in findView.
     */
    @BindString(R.string.phone_empty)
    String phoneEmpty;
    @BindString(R.string.phone_wrong)
    String phoneWrong;
    @BindString(R.string.phone_unregistered)
    String phoneUnregistered;
    @BindString(R.string.password_empty)
    String passwordEmpty;
    @BindString(R.string.password_wrong)
    String passwordWrong;
    @BindString(R.string.verification_empty)
    String verificationEmpty;
    @BindString(R.string.verification_wrong)
    String verificationWrong;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    private Unbinder unbinder;
    private EditText user_phone_edit, user_code_edit, user_pwd_edit;//用户手机、验证码、密码
    private ImageView clear_input_img, show_hide_pwd_img;//清空用户名，显示或隐藏密码
    private TextView get_code_text, register_text, look_agreement_text;//验证码、注册或重置密码,用户协议
    private LinearLayout look_agreement_layout;//用户协议布局
    /**
     * The host activity, cast in onAttach; it receives the phone and password after a successful
     * register or reset.
     */
    private ILoginFragmentListener loginListener;
    private boolean register;//注册或者重置密码
    private boolean showPwd = false;//是否显示密码
    /**
     * Created on the first showDialog and reused afterwards, so its message is fixed by the
     * register flag at that moment.
     */
    private Dialog loadDialog;
    /**
     * Built in onActivityCreated, after the click listeners are set but before any click can be
     * handled.
     */
    private LoginPresenter loginPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Views are found by hand here because onActivityCreated reads register_text and
        // look_agreement_layout, so findView must run before it.
        View view = inflater.inflate(R.layout.register_resetpwd_fragment_layout, container, false);
        findView(view);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement ILoginFragmentListener, or this cast throws ClassCastException
        // when the fragment attaches.
        loginListener = (ILoginFragmentListener) activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getBundleData must run before setListener, because setListener reads the register flag
        // it sets to choose which LoginActivity hook to fill.
        getBundleData();
        setListener();
        loginPresenter = new LoginPresenter(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void setListener() {
        // Requires a LoginActivity host; only one of the two hooks is filled, so the activity
        // reaches this instance for either register or reset, not both.
        LoginActivity loginActivity = (LoginActivity) getActivity();
        if (register) {
            loginActivity.setiToRegister(this);
        } else {
            loginActivity.setiToResetPwd(this);
        }
        clear_input_img.setOnClickListener(this);
        show_hide_pwd_img.setOnClickListener(this);
        get_code_text.setOnClickListener(this);
        register_text.setOnClickListener(this);
        look_agreement_text.setOnClickListener(this);
    }

    @Override
    public void toResetPwd(String phone) {
        user_phone_edit.setText(phone);
    }

    @Override
    public void toRegister(String phone) {
        user_phone_edit.setText(phone);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_input_img://清空用户名
                user_phone_edit.setText("");
                break;
            case R.id.tv_cod://获取验证码
                getCode();
                break;
            case R.id.show_hide_pwd_img://显示或隐藏密码
                showHidePwd();
                break;
            case R.id.register_text://注册或重置密码
                registerOrResetPwd();
                break;
            case R.id.look_agreement_text://查看用户协议
                // Opens the user agreement page bundled in the app's assets inside WebActivity.
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "file:///android_asset/xieyi.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取Bundle数据
     */
    private void getBundleData() {
        // getArguments() must be non-null; a missing "register" key falls back to reset mode.
        register = getArguments().getBoolean("register", false);
        if (register) {
            register_text.setText("注册");
            look_agreement_layout.setVisibility(View.VISIBLE);
        } else {
            register_text.setText("重置");
            look_agreement_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 注册或重置密码
     */
    private void registerOrResetPwd() {
        String phone = user_phone_edit.getText().toString();//手机
        String code = user_code_edit.getText().toString();//验证码
        String pwd = user_pwd_edit.getText().toString();//密码
        // Checks run in order and only the first failure is shown: empty phone, bad phone format,
        // empty code, then the password rule; the presenter is called only when all pass.
        if (TextUtils.isEmpty(phone)) {
            showClosingDialog(phoneEmpty);
        } else if (!RegexUtils.isMobileSimple(phone)) {
            showClosingDialog(phoneWrong);
        } else if (TextUtils.isEmpty(code)) {
            showClosingDialog(verificationEmpty);
        } else if (!pwd.matches("(?!([a-zA-Z]+|\\d+)$)[a-zA-Z\\d]{6,18}")) {
            showClosingDialog("密码必须包含6-18位的字母和数字");
        } else {
            if (register) {
                loginPresenter.register();
            } else {
                loginPresenter.resetPwd();
            }
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Only the phone is checked before a code is requested; the code and password fields play
        // no part here.
        String phone = user_phone_edit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showClosingDialog(phoneEmpty);
        } else if (!RegexUtils.isMobileSimple(phone)) {
            showClosingDialog(phoneWrong);
        } else {
            // Emits 60 down to 1 on an io thread, sleeping one second between values, then
            // completes; an interrupt is only printed and the loop carries on.
            Observable.create(new Observable.OnSubscribe<Integer>() {
                @Override
                public void call(Subscriber<? super Integer> subscriber) {
                    for (int i = 60; i > 0; i--) {
                        subscriber.onNext(i);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Integer>() {
                        // onStart runs on the subscribing main thread before any value arrives, so
                        // the button is disabled and the presenter is asked for a code once per
                        // countdown.
                        @Override
                        public void onStart() {
                            super.onStart();
                            get_code_text.setClickable(false);
                            loginPresenter.getCode();
                        }

                        @Override
                        public void onCompleted() {
                            // After the last tick, which shows 1, the label resets and the button
                            // accepts clicks again, about 60 seconds after the request.
                            get_code_text.setText("短信验证码");
                            get_code_text.setClickable(true);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Integer integer) {
                            // Shows the seconds left, e.g. 重新获取(60) first and 重新获取(1) last.
                            get_code_text.setText(String.format(Locale.getDefault(), "重新获取(%d)", integer));
                        }
                    });
        }
    }

    /**
     * 显示或隐藏密码
     */
    private void showHidePwd() {
        if (showPwd) {//隐藏密码
            show_hide_pwd_img.setImageResource(R.drawable.ic_eye_close_gray);
            user_pwd_edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {//显示密码
            show_hide_pwd_img.setImageResource(R.drawable.ic_eye_open_orange);
            user_pwd_edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Moves the cursor back to the end of the text, since swapping the transformation method
        // can reset the selection.
        user_pwd_edit.setSelection(user_pwd_edit.getText().toString().length());
        // The flag flips after the UI change, so it describes the state now on screen.
        showPwd = !showPwd;
    }

    private void findView(View view) {
        user_phone_edit = (EditText) view.findViewById(R.id.user_phone_edit);
        user_code_edit = (EditText) view.findViewById(R.id.user_code_edit);
        user_pwd_edit = (EditText) view.findViewById(R.id.user_pwd_edit);
        get_code_text = (TextView) view.findViewById(R.id.tv_cod);
        register_text = (TextView) view.findViewById(R.id.register_text);
        look_agreement_text = (TextView) view.findViewById(R.id.look_agreement_text);
        clear_input_img = (ImageView) view.findViewById(R.id.clear_input_img);
        show_hide_pwd_img = (ImageView) view.findViewById(R.id.show_hide_pwd_img);
        look_agreement_layout = (LinearLayout) view.findViewById(R.id.look_agreement_layout);
    }

    @Override
    public Context getcontext() {
        return getContext();
    }

    @Override
    public UserInfo getInfo() {
        // A fresh UserInfo is built from the current field text on each call; the code type is
        // REGISTER or RESET_PASSWORD according to the register flag.
        UserInfo userInfo = new UserInfo();
        userInfo.setPhone(user_phone_edit.getText().toString());
        userInfo.setPwd(user_pwd_edit.getText().toString());
        userInfo.setCode(user_code_edit.getText().toString());
        userInfo.setCodeType(register ? "REGISTER" : "RESET_PASSWORD");
        return userInfo;
    }

    @Override
    public void showDialog() {
        if (loadDialog == null) {
            loadDialog = new LoadDialog().loadDialog(getContext(), register ? "注册中" : "重置中");
        }
        loadDialog.show();
    }

    @Override
    public void hideDialog() {
        Util.closeLoadingDialog(loadDialog);
    }

    /**
     * These login callbacks from the shared view contract do nothing on this screen.
     */
    @Override
    public void getLoginStateSuccess(int state) {

    }

    @Override
    public void getTokenSuccess() {

    }

    @Override
    public void loginSuccess() {

    }

    @Override
    public void loginFail(String msg) {

    }

    @Override
    public void registerSuccess(String s) {
        // The success toast is shown first, then the entered phone and password go to the host
        // listener.
        showRegisterSuccessDialog(s);
        //把手机号码和密码交给登录监听
        loginListener.registerSuccess(user_phone_edit.getText().toString(),
                user_pwd_edit.getText().toString());
    }

    @Override
    public void registerFail(String msg) {
        showClosingDialog(msg);
    }

    @Override
    public void resetPwdSuccess(String s) {
        showResetPwdSuccessDialog(s);
    }

    @Override
    public void getCodeSuccess(String msg) {
        showClosingDialog(msg);
    }

    @Override
    public void getCodeFail(String msg) {
        showClosingDialog(msg);
    }

    /**
     * 显示注册成功框
     *
     * @param msg 未使用
     */
    private void showRegisterSuccessDialog(String msg) {
        // The toast view is shown before its text is set; because the same view object is
        // displayed, the fixed text set afterwards is what appears, and msg is ignored.
        View toastRoot = ViewUtils.layoutId2View(R.layout.custom_tip);
        ToastUtils.make().show(toastRoot);
        TextView textView = toastRoot.findViewById(R.id.text_view);
        textView.setText("恭喜您，注册成功");
    }

    private void showResetPwdSuccessDialog(String s) {
        View toastRoot = ViewUtils.layoutId2View(R.layout.custom_tip);
        ToastUtils.make().show(toastRoot);
        TextView textView = toastRoot.findViewById(R.id.text_view);
        textView.setText("密码重置成功");
        //重置密码成功，延时交出手机号码并清空输入框
        new Handler().postDelayed(() -> {
            // Runs on the main thread two seconds after the toast; the phone is read before the
            // fields are cleared and is passed through registerSuccess with an empty password.
            loginListener.registerSuccess(user_phone_edit.getText().toString(), "");
            user_phone_edit.setText("");
            user_code_edit.setText("");
            user_pwd_edit.setText("");
        }, 2000);
    }

    public void showClosingDialog(String s) {
        View toastRoot = ViewUtils.layoutId2View(R.layout.custom_tip);
        ToastUtils.make().show(toastRoot);
        TextView textView = toastRoot.findViewById(R.id.text_view);
        textView.setText(s);
        // Removes the text view's compound drawables, which the success toasts keep from the
        // custom_tip layout, so these messages show text only.
        textView.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
