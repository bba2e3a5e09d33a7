/*
 * Second step of a phone-number change: the user types a new number, asks for an SMS code and
 * submits the number and code together. Clicks go through onClick to local checks and then to a
 * MyPhonePresenter that this fragment creates and serves as the view for. The presenter reads the
 * inputs back through getInfo and reports back through the dialog and success callbacks. The code
 * button runs a 60-second RxJava countdown that also sends the SMS request and keeps the button
 * disabled until it ends. A successful change shows a dialog whose dismissal calls Util.reLogin.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.mine.myphone;

import android.app.Dialog;
import android.content.Context;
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

import com.blankj.utilcode.util.RegexUtils;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.UserInfo;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTip;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyNewPhoneFragment extends Fragment implements View.OnClickListener, MyPhoneContract.IMyPhoneView {

    private EditText newPhoneNum, sms_code_edit;
    private TextView phoneConfirm, get_code_text;
    private TextView losePhone;
    private MyPhonePresenter phonePresenter;
    /**
     * Created on the first showDialog and reused after that. The presenter always calls showDialog
     * before hideDialog, so the dialog exists when it is closed.
     */
    private Dialog loadDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_newphone_fragment_layout, container, false);
        findView(view);
        return view;
    }

    private void findView(View view) {
        phoneConfirm = (TextView) view.findViewById(R.id.newphone_confirm_text);
        newPhoneNum = (EditText) view.findViewById(R.id.my_new_phone_edit);
        get_code_text = (TextView) view.findViewById(R.id.get_code_text);
        sms_code_edit = (EditText) view.findViewById(R.id.sms_code_edit);
        losePhone = (TextView) view.findViewById(R.id.lose_phone_text);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListener();
        // This runs after setListener in the same main-thread callback, so no click can reach
        // onClick before the presenter exists.
        phonePresenter = new MyPhonePresenter(this);
    }

    private void setListener() {
        phoneConfirm.setOnClickListener(this);
        get_code_text.setOnClickListener(this);
        losePhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each clickable view id maps to one action. Ids with no case are ignored.
        switch (v.getId()) {
            case R.id.newphone_confirm_text:
                checkLegal();
                break;
            case R.id.get_code_text:
                getCode();
                break;
            case R.id.lose_phone_text:
                showDialog2();
                break;
        }
    }

    /**
     * 本地检测
     */
    private void checkLegal() {
        String phone = newPhoneNum.getText().toString();
        String code = sms_code_edit.getText().toString();
        // The number must be non-empty and pass RegexUtils.isMobileSimple, and only then is the
        // code checked, so at most one message shows per click. The code's value is left for the
        // server to judge. When both checks pass, changePhone reads the same two fields again
        // through getInfo.
        if (TextUtils.isEmpty(phone) || !RegexUtils.isMobileSimple(phone)) {
            Util.t(getContext(), "手机号输入有误");
        } else if (TextUtils.isEmpty(code)) {
            Util.t(getContext(), "请输入验证码");
        } else phonePresenter.changePhone();
    }

    private void getCode() {
        String newPhoneNo=newPhoneNum.getText().toString();
        // Only the number is checked here. An invalid number shows a message and starts neither
        // the countdown nor the SMS request.
        if (!RegexUtils.isMobileSimple(newPhoneNo)) {
            Util.t(getContext(), "新手机号输入有误");
        } else {
            // The source emits 60, 59, … 1 on an io thread and sleeps one second after each value.
            // Values arrive on the main thread, so the label shows "(60S)" at once and "(1S)"
            // about 59 seconds later. onCompleted restores the button one second after that.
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
                            phoneConfirm.setTextColor(Color.WHITE);
                            phoneConfirm.setBackgroundResource(R.drawable.shape_orange_rectangle);
                            get_code_text.setClickable(false);
                            get_code_text.setBackgroundResource(R.drawable.gray_btn_bg);
                            // The presenter reads the number again through getInfo. This is the
                            // only place this screen sends the SMS request from.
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
                            get_code_text.setText("已发  (" + integer + "S)");
                        }
                    });
        }
    }

    @Override
    public Context getcontext() {

        return getContext();
    }

    @Override
    public UserInfo getInfo() {
        UserInfo info = new UserInfo();
        info.setPhone(newPhoneNum.getText().toString());
        info.setCode(sms_code_edit.getText().toString());
        info.setCodeType("CHNAGE_PHONE");
        return info;
    }

    @Override
    public void showErrorMsg(String msg) {
        Util.t(getContext(), msg);
    }

    @Override
    public void showDialog() {
        if (loadDialog == null) {
            loadDialog = new LoadDialog().loadDialog(getContext(), "修改中");
        }
        loadDialog.show();
    }

    /**
     * Shown for the lost-phone link. It can be closed with back or an outside tap and only shows a
     * fixed message.
     */
    private void showDialog2() {
        CustomDialogTip customDialogTip = new CustomDialogTip(getContext(), "若手机号丢失，请联系招生老师");
        customDialogTip.setCancelable(true);
        customDialogTip.setCanceledOnTouchOutside(true);
        customDialogTip.show();
    }

    @Override
    public void hideDialog() {
        Util.closeLoadingDialog(loadDialog);
    }

    @Override
    public void checkOldPhoneSuccess() {

    }

    @Override
    public void changePhoneSuccess() {
        // The dialog cannot be closed with back or an outside tap. When it is dismissed,
        // Util.reLogin runs with the success message.
        CustomDialogTip customDialogTip = new CustomDialogTip(getContext(), "恭喜您，修改成功");
        customDialogTip.setCancelable(false);
        customDialogTip.setCanceledOnTouchOutside(false);
        customDialogTip.setOnDismissListener(dialog -> {
            Util.reLogin(getContext(), "修改成功，请重新登录");
        });
        customDialogTip.show();
    }
}
