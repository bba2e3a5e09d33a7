/*
 * Runs the password login screen and third-party login from one fragment. A password login is
 * validated here and then handed to LoginPresenter, which reports back through the ILoginView
 * callbacks. The returned state decides whether to continue with the login, show an error or open
 * a VerificationFragment. A WeChat or QQ tap first deletes the stored share-SDK authorization,
 * then fetches the platform user info and posts its uid to the quick-login endpoint, storing the
 * returned token and profile in the "userinfo" preferences before opening HomeActivity. The
 * loginType field carries the chosen platform across these asynchronous callbacks.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.mine.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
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

import cn.jpush.android.api.JPushInterface;

import com.annimon.stream.Optional;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.google.gson.JsonObject;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.api.BaseCallModel;
import com.ixraria.zhuchengjiaoyu.api.MyStringCallback;
import com.ixraria.zhuchengjiaoyu.api.RequestUtil;
import com.ixraria.zhuchengjiaoyu.bean.UserInfo;
import com.ixraria.zhuchengjiaoyu.calback.ILoginFragmentListener;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.LoginActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.ThreeBindActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.web.WebActivity;
import com.ixraria.zhuchengjiaoyu.util.AESUtils;
import com.ixraria.zhuchengjiaoyu.util.IsInstallWeChatOrAliPay;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.SharedPreferencesUtils;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.videoplayer.LogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IRegisterSuccess so the host LoginActivity can push a newly registered phone and
 * password back into the form.
 */
