/*
 * Shows a bottom dialog where the user requests an SMS code and submits it to log in. findView
 * fills the view fields during initData, and initView then builds the LoginPresenter and reads the
 * serialized "bean" user argument. A tap on the code button runs getCode, which starts a 60-second
 * countdown and asks the presenter for a code. A tap on confirm runs login, which checks for a
 * non-empty code before calling the presenter. The ILoginView callbacks show toasts or, on
 * getTokenSuccess, open HomeActivity. onDestroy cancels OkGo requests under the class-name tag and
 * stops the countdown.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.mine.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;

import com.annimon.stream.Optional;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.lzy.okgo.OkGo;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.UserInfo;
import com.ixraria.zhuchengjiaoyu.ui.activity.basemain.BaseDialogFragment;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerificationFragment extends BaseDialogFragment implements View.OnClickListener, LoginContract.ILoginView {

    /**
     * Filled from string resources by VerificationFragment_ViewBinding, not by findView.
     */
    @BindString(R.string.verification_empty)
    String verificationEmpty;
    @BindString(R.string.verification_wrong)
    String verificationWrong;
    private TextView get_code_text,sure_text,user_phone_text,titleTextView;
    private EditText user_code_edit;
    private Toolbar toolbar;

    private LoginPresenter loginPresenter;
    private Dialog loadDialog;
    /**
     * Kept so onDestroy can unsubscribe the countdown; each getCode run replaces it.
     */
    private Subscription subscription;

    @Override
    public void onStart() {
        super.onStart();
        // Below API 21 the window is stretched to fill the screen; otherwise the base class's
        // mWidth and mHeight are kept.
        if (Build.VERSION.SDK_INT < 21) {
            mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // setLayout runs after the size choice above so it applies the chosen values.
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.BottomDialog);
        mWindow.setLayout(mWidth, mHeight);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.navigationBarColor(R.color.black).init();
        mImmersionBar.keyboardEnable(true).init();
        mImmersionBar.titleBar(toolbar).init();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.verification_fragment_layout;
    }

    @Override
    protected void initData() {
        super.initData();
        findView();
    }

    @Override
    protected void initView() {
        super.initView();
        // Created here so it exists before setListener makes the buttons able to call getCode or
        // login.
        loginPresenter = new LoginPresenter(this);
        // getInfo may dismiss the dialog and return null, in which case the phone line is left
        // unset.
        UserInfo userInfo = getInfo();
        if (userInfo != null) {
            user_phone_text.setText(String.format(Locale.getDefault(),"当前绑定手机号码：%s",userInfo.getPhone()));
        }

        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white);
        titleTextView.setText("身份验证");
    }

    @Override
    protected void setListener() {
        super.setListener();
        get_code_text.setOnClickListener(this);
        sure_text.setOnClickListener(this);
        // The back arrow only closes the dialog.
        toolbar.setNavigationOnClickListener(view -> dismiss());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cod:
                getCode();
                break;
            case R.id.sure_text:
                login();
                break;
            default:
                break;
        }
    }



    /**
     * 登录
     */
    private void login() {
        String code = user_code_edit.getText().toString();

        // An empty code shows the verificationEmpty toast and skips the presenter call.
        if (TextUtils.isEmpty(code)) {
            showClosingDialog(verificationEmpty);
            return;
        }

        // The class simple name is the request tag, the same one onDestroy cancels through OkGo.
        loginPresenter.login(getClass().getSimpleName());

    }

    @Override
    public Context getcontext() {
        return getContext();
    }

    @Override
    public UserInfo getInfo() {
        // A null "bean" argument starts a dismiss and returns null without running the setters below.
        UserInfo userInfo = (UserInfo) getArguments().getSerializable("bean");
        if (userInfo == null) {
            dismiss();
            return null;
        }
        // Marks the request as an SMS-code login, taking the code as typed at the moment of the
        // call.
        userInfo.setCodeType("LOGIN");
        userInfo.setLoginType(1);
        userInfo.setCode(user_code_edit.getText().toString());
        userInfo.setPwdOrSmsLogin(false);
        return userInfo;
    }

    @Override
    public void showDialog() {
        // Built once and reused on later calls.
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
    public void getLoginStateSuccess(int loginType) {

    }

    @Override
    public void getTokenSuccess() {
        // The dialog is closed before HomeActivity starts.
        dismiss();
        startActivity(new Intent(getContext(), HomeActivity.class));
    }

    @Override
    public void loginSuccess() {

    }

    @Override
    public void loginFail(String errMsg) {
        showClosingDialog(errMsg);
    }

    @Override
    public void registerSuccess(String nickName) {

    }

    @Override
    public void registerFail(String errMsg) {

    }

    @Override
    public void resetPwdSuccess(String phone) {

    }

    @Override
    public void getCodeSuccess(String codeStr) {
        // The string returned for the code request is shown directly as a toast.
        showClosingDialog(codeStr);
    }

    @Override
    public void getCodeFail(String errMsg) {
        showClosingDialog(errMsg);
    }

    private void getCode() {

        // Emits 60 down to 1 on an io thread, sleeping one second after each, and delivers them on
        // the main thread. The label reads 重新获取(60) at once and is restored about 60 seconds
        // later.
        subscription = Observable.create(new Observable.OnSubscribe<Integer>() {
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
                        get_code_text.setClickable(false);
                        loginPresenter.getCode(getClass().getSimpleName());
                    }

                    @Override
                    public void onCompleted() {
                        // Puts back the original label and makes the button clickable again.
                        get_code_text.setText("短信验证码");
                        get_code_text.setClickable(true);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        get_code_text.setText(String.format(Locale.getDefault(),"重新获取(%d)",integer));
                    }
                });

    }

    public void showClosingDialog(String msg)
    {
        // Inflates the custom_tip layout and shows it as a toast, then sets the message on its
        // text view.
        View view = ViewUtils.layoutId2View(R.layout.custom_tip);
        ToastUtils.make().show(view);
        TextView textView=(TextView) view.findViewById(R.id.text_view);
        textView.setText(msg);
        textView.setCompoundDrawables(null,null,null,null);// 清除图标
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops pending network requests that carry the tag passed to the presenter.
        OkGo.getInstance().cancelTag(getClass().getSimpleName());

        // The subscription is null if getCode never ran, so the Optional skips the unsubscribe
        // then.
        Optional.ofNullable(subscription).ifPresent(Subscription::unsubscribe);

    }

    private void findView() {
        // Views are looked up with findActivityViewById.
        get_code_text = (TextView) findActivityViewById(R.id.tv_cod);
        sure_text = (TextView) findActivityViewById(R.id.sure_text);
        user_phone_text = (TextView) findActivityViewById(R.id.user_phone_text);
        user_code_edit = (EditText) findActivityViewById(R.id.user_code_edit);
        toolbar=(Toolbar) findActivityViewById(R.id.toolbar);
        titleTextView=(TextView) findActivityViewById(R.id.title_text_view);



    }
}
