/*
 * Builds JSON request bodies from a UserInfo and sends them through MyHttpUtil to the auth and SMS
 * endpoints for login state, verification codes, password or SMS login, registration and password
 * reset. Each method wraps the caller's OnHttpCallBack in an anonymous callback that either
 * forwards the result or parses it first. The login-state path reports every failure as a success
 * value of -1, so its callers only rely on onSuccess. A successful login saves the token, a
 * randomKey read from the token's middle segment and the user's profile fields in the private
 * "userinfo" SharedPreferences, with the token and id passed through AESUtils.encrypt.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.mine.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ixraria.zhuchengjiaoyu.bean.UserInfo;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.util.AESUtils;
import com.ixraria.zhuchengjiaoyu.util.MD5Utils;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel implements LoginContract.ILoginModel {

    /**
     * 请求用户登录状态，失败时回调 -1
     */
    @Override
    public void getLoginState(final Context context, UserInfo userInfo, final OnHttpCallBack<Integer> callBack) {
        // If building the body throws JSONException, the stack trace is printed and callBack
        // receives neither onSuccess nor onFail.
        try {
            JSONObject body = new JSONObject();
            body.put("phone", userInfo.getPhone());
            body.put("source","APP");
            new MyHttpUtil().getHomeData(false, context, body, "/auth/user/login_state",new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    parseLoginStateJson(s,callBack);
                }

                @Override
                public void onFail(String s) {
                    // A transport failure is reported as loginState -1 through onSuccess rather
                    // than onFail.
                    callBack.onSuccess(-1);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void parseLoginStateJson(String s,OnHttpCallBack<Integer> callBack){
        try {
            JSONObject jsonObject = new JSONObject(s);
            // optInt yields 0 when loginState is absent or not numeric, so 0 can mean a missing
            // field; text that is not JSON at all falls to the catch and gives -1.
            callBack.onSuccess(jsonObject.optInt("loginState"));
        } catch (JSONException e) {
            callBack.onSuccess(-1);
        }

    }

    /**
     * 获取请求验证码
     */
    @Override
    public void getCode(Context context, UserInfo userInfo, final OnHttpCallBack<String> callBack) {
        // Delegates with a null tag, which MyHttpUtil.getSmsCode receives as its last argument.
        getCode(context, userInfo, null, callBack);
    }

    @Override
    public void getCode(Context context, UserInfo userInfo, String tag, final OnHttpCallBack<String> callBack) {
        new MyHttpUtil().getSmsCode(context, userInfo.getPhone(), userInfo.getCodeType(), "/system/sms/send", new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                callBack.onSuccess(s);
            }

            @Override
            public void onFail(String s) {
                callBack.onFail(s);
            }
        }, tag);
    }

    /**
     * 登录
     */
    @Override
    public void login(Context mContext, UserInfo userInfo, OnHttpCallBack<String> callBack) {
        // Delegates with a null tag.
        login(mContext, userInfo, callBack, null);
    }

    @Override
    public void login(final Context context, UserInfo userInfo, final OnHttpCallBack<String> callBack, String tag) {
        try {
            JSONObject body = new JSONObject();
            body.put("phone", userInfo.getPhone());
            body.put("source","APP");
            // True selects the password endpoint; false selects the SMS endpoint, whose body holds
            // only phone, source and code.
            if (userInfo.isPwdOrSmsLogin()) {
                //密码登录
                body.put("password", MD5Utils.encode(userInfo.getPwd()));
                body.put("regId", userInfo.getRegId());
                int loginType = userInfo.getLoginType();
                body.put("loginType", loginType);//为 1 时需附带验证码
                // The code field is added only for loginType 1; any other type sends password,
                // regId and loginType alone.
                if (loginType == 1) {
                    body.put("code", userInfo.getCode());
                }
                new MyHttpUtil().getHomeData(false, context, body, "/auth/user/login",new OnHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        parseLoginJson(s,context,callBack);
                    }

                    @Override
                    public void onFail(String s) {
                        callBack.onFail(s);
                    }
                });
            } else {
                //短信登录
                body.put("code", userInfo.getCode());
                new MyHttpUtil().getHomeData(false, context, body, "/auth/user/sms_login",new OnHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        parseLoginJson(s,context,callBack);
                    }

                    @Override
                    public void onFail(String s) {
                        callBack.onFail(s);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Success requires exactly three dot-separated token parts: "h.p.s" splits into 3 and is
     * saved, while a missing token (optString gives "") splits into [""] of length 1 and fails
     * with 登录失败. A JSONException from the response or from the decoded middle segment fails with
     * 访问出错.
     */
    private void parseLoginJson(String s,Context context,OnHttpCallBack<String> onLoginHttpCalBack){
        try {
            JSONObject jsonObject = new JSONObject(s);
            String token = jsonObject.optString("token");
            String [] str=token.split("\\.");
            if(str.length==3){
                SharedPreferences.Editor edit = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit();
                edit.putString("token", AESUtils.encrypt(context,token));
                // The middle segment is base64url, so '-' and '_' are mapped to '+' and '/' before
                // Base64.DEFAULT decoding; the decoded text is parsed as JSON for randomKey. This
                // commit writes the token and randomKey before the remaining fields are added.
                edit.putString("randomKey",new JSONObject(new String(Base64.decode(str[1].replace('-', '+').replace('_', '/').getBytes(),Base64.DEFAULT))).optString("randomKey")).commit();
                edit.putString("birthday", jsonObject.optString("birthday"));
                edit.putString("phone", jsonObject.optString("phone"));
                edit.putInt("sex", jsonObject.optInt("sex"));
                edit.putString("nickname", jsonObject.optString("nickname"));
                edit.putString("head_portrait", jsonObject.optString("head_portrait"));
                // The numeric id is turned into a string and encrypted like the token; a missing
                // id becomes 0 and is stored as the encryption of "0".
                edit.putString("id",AESUtils.encrypt(context,jsonObject.optInt("id")+""));
                edit.putInt("buyClass",jsonObject.optInt("buyClass"));
                edit.commit();
                // The success payload is empty; callers read the saved values from the "userinfo"
                // preferences instead.
                onLoginHttpCalBack.onSuccess("");
            }else{
                onLoginHttpCalBack.onFail("登录失败");
            }
        } catch (JSONException e) {
            onLoginHttpCalBack.onFail("访问出错");
        }
    }
    /**
     * 注册
     */
    @Override
    public void register(Context context, UserInfo userInfo, final OnHttpCallBack<String> callBack) {
        try {
            JSONObject body = new JSONObject();
            body.put("phone", userInfo.getPhone());
            // The password goes through MD5Utils.encode, and the body marks the client with
            // registerType ANDROID and dataSource APP.
            body.put("password", MD5Utils.encode(userInfo.getPwd()));
            body.put("code", userInfo.getCode());
            body.put("registerType","ANDROID");
            body.put("dataSource","APP");
            new MyHttpUtil().getHomeData(false, context, body, "/auth/user/register",new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    callBack.onSuccess(s);
                }

                @Override
                public void onFail(String s) {
                    callBack.onFail(s);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置密码
     */
    @Override
    public void resetPwd(Context context, UserInfo userInfo, final OnHttpCallBack<String> callBack) {
        try {
            JSONObject body = new JSONObject();
            body.put("phone", userInfo.getPhone());
            body.put("code", userInfo.getCode());
            body.put("newPassword", MD5Utils.encode(userInfo.getPwd()));
            body.put("dataSource", "APP");
            // Unlike the other requests here, this one passes true as getHomeData's first
            // argument.
            new MyHttpUtil().getHomeData(true, context, body, "/auth/user/resetPassword", new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    callBack.onSuccess(s);
                }

                @Override
                public void onFail(String s) {
                    callBack.onFail(s);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