public class LoginFragment extends Fragment implements LoginActivity.IRegisterSuccess, LoginContract.ILoginView {
    @BindView(R.id.user_phone_edit)
    EditText userPhoneEdit;
    @BindView(R.id.clear_input_img)
    ImageView clearInputImg;
    @BindView(R.id.user_pwd_edit)
    EditText userPwdEdit;
    @BindView(R.id.show_hide_pwd_img)
    ImageView showHidePwdImg;
    @BindView(R.id.forget_pwd_text)
    TextView forgetPwdText;
    @BindView(R.id.login_text)
    TextView loginText;
    @BindView(R.id.register_text)
    TextView registerText;
    @BindString(R.string.phone_empty)
    String phoneEmpty;
    @BindString(R.string.phone_wrong)
    String phoneWrong;
    @BindString(R.string.password_empty)
    String passwordEmpty;
    private Unbinder unbinder;
    @BindView(R.id.sms_login_text)
    TextView smsLoginText;
    @BindString(R.string.phone_unregistered)
    String phoneUnregistered;
    @BindString(R.string.password_wrong)
    String passwordWrong;
    /**
     * Host activity, cast in onAttach; used to switch to the register (1), reset-password (2) and
     * SMS-login (3) screens.
     */
    private ILoginFragmentListener loginListener;
    /**
     * Tracks whether the password is currently visible; only showHidePwd flips it.
     */
    private boolean showPwd = false;
    private LoginPresenter loginPresenter;
    /**
     * Created on the first showDialog call; hideDialog dereferences it, so hideDialog must not run
     * before showDialog.
     */
    private LoadDialog loadDialog;
    /**
     * Same preferences name as the literal that threeLogin writes the token and profile into.
     */
    public static final String SP_USER_INFO = "userinfo";
    public static final String SP_PRE_PHONE = "prePhone";
    /**
     * Platform of the last WeChat (1) or QQ (2) tap; the share callbacks read it again later and
     * send it as the quick-login type, so a second tap before they finish changes what they use.
     */
    private int loginType;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment_layout, container, false);
        // Binds the @BindView and @BindString fields; they stay valid until onDestroyView unbinds
        // them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ILoginFragmentListener, otherwise this cast throws
        // ClassCastException.
        loginListener = (ILoginFragmentListener) activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loginPresenter = new LoginPresenter(this);
        // Assumes the host is a LoginActivity; registering this fragment lets it call
        // registerSuccess(phone, pwd) after a registration.
        LoginActivity loginActivity = (LoginActivity) getActivity();
        loginActivity.setiRegisterSuccess(this);
    }

    @Override
    public void registerSuccess(String phone, String pwd) {
        userPhoneEdit.setText(phone);
        userPwdEdit.setText(pwd);
    }

    /**
     * One handler for all clickable views, dispatched by view id; the forget, register and SMS
     * entries pass the current phone text on to the next screen.
     */
    @OnClick({R.id.clear_input_img, R.id.show_hide_pwd_img, R.id.forget_pwd_text, R.id.login_text, R.id.register_text, R.id.sms_login_text,R.id.iv_wechat,R.id.iv_qq,R.id.tv_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_protocol:
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "file:///android_asset/xieyi.html");
                startActivity(intent);
                break;
            case R.id.iv_wechat:
                // Both third-party branches first delete any stored authorization for the
                // platform, so deleteOauthListen then performs a fresh authorization and user-info
                // fetch; the ternary resolves to WEIXIN here because loginType was just set to 1.
                loginType=1;
                if(IsInstallWeChatOrAliPay.isWeixinAvilible(getActivity())) {
                    UMShareAPI.get(getActivity()).deleteOauth(getActivity(), (loginType == 1) ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.QQ, deleteOauthListen);
                }else {
                    ToastUtils.showLong("尚未安装微信，请先安装");
                }
                break;
            case R.id.iv_qq:
                loginType=2;
                if(IsInstallWeChatOrAliPay.isQQClientAvailable(getActivity())) {
                    // Here loginType is 2, so the same ternary resolves to QQ.
                    UMShareAPI.get(getActivity()).deleteOauth(getActivity(), (loginType == 1) ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.QQ, deleteOauthListen);
                }else {
                    ToastUtils.showLong("尚未安装QQ，请先安装");
                }
                break;
            case R.id.clear_input_img:
                userPhoneEdit.setText("");
                break;
            case R.id.show_hide_pwd_img:
                showHidePwd();
                break;
            case R.id.forget_pwd_text:
                loginListener.toFragment(2, userPhoneEdit.getText().toString());
                break;
            case R.id.login_text:
               login();
                break;
            case R.id.register_text:
                loginListener.toFragment(1, userPhoneEdit.getText().toString());
                break;
            case R.id.sms_login_text:
                loginListener.toFragment(3, userPhoneEdit.getText().toString());
                break;
            default:
                break;
        }
    }

    /****************************  接口实现  ****************************/
    @Override
    public Context getcontext() {
        return getContext();
    }

    @Override
    public UserInfo getInfo() {
        // Each call builds a new UserInfo from the current field text, tagged as a password login
        // (pwd-or-SMS flag true, loginType 0) and carrying this device's push registration ID.
        String redid= JPushInterface.getRegistrationID(getContext());
        UserInfo userInfo = new UserInfo();
        userInfo.setPhone(userPhoneEdit.getText().toString());
        userInfo.setPwd(userPwdEdit.getText().toString());
        userInfo.setPwdOrSmsLogin(true);
        userInfo.setRegId(redid);
        userInfo.setLoginType(0);
        return userInfo;
    }

    @Override
    public void showDialog() {
        // Closes any dialog left from a previous request before a new one is created, so repeated
        // calls do not stack dialogs.
        if (loadDialog != null)
            Util.closeLoadingDialog(loadDialog.loadDialog(""));
        // orElseThrow throws when getContext() returns null, that is, when the fragment is not
        // attached.
        loadDialog = LoadDialog.getInstance(Optional.ofNullable(getContext()).orElseThrow());
        loadDialog.newDialog(getContext());
        loadDialog.loadDialog("登录中").show();
    }


    @Override
    public void hideDialog() {
        // Requires an earlier showDialog call, since loadDialog is null until then.
        Util.closeLoadingDialog(loadDialog.loadDialog(""));
    }

    @Override
    public void getLoginStateSuccess(int state) {
        disposeLoginState(state);
    }

    @Override
    public void getTokenSuccess() {
        // Clears the Live preference store before the home screen opens.
        SharedPreferencesUtils.Live.newInstance().clear();
        startActivity(new Intent(getContext(), HomeActivity.class));
    }

    @Override
    public void loginSuccess() {

    }

    @Override
    public void loginFail(String phoneEmpty) {
        // Shows the presenter's failure message through the custom toast.
        showClosingDialog(phoneEmpty);
    }

    @Override
    public void registerSuccess(String message) {

    }

    @Override
    public void registerFail(String phoneEmpty) {

    }

    @Override
    public void resetPwdSuccess(String message) {

    }

    @Override
    public void getCodeSuccess(String message) {
        showClosingDialog(message);
    }

    @Override
    public void getCodeFail(String message) {
        showClosingDialog(message);
    }

    /***************************  private method *****************************/


    /**
     * 处理登录状态
     */
    private void disposeLoginState(int state) {
        // Every state except 0 closes the loading dialog here; state 0 keeps it open because the
        // presenter continues with the actual login request.
        if (state != 0) hideDialog();
        switch (state) {
            // -1: the state check failed, and the user only sees a message.
            case -1:
                showClosingDialog("登录失败");
                break;
            case 0:
                loginPresenter.login();
                break;
            // 1: the form values go to the VerificationFragment as the serialized "bean" argument,
            // for example the typed phone and password plus the push registration ID.
            case 1:
                VerificationFragment verificationFragment = new VerificationFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", getInfo());
                verificationFragment.setArguments(bundle);
                verificationFragment.show(getChildFragmentManager(), "VerificationFragment");
                break;
            // Any other state only closes the dialog.
            default:
                break;
        }
    }

    /***************************  public method *****************************/
    public void showClosingDialog(String titleText) {
        //显示弹窗
        View toastRoot = ViewUtils.layoutId2View(R.layout.custom_tip);
        ToastUtils.make().show(toastRoot);
        TextView textView = toastRoot.findViewById(R.id.text_view);
        textView.setText(titleText);
        textView.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 登录之前校验
     */
    private void login() {
        // Checks run in order and stop at the first failure: empty phone, phone failing
        // RegexUtils.isMobileSimple, then empty password. For example, a valid phone with an empty
        // password shows passwordEmpty. Only when all three pass is the presenter asked for the
        // login state.
        String phone = userPhoneEdit.getText().toString();
        String pwd = userPwdEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showClosingDialog(phoneEmpty);
            return;
        }
        if (!RegexUtils.isMobileSimple(phone)) {
            showClosingDialog(phoneWrong);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showClosingDialog(passwordEmpty);
            return;
        }
        loginPresenter.getLoginState();
    }

    /**
     * 显示隐藏密码
     */
    private void showHidePwd() {
        // When the password is visible, switch back to masked input and the closed-eye icon;
        // otherwise reveal it with HideReturnsTransformationMethod and the open-eye icon.
        if (showPwd) {
            showHidePwdImg.setImageResource(R.drawable.ic_eye_close_gray);
            userPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            showHidePwdImg.setImageResource(R.drawable.ic_eye_open_orange);
            userPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Moves the cursor back to the end, because swapping the transformation method resets the
        // selection.
        userPwdEdit.setSelection(userPwdEdit.getText().toString().length());
        showPwd = !showPwd;
    }

    /**
     * Runs after the old authorization for the chosen platform is deleted; on success it fetches
     * fresh user info, while errors and cancellations are only logged.
     */
    UMAuthListener deleteOauthListen =new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtil.i("deleteOauthListen onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            LogUtil.i("deleteOauthListen onComplete");

            UMShareConfig config = new UMShareConfig();
            // Makes getPlatformInfo include an authorization step, so the user info comes from a
            // new authorization.
            config.isNeedAuthOnGetUserInfo(true);
            UMShareAPI.get(getActivity()).setShareConfig(config);
            UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), (loginType == 1) ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.QQ, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    StringBuilder sb = new StringBuilder();
                    for (String key : map.keySet()) {
                        sb.append(key).append(" : ").append(map.get(key)).append("\n");
                    }
                    // The platform's "uid" entry is the identity sent to the server; loginType is
                    // read again here, after both asynchronous steps.
                    threeLogin(map.get("uid"), loginType);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {

                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            LogUtil.i("deleteOauthListen onComplete");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            LogUtil.i("deleteOauthListen onCancel");
        }
    };

    /**
     * Shows the loading dialog, then posts the platform uid, the platform type, the "APP" source
     * and the push registration ID to the quick-login endpoint. It handles three outcomes: a
     * stored session, the bind screen for code 10044, or the base callback's error handling.
     */
    public void threeLogin(String uid, int loginType) {
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("unionId", uid);
            jsonObject.put("type", loginType);
            jsonObject.put("source", "APP");
            jsonObject.put("regId", getInfo().getRegId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Nothing is sent when RequestUtil returns null.
        PostRequest<BaseCallModel<JsonObject>> postRequest = RequestUtil.postRequest(getActivity(), "", "/auth/user/quick_login", jsonObject, false);
        if (postRequest != null) {
            postRequest.execute(new MyStringCallback<BaseCallModel<JsonObject>>(getActivity()) {
                @Override
                public void onFinish() {
                    // onFinish closes the loading dialog after both success and error responses.
                    super.onFinish();
                    hideDialog();
                }

                @Override
                public void onResponseSuccess(Response<BaseCallModel<JsonObject>> response) {
                    super.onResponseSuccess(response);
                    JsonObject jsonObject = response.body().getData();
                    String token = jsonObject.get("token").getAsString();
                    // The token must have exactly three dot-separated parts; anything else shows a
                    // failure toast and stores nothing.
                    String[] split = token.split("\\.");
                    if (split.length == 3) {
                        SharedPreferences.Editor edit = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
                        // The token and the user id are stored only in AESUtils-encrypted form;
                        // the other profile fields are stored as plain values.
                        edit.putString("token", AESUtils.encrypt(getActivity(), token));
                        try {
                            // The middle segment is converted from the URL-safe Base64 alphabet
                            // ('-' and '_') to the standard one, decoded, parsed as JSON, and its
                            // randomKey is saved. This line already commits the editor, and a JSON
                            // parse failure skips only randomKey.
                            edit.putString("randomKey", new JSONObject(new String(android.util.Base64.decode(split[1].replace('-', '+').replace('_', '/').getBytes(), android.util.Base64.DEFAULT))).optString("randomKey")).commit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Each field is read with getAsString or getAsInt, so the response data
                        // must contain birthday, phone, sex, nickname, head_portrait, id and
                        // buyClass.
                        edit.putString("birthday", jsonObject.get("birthday").getAsString());
                        edit.putString("phone", jsonObject.get("phone").getAsString());
                        edit.putInt("sex", jsonObject.get("sex").getAsInt());
                        edit.putString("nickname", jsonObject.get("nickname").getAsString());
                        edit.putString("head_portrait", jsonObject.get("head_portrait").getAsString());
                        edit.putString("id", AESUtils.encrypt(getActivity(), jsonObject.get("id").getAsInt() + ""));
                        edit.putInt("buyClass", jsonObject.get("buyClass").getAsInt());
                        edit.commit();
                        getTokenSuccess();
                    } else {
                        ToastUtils.showLong("登陆失败");
                    }
                }

                @Override
                public void onResponseError(int code, String message) {
                    // For code 10044 the server message is shown and ThreeBindActivity is opened
                    // with the same loginType and uid; every other code goes to the base
                    // callback's handling.
                    if(code==10044) {
                        ToastUtils.showLong(message);
                        Intent intent = new Intent(getActivity(), ThreeBindActivity.class);
                        intent.putExtra("loginType",loginType);
                        intent.putExtra("uid",uid);
                        startActivity(intent);
                    }else {
                        super.onResponseError(code, message);
                    }
                }
            });

        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; the bound views must not be touched after this.
        unbinder.unbind();
    }
}
