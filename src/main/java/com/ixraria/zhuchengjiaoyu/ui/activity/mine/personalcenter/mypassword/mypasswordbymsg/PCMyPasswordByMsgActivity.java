/*
 * Lets a signed-in user set a new password by confirming an SMS code sent to the phone number
 * saved under "phone" in the "userinfo" preferences. Tapping the code button calls getCode, which
 * asks the server to send a RESET_PASSWORD code and locks the button through a 60-second
 * countdown. Tapping confirm runs checkLegal, whose checks gate resetPwd. resetPwd posts the
 * phone, the code and the MD5-encoded password, and on success shows a tip whose dismissal forces
 * a new login. The phone field read in initData is shared by both requests, and setListener needs
 * the views that findView assigns in initData.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter.mypassword.mypasswordbymsg;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.OnClick;

import com.annimon.stream.Objects;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.MD5Utils;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTip;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PCMyPasswordByMsgActivity extends BaseActivity implements View.OnClickListener {
    private TextView confirmBtn;
    private EditText newPsd, againNewPsd, sms_code_edit;
    private TextView get_code_text;
    private String phone;
    /**
     * Created once by showLoading and reused for every later reset attempt; it is closed in both
     * the success and the failure callback.
     */
    private Dialog loadDialog;

    /**
     * These strings are filled from resources by the binding class, not by this activity; only
     * passwordEmpty, passwordAtypism and verificationEmpty are read here.
     */
    @BindString(R.string.phone_empty)
    String phoneEmpty;
    @BindString(R.string.phone_wrong)
    String phoneWrong;
    @BindString(R.string.password_empty)
    String passwordEmpty;
    @BindString(R.string.password_wrong)
    String passwordWrong;
    @BindString(R.string.password_atypism)
    String passwordAtypism;
    @BindString(R.string.verification_empty)
    String verificationEmpty;
    @BindString(R.string.verification_wrong)
    String verificationWrong;

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.activity_pcmy_password_by_msg)
                .build();
        statusLayoutManager.showContent();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "修改密码";
    }

    @Override
    protected void initData() {
        super.initData();
        findView();
        SharedPreferences sharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // An empty default means no stored phone, which getCode treats as an expired login.
        phone = sharedPreferences.getString("phone", "");
    }

    @Override
    protected void setListener() {
        super.setListener();
        get_code_text.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    private void findView() {
        confirmBtn = findViewById(R.id.newphone_confirm_text);
        newPsd = findViewById(R.id.new_psd_edit);
        againNewPsd = findViewById(R.id.new_psd_again_edit);
        get_code_text = findViewById(R.id.get_code_text);
        sms_code_edit = findViewById(R.id.sms_code_edit);
    }

    @Override
    public void onClick(View v) {
        // Ignores the click when NoDoubleClick.isFastClick returns true for this view's id.
        if (NoDoubleClick.isFastClick(v.getId())) return;
        switch (v.getId()) {
            case R.id.newphone_confirm_text:
                checkLegal();
                break;
            case R.id.get_code_text:
                getCode();
                break;
        }
    }

    @OnClick({R.id.new_pwd_img
            , R.id.new_again_pwd_img})
    void showEyes(View view) {
        // The icon's tag holds whether its field currently shows plain text; a null tag, as on the
        // first tap, counts as hidden, so the first tap reveals the password.
        ImageView btn = (ImageView) view;
        EditText psd = view.getId() == R.id.new_pwd_img ? newPsd : againNewPsd;
        if (Objects.isNull(view.getTag()) || !(boolean) view.getTag()) {
            btn.setImageResource(R.drawable.ic_eye_open_orange);
            psd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            btn.setImageResource(R.drawable.ic_eye_close_gray);
            psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Stores the flipped state: null or false becomes true, and true becomes false, matching
        // the branch just taken.
        view.setTag(Objects.isNull(view.getTag()) || !(boolean) view.getTag());
    }

    private void checkLegal() {
        String newPsdStr = newPsd.getText().toString(); //新密码
        String tempPsd = againNewPsd.getText().toString();
        //短信验证码
        String code = sms_code_edit.getText().toString();
        // Checks run in a fixed order and only the first failure is shown: the code, then both
        // passwords non-empty, then the pattern, then equality.
        if (!TextUtils.isEmpty(code)) {
            if (!TextUtils.isEmpty(newPsdStr) && !TextUtils.isEmpty(tempPsd)) {
                // Each entry must be 6 to 18 ASCII letters or digits, and the lookahead rejects
                // strings made only of letters or only of digits: "abc123" passes, "abcdef" and
                // "123456" fail, and "ab12" fails on length.
                if (newPsdStr.matches("(?!([a-zA-Z]+|\\d+)$)[a-zA-Z\\d]{6,18}") && tempPsd.matches("(?!([a-zA-Z]+|\\d+)$)[a-zA-Z\\d]{6,18}")) {
                    if (TextUtils.equals(newPsdStr, tempPsd)) {
                        resetPwd(newPsdStr, code);
                    } else {
                        Util.t(this, passwordAtypism);
                    }
                } else {
                    Util.t(this, "新密码必须包含6-18位的字母和数字");
                }
            } else {
                Util.t(this, passwordEmpty);
            }
        } else {
            Util.t(this, verificationEmpty);
        }
    }

    private void resetPwd(String pwd, String code) {
        try {
            // The loading dialog appears before the request is built and is closed in both
            // callbacks.
            showLoading();
            JSONObject object = new JSONObject();
            object.put("phone", phone);
            object.put("code", code);
            // Only the MD5Utils encoding of the password goes into the request body, alongside the
            // phone read in initData.
            object.put("newPassword", MD5Utils.encode(pwd));
            object.put("dataSource", "APP");
            new MyHttpUtil().getHomeData(true, this, object, "/auth/user/resetPassword", new OnHttpCallBack<String>() {

                @Override
                public void onSuccess(String message) {
                    Util.closeLoadingDialog(loadDialog);
                    CustomDialogTip customDialogTip = new CustomDialogTip(PCMyPasswordByMsgActivity.this, message);
                    // With back and outside touches disabled, the re-login below waits until the
                    // dialog is dismissed some other way.
                    customDialogTip.setCancelable(false);
                    customDialogTip.setCanceledOnTouchOutside(false);
                    customDialogTip.setOnDismissListener(d -> {
                        Util.reLogin(PCMyPasswordByMsgActivity.this, "修改成功，请重新登录");
                    });
                    customDialogTip.show();
                }

                @Override
                public void onFail(String message) {
                    Util.t(PCMyPasswordByMsgActivity.this, message);
                    Util.closeLoadingDialog(loadDialog);
                }
            });
        } catch (JSONException e) {
            // should not happen
        }
    }

    private void showLoading() {
        if (loadDialog == null) {
            loadDialog = new LoadDialog().loadDialog(this, "修改中");
        }
        loadDialog.show();
    }

    private void getCode() {
        // Without a stored phone there is nothing to send a code to, so the user is sent back to
        // login and no countdown starts.
        if (TextUtils.isEmpty(phone)) {
            Util.reLogin(this, "登录失效，请重新登录");
        } else {
            new MyHttpUtil().getSmsCode(this, phone, "RESET_PASSWORD", "/system/sms/send", new OnHttpCallBack<String>() {

                @Override
                public void onSuccess(String message) {
                    Util.t(PCMyPasswordByMsgActivity.this, message);
                }

                @Override
                public void onFail(String message) {
                    Util.t(PCMyPasswordByMsgActivity.this, message);
                }
            });
            // The countdown starts as soon as the request is issued, without waiting for its
            // result, so the button stays locked for 60 seconds even if sending fails.
            Observable.create(new Observable.OnSubscribe<Integer>() {

                @Override
                public void call(Subscriber<? super Integer> subscriber) {
                    //循环输出60s
                    for (int i = 60; i > 0; i--) {
                        subscriber.onNext(i);
                        if (i <= 0) {
                            break;
                        }
                        try {
                            // An interrupt only skips the rest of that one-second wait; the loop
                            // carries on.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    subscriber.onCompleted(); //完成时回调
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())        // 在UI线程处理数据
                    .subscribe(new Subscriber<Integer>() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            // onStart runs on the subscribing thread before any value arrives, so
                            // the button is disabled before the first countdown text appears.
                            get_code_text.setClickable(false);
                            get_code_text.setBackgroundResource(R.drawable.gray_btn_bg);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Integer integer) {
                            get_code_text.setText("重新获取(" + integer + ")");    //显示到textView上
                        }

                        @Override
                        public void onCompleted() {
                            // Restores the button's click, background and label once all 60 ticks
                            // have been shown.
                            get_code_text.setClickable(true);
                            get_code_text.setBackgroundResource(R.drawable.theme_btn_bg);
                            get_code_text.setText("短信验证码");
                        }
                    });
        }

    }
}
