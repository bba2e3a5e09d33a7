/*
 * Sends SMS verification-code requests and binds a phone number to an account identified by
 * unionId and login type, posting JSON through RequestUtil. Both requests show the view's dialog,
 * hide it in onFinish, and show server messages as toasts. On a successful bind the returned token
 * and profile fields are saved to the "userinfo" preferences, with the token and user id passed
 * through AESUtils.encrypt, and HomeActivity is started.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.ixraria.zhuchengjiaoyu.api.BaseCallModel;
import com.ixraria.zhuchengjiaoyu.api.MyStringCallback;
import com.ixraria.zhuchengjiaoyu.api.RequestUtil;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.contract.BindContract;
import com.ixraria.zhuchengjiaoyu.util.AESUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPresenter implements BindContract.Presenter {

    /**
     * Supplies the Context for requests, callbacks, preferences and the HomeActivity intent.
     */
    private BindContract.View view;

    public BindPresenter(BindContract.View view) {
        this.view = view;
    }

    @Override
    public void getHttpCode(String phone, String smsType) {
        view.showDialog();
        // A JSONException is only logged, so the request still goes out with whatever keys were
        // put.
        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            json.put("smsType", smsType);
            json.put("dataSource", "APP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts to /system/sms/send; only the response message is used, shown as a toast.
        PostRequest<BaseCallModel<String>> postRequest = RequestUtil.postRequest(view.getContext(), "", "/system/sms/send", json, false);
        postRequest.execute(new MyStringCallback<BaseCallModel<String>>(view.getContext()) {

            @Override
            public void onFinish() {
                super.onFinish();
                view.hideDialog();
            }

            @Override
            public void onResponseSuccess(Response<BaseCallModel<String>> response) {
                super.onResponseSuccess(response);
                ToastUtils.showLong(response.body().getMsg());
            }

            @Override
            public void onResponseError(int errorCode, String msg) {
                super.onResponseError(errorCode, msg);
                ToastUtils.showLong(msg);
            }
        });
    }

    // 用户注册绑定手机号
    public void bind(CharSequence phone, CharSequence code, String uid, int loginType) {
        // Checks run in order and stop at the first failure: empty phone, phone failing
        // RegexUtils.isMobileSimple, then empty code; only when all pass is a request built.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong("输入手机号为空");
        } else if (!RegexUtils.isMobileSimple(phone)) {
            ToastUtils.showLong("输入手机号不合法");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.showLong("输入验证码为空");
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("unionId", uid);
                json.put("type", loginType);
                json.put("phone", phone);
                json.put("code", code);
                json.put("dataSource", "APP");
                // regId is this device's JPush registration id, sent with the bind request.
                json.put("regId", JPushInterface.getRegistrationID(view.getContext()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PostRequest<BaseCallModel<JsonObject>> postRequest = RequestUtil.postRequest(view.getContext(), "", "/auth/user/bind", json, false);
            // Unlike getHttpCode, the dialog appears only after validation passes and the request
            // is built.
            view.showDialog();
            postRequest.execute(new MyStringCallback<BaseCallModel<JsonObject>>(view.getContext()) {

                @Override
                public void onFinish() {
                    super.onFinish();
                    view.hideDialog();
                }

                @Override
                public void onResponseSuccess(Response<BaseCallModel<JsonObject>> response) {
                    super.onResponseSuccess(response);
                    ToastUtils.showLong(response.body().getMsg());
                    JsonObject data = response.body().getData();
                    // The token field must be present in the response data; it is split on literal
                    // dots.
                    String token = data.get("token").getAsString();
                    // token 由三段组成，第二段为 Base64 编码的 JSON
                    String[] parts = token.split("\\.");
                    // Only a three-segment token is stored; any other count shows a failure toast,
                    // and nothing is saved or started.
                    if (parts.length == 3) {
                        SharedPreferences preferences = view.getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putString("token", AESUtils.encrypt(view.getContext(),token));
                        try {
                            // Swapping '-' to '+' and '_' to '/' turns URL-safe Base64 into the
                            // standard alphabet before decoding with Base64.DEFAULT; optString
                            // yields an empty randomKey if the payload lacks it.
                            JSONObject jsonObject = new JSONObject(new String(Base64.decode(parts[1].replace('-', '+').replace('_', '/').getBytes(), Base64.DEFAULT)));
                            edit.putString("randomKey", jsonObject.optString("randomKey")).apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Each profile field is read with get(...).getAsX, so the data must carry
                        // birthday, phone, sex, nickname, head_portrait, id and buyClass.
                        edit.putString("birthday", data.get("birthday").getAsString());
                        edit.putString("phone", data.get("phone").getAsString());
                        edit.putInt("sex", data.get("sex").getAsInt());
                        edit.putString("nickname", data.get("nickname").getAsString());
                        edit.putString("head_portrait", data.get("head_portrait").getAsString());
                        // The numeric id is turned into a string before encryption, e.g. 42
                        // becomes "42".
                        edit.putString("id", AESUtils.encrypt(view.getContext(),data.get("id").getAsInt()+""));
                        edit.putInt("buyClass", data.get("buyClass").getAsInt());
                        // commit writes synchronously, so the values are saved before HomeActivity
                        // starts.
                        edit.commit();
                        Intent intent = new Intent(view.getContext(), HomeActivity.class);
                        view.getContext().startActivity(intent);
                    } else {
                        ToastUtils.showLong("登陆失败");
                    }
                }

                @Override
                public void onResponseError(int errorCode, String msg) {
                    super.onResponseError(errorCode, msg);
                    ToastUtils.showLong(msg);
                }
            });
        }
    }
}
