/*
 * First step of a phone-number change: it shows the number stored in the "userinfo" preferences,
 * sends an SMS code to that number and checks the code the user types. It implements the same view
 * contract as the new-number screen and drives its own MyPhonePresenter, but calls only getCode
 * and checkOldPhone. A passed check calls backListener on the host activity. getInfo sends the
 * stored number, not user input, so an empty stored value leads to Util.reLogin instead.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.mine.myphone;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.UserInfo;
import com.ixraria.zhuchengjiaoyu.calback.FragToAvtiListener;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTip;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyPhoneValidateFragment extends Fragment implements View.OnClickListener, MyPhoneContract.IMyPhoneView {

    private TextView nextStep, losePhone;
    private EditText sms_code_edit;
    private TextView get_code_text, user_phone_text;
    private MyPhonePresenter phonePresenter;
    /**
     * Loaded once in onActivityCreated and used by getInfo for every request. It is an empty
     * string when nothing is stored.
     */
    private String phone;
    private FragToAvtiListener<String> toAvtiListener;
    private Dialog loadDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragToAvtiListener or this cast throws
        // ClassCastException at attach time. The raw cast leaves the type argument unchecked.
        toAvtiListener = (FragToAvtiListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myphone_validate_fragment_layout, container, false);
        findView(view);
        return view;
    }

    private void findView(View view) {
        nextStep = (TextView) view.findViewById(R.id.next_step_text);
        losePhone = (TextView) view.findViewById(R.id.lose_phone_text);
        get_code_text = (TextView) view.findViewById(R.id.get_code_text);
        user_phone_text = (TextView) view.findViewById(R.id.user_phone_text);
        sms_code_edit = (EditText) view.findViewById(R.id.sms_code_edit);
    }


    private void setListener() {
        nextStep.setOnClickListener(this);
        losePhone.setOnClickListener(this);
        get_code_text.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before the listeners and presenter are set up. Even when it calls Util.reLogin for
        // a missing number, the rest of this method still runs.
        getUserPhone();
        setListener();
        phonePresenter = new MyPhonePresenter(this);
    }


    private void getUserPhone() {

        // The "" default means a missing key and an empty stored value are treated the same way.
        SharedPreferences preferences = getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        phone = preferences.getString("phone", "");
        if (TextUtils.isEmpty(phone)) {
            Util.reLogin(getContext(), "登录失效，请重新登录");
        } else {
            user_phone_text.setText(phone);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_step_text:
                next();
                break;
            case R.id.lose_phone_text:
                showdialog();
                break;
            case R.id.get_code_text:
                getCode();
                break;
        }
    }

    private void next() {
        String sms = sms_code_edit.getText().toString();
        // Only emptiness is checked. The code itself is verified by the server during
        // checkOldPhone.
        if (TextUtils.isEmpty(sms)) {
            Util.t(getContext(), "请输入验证码");
        } else phonePresenter.checkOldPhone();
    }

    private void showdialog() {
        CustomDialogTip customDialogTip = new CustomDialogTip(getContext(), "若手机号丢失，请联系招生老师");
        customDialogTip.setCancelable(true);
        customDialogTip.setCanceledOnTouchOutside(true);
        customDialogTip.show();
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Same 60-to-1 countdown as the new-number screen: one value per second on an io thread,
        // shown on the main thread, then the button is reset. No number is checked here, so the
        // countdown starts and the request is sent even when phone is empty.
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
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        nextStep.setTextColor(Color.WHITE);
                        nextStep.setBackgroundResource(R.drawable.shape_orange_rectangle);
                        get_code_text.setClickable(false);
                        get_code_text.setBackgroundResource(R.drawable.gray_btn_bg);
                        phonePresenter.getCode();
                    }

                    @Override
                    public void onCompleted() {
                        get_code_text.setClickable(true);
                        get_code_text.setBackgroundResource(R.drawable.theme_btn_bg);
                        get_code_text.setText("短信验证码");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Shows the seconds left, from 60 down to 1.
                        get_code_text.setText("已发  (" + integer + "S)");
                    }
                });
    }


    @Override
    public Context getcontext() {
        return getContext();
    }

    @Override
    public UserInfo getInfo() {
        UserInfo info = new UserInfo();
        info.setPhone(phone);
        info.setCodeType("CHNAGE_PHONE");
        info.setCode(sms_code_edit.getText().toString());
        return info;
    }

    @Override
    public void showErrorMsg(String msg) {
        Util.t(getContext(), msg);
    }

    @Override
    public void showDialog() {

        // Created on the first call and reused, so later checks show the same dialog.
        if (loadDialog == null) {
            loadDialog = new LoadDialog().loadDialog(getContext(), "验证中");
        }
        loadDialog.show();
    }

    @Override
    public void hideDialog() {
        Util.closeLoadingDialog(loadDialog);
    }

    @Override
    public void checkOldPhoneSuccess() {
        // Hands control back to the host activity with an empty payload. The activity decides what
        // happens next.
        toAvtiListener.backListener("");
    }

    @Override
    public void changePhoneSuccess() {

    }
}
