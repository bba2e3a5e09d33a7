/*
 * Handles login by phone number and SMS code. The phone is validated before a code is requested,
 * which starts a 60-second countdown on the code button. Phone and code are both validated before
 * LoginPresenter.login is called. getInfo supplies the form as a UserInfo marked as SMS login with
 * code type LOGIN, and the presenter reports back through the LoginContract.ILoginView callbacks:
 * failures and code results appear as custom toasts, and getTokenSuccess opens HomeActivity.
 * ButterKnife injects the views, strings and click handler, and LoginActivity can prefill the
 * phone through toSmsLogin.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.mine.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.UserInfo;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.LoginActivity;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 短信验证码登录
 */
public class SmsLoginFragment extends Fragment implements LoginActivity.IToSmsLogin, LoginContract.ILoginView {

    /**
     * Injected together with the views below by the generated binding when ButterKnife.bind runs
     * in onCreateView; the view fields are set back to null in onDestroyView.
     */
    @BindString(R.string.phone_empty)
    String phoneEmpty;
    @BindString(R.string.phone_wrong)
    String phoneWrong;
    @BindString(R.string.phone_unregistered)
    String phoneUnregistered;
    @BindString(R.string.verification_empty)
    String verificationEmpty;
    @BindString(R.string.verification_wrong)
    String verificationWrong;
    @BindView(R.id.user_phone_edit)
    EditText userPhoneEdit;
    @BindView(R.id.clear_input_img)
    ImageView clearInputImg;
    @BindView(R.id.user_code_edit)
    EditText userCodeEdit;
    @BindView(R.id.tv_cod)
    TextView getCodeText;
    @BindView(R.id.sms_login_text)
    TextView smsLoginText;
    /**
     * Holds the binding so onDestroyView can release the views and click listeners.
     */
    private Unbinder unbinder;
    private Dialog loadDialog;
    private LoginPresenter loginPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.sms_login_fragment_layout, container, false);
        // Binding must happen here, before onActivityCreated and the prefill hook touch
        // userPhoneEdit.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loginPresenter = new LoginPresenter(this);
        // Requires a LoginActivity host; registering this fragment lets the activity push a phone
        // number in through toSmsLogin.
        LoginActivity loginActivity = (LoginActivity) getActivity();
        loginActivity.setiToSmsLogin(this);
    }

    /**
     * The generated binding routes clicks on these three ids here through a debouncing listener.
     */
    @OnClick({R.id.clear_input_img, R.id.sms_login_text, R.id.tv_cod})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear_input_img://清空用户名
                userPhoneEdit.setText("");
                break;
            case R.id.tv_cod://获取验证码
                getCode();
                break;
            case R.id.sms_login_text://短信登录
                smsLogin();
                break;
        }
    }

    /**
     * 设置手机号码
     */
    @Override
    public void toSmsLogin(String phone) {
        userPhoneEdit.setText(phone);
    }

    /**
     * 短信验证码登录
     */
    private void smsLogin() {
        String phone = userPhoneEdit.getText().toString();//手机
        String code = userCodeEdit.getText().toString();//验证码
        // Checks run in order and only the first failure is shown: empty phone, bad phone format,
        // then empty code; no password is involved in this flow.
        if (TextUtils.isEmpty(phone)) {
            showClosingDialog(phoneEmpty);
        } else if (!RegexUtils.isMobileSimple(phone)) {
            showClosingDialog(phoneWrong);
        } else if (TextUtils.isEmpty(code)) {
            showClosingDialog(verificationEmpty);
        } else {
            loginPresenter.login();
        }
    }

    @Override
    public Context getcontext() {
        return getContext();
    }

    @Override
    public UserInfo getInfo() {
        // Built fresh from the fields on each call; no password is set, pwdOrSmsLogin is false and
        // the code type is LOGIN.
        UserInfo userInfo = new UserInfo();
        userInfo.setPhone(userPhoneEdit.getText().toString());
        userInfo.setCode(userCodeEdit.getText().toString());
        userInfo.setPwdOrSmsLogin(false);
        userInfo.setCodeType("LOGIN");
        return userInfo;
    }

    @Override
    public void showDialog() {
        // Created once on first use and reused for later requests.
        if (loadDialog == null) {
            loadDialog = new LoadDialog().loadDialog(getContext(), "登录中");
        }
        loadDialog.show();
    }

    @Override
    public void hideDialog() {
        Util.closeLoadingDialog(loadDialog);
    }

    @Override
    public void getLoginStateSuccess(int state) {

    }

    @Override
    public void getTokenSuccess() {
        // Moves to HomeActivity once the token arrives; this fragment's activity is not finished
        // here.
        startActivity(new Intent(getContext(), HomeActivity.class));
    }

    /**
     * These contract callbacks do nothing on this screen.
     */
    @Override
    public void loginSuccess() {

    }

    @Override
    public void loginFail(String msg) {
        showClosingDialog(msg);
    }

    @Override
    public void registerSuccess(String s) {

    }

    @Override
    public void registerFail(String msg) {

    }

    @Override
    public void resetPwdSuccess(String s) {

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
     * Shows s in the custom_tip layout as a toast, with the text view's compound drawables removed
     * so only the text appears.
     */
    public void showClosingDialog(String s) {
        View toastRoot = ViewUtils.layoutId2View(R.layout.custom_tip);
        ToastUtils.make().show(toastRoot);
        TextView textView = toastRoot.findViewById(R.id.text_view);
        textView.setText(s);
        textView.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 获取验证码,倒计时
     */
    private void getCode() {
        String phone = userPhoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showClosingDialog(phoneEmpty);
        } else if (!RegexUtils.isMobileSimple(phone)) {
            showClosingDialog(phoneWrong);
        } else {
            // Counts 60 down to 1 on an io thread, one value per second, observed on the main
            // thread; onStart disables the button and asks the presenter for a code before the
            // first value, and onCompleted restores the label and clicks about 60 seconds later.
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
                        @Override
                        public void onStart() {
                            super.onStart();
                            getCodeText.setClickable(false);
                            loginPresenter.getCode();
                        }

                        @Override
                        public void onCompleted() {
                            getCodeText.setText("短信验证码");
                            getCodeText.setClickable(true);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Integer integer) {
                            // For example, the first tick shows 重新获取(60) and the last shows
                            // 重新获取(1).
                            getCodeText.setText(String.format(Locale.getDefault(), "重新获取(%d)", integer));
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields and detaches their click listeners; a second unbind would
        // throw.
        unbinder.unbind();
    }
}
