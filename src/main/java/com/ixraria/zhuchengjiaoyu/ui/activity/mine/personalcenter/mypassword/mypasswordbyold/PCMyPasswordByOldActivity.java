/*
 * Lets a signed-in user change their password by typing the current one and the new one twice.
 * Views are looked up in initData, and the confirm and forgot-password texts get click listeners
 * in setListener; the three eye icons are wired to showEyes by the separate binding class. A
 * confirm click runs checkLegal, which either shows a toast for the first rule that fails or calls
 * postWsd. postWsd shows the shared loading dialog, sends both encoded passwords and, on success,
 * shows the server's message in a tip dialog. The forgot-password text opens
 * PCMyPasswordByMsgActivity for a result and closes this screen when that activity reports
 * confirm.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter.mypassword.mypasswordbyold;

import android.app.Dialog;
import android.content.Intent;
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
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter.mypassword.mypasswordbymsg.PCMyPasswordByMsgActivity;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.MD5Utils;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTip;

import org.json.JSONException;
import org.json.JSONObject;

public class PCMyPasswordByOldActivity extends BaseActivity implements View.OnClickListener {

    private TextView confirmBtn;
    private TextView forgetPsw;
    private EditText currentPsd;
    private EditText newPsd;
    private EditText againPsd;
    private Dialog dialog;
    /**
     * Request code used for PCMyPasswordByMsgActivity; onActivityResult finishes this screen only
     * for this code.
     */
    private static final int CONFIRM_REQUEST_CODE = 1010;
    /**
     * These strings are filled from resources by the binding class's constructor, not by findView.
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

    /**
     * Builds the status layout on the password form and shows its content at once, with no loading
     * or error state.
     */
    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.activity_pcmy_password_byold)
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
    }


    /**
     * Relies on findView in initData having set confirmBtn and forgetPsw; if this ran first, these
     * calls would throw a NullPointerException.
     */
    @Override
    protected void setListener() {
        super.setListener();
        confirmBtn.setOnClickListener(this);
        forgetPsw.setOnClickListener(this);
    }

    private void findView() {
        confirmBtn = (TextView) findViewById(R.id.newpassword_confirm_text);
        forgetPsw = (TextView) findViewById(R.id.forget_pwd_text);
        currentPsd = (EditText) findViewById(R.id.cur_psd_edit);
        newPsd = (EditText) findViewById(R.id.new_psd_edit);
        againPsd = (EditText) findViewById(R.id.new_psd_again_edit);
    }

    @Override
    public void onClick(View view) {
        //防止重复点击
        if (NoDoubleClick.isFastClick(view.getId()))
            return;
        // The eye icons are not routed through this switch; showEyes handles them.
        switch (view.getId()) {
            case R.id.newpassword_confirm_text:
                checkLegal();
                break;

            case R.id.forget_pwd_text:
                Intent intent = new Intent(this, PCMyPasswordByMsgActivity.class);
                startActivityForResult(intent, CONFIRM_REQUEST_CODE);
                break;

        }
    }


    /**
     * Picks the EditText that matches the tapped icon; any id other than the first two maps to the
     * repeat field.
     */
    @OnClick({R.id.cur_pwd_img, R.id.new_pwd_img, R.id.new_again_pwd_img})
    void showEyes(View view) {
        ImageView imageView = (ImageView) view;
        EditText editText;
        if (view.getId() == R.id.cur_pwd_img) {
            editText = currentPsd;
        } else if (view.getId() == R.id.new_pwd_img) {
            editText = newPsd;
        } else {
            editText = againPsd;
        }

        // The view's tag records whether the field is currently shown as plain text, and a missing
        // tag counts as hidden. Example: the first tap sees null, shows the text with the open-eye
        // icon and stores true; the second tap sees true, masks the text again and stores false.
        if (!Objects.isNull(view.getTag()) && (boolean) view.getTag()) {
            imageView.setImageResource(R.drawable.ic_eye_close_gray);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            imageView.setImageResource(R.drawable.ic_eye_open_orange);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Flips the stored state: null or false becomes true, and true becomes false.
        view.setTag(Objects.isNull(view.getTag()) || !(boolean) view.getTag());
    }

    /**
     * 修改密码接口
     */

    private void postWsd() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Loading is shown before the body is built, and both callbacks close it with
            // Util.closeLoadingDialog.
            showLoading();
            // The current and the new password both pass through MD5Utils.encode before they are
            // put in the body.
            jsonObject.put("password", MD5Utils.encode(currentPsd.getText().toString()));
            jsonObject.put("newPassword", MD5Utils.encode(newPsd.getText().toString()));
            MyHttpUtil myHttpUtil = new MyHttpUtil();
            // Both request paths and the body go to getDataNotSame; the callback gets the server's
            // message text on success and an error text on failure.
            myHttpUtil.getDataNotSame(false, this, "/auth/user/change_user_info", "/auth/user/change_password", jsonObject, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    Util.closeLoadingDialog(dialog);
                    // The tip shows whatever text the server returned and is neither cancelable
                    // nor closed by an outside tap, so the dismiss listener runs only when the tip
                    // itself is dismissed.
                    CustomDialogTip customDialogTip = new CustomDialogTip(PCMyPasswordByOldActivity.this, result);
                    customDialogTip.setCancelable(false);
                    customDialogTip.setCanceledOnTouchOutside(false);
                    customDialogTip.setOnDismissListener(d -> {
                        // Only an exact match with the success literal sends the user to log in
                        // again; any other message just closes the tip and leaves the form open.
                        if (result != null && result.equals("修改密码成功")) {
                            Util.reLogin(PCMyPasswordByOldActivity.this, "修改成功，请重新登录");
                        }
                    });
                    customDialogTip.show();
                }

                @Override
                public void onFail(String error) {
                    Util.closeLoadingDialog(dialog);
                    // On failure the error text is shown through Util.t and the typed fields are
                    // kept so the user can retry.
                    Util.t(PCMyPasswordByOldActivity.this,error);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the loading dialog once and reuses it on later attempts, so dialog always refers to
     * the instance the callbacks close.
     */
    private void showLoading() {
        if (dialog == null)
            dialog = new LoadDialog().loadDialog(this, "修改中");
        dialog.show();
    }

    /**
     * 判断字段是否合法
     */
    private void checkLegal() {
        String curPassword = currentPsd.getText().toString();
        String newPassword = newPsd.getText().toString();
        String againNewPassword = againPsd.getText().toString();

        // Rules are checked in order and only the first failing one is reported: any empty field,
        // then the format of both new entries, then whether they match.
        if (TextUtils.isEmpty(curPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(againNewPassword))
            Util.t(this, passwordEmpty);
        else if (!newPassword.matches("(?!([a-zA-Z]+|\\d+)$)[a-zA-Z\\d]{6,18}") || !againNewPassword.matches("(?!([a-zA-Z]+|\\d+)$)[a-zA-Z\\d]{6,18}"))
            Util.t(this, "新密码必须包含6-18位的字母和数字");
        else if (!TextUtils.equals(newPassword, againNewPassword))
            Util.t(this, passwordAtypism);
        else
            postWsd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; only a returned intent whose confirm extra is true, for
        // CONFIRM_REQUEST_CODE, closes this screen. A child that returns no data leaves it open.
        if (data != null && data.getBooleanExtra("confirm", false))
            switch (requestCode) {
                case CONFIRM_REQUEST_CODE:
                    finish();
                    break;

            }
    }
}
