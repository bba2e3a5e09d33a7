/*
 * Network side of the phone-change flow, with each method wrapping one MyHttpUtil call. The SMS
 * request sends its outcome straight to Util.t and not to the caller. The old-number check and the
 * change turn the response into a callback to the presenter. Both of those build the same JSON
 * body from UserInfo and pass the same two paths to getDataNotSame.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.mine.myphone;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.UserInfo;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPhoneModel implements MyPhoneContract.IMyPhoneModel {
    @Override
    public void getCode(Context context, UserInfo info) {
        // The server's success text and any failure message both go to Util.t. Nothing is returned
        // to the presenter, so the view's countdown runs whatever the result.
        new MyHttpUtil().getSmsCode(context, info.getPhone(), info.getCodeType(), "/system/sms/send"
                , new OnHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String jsonResult) {
                        Util.t(context, jsonResult);
                    }

                    @Override
                    public void onFail(String msg) {
                        Util.t(context, msg);
                    }
                });
    }

    @Override
    public void checkOldPhone(Context context, UserInfo info, OnHttpCallBack<String> callBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The body carries dataSource "APP" plus the phone and code from UserInfo. The code
            // type is not sent here.
            jsonObject.put("dataSource", "APP");
            jsonObject.put("phone", info.getPhone());
            jsonObject.put("code", info.getCode());
            new MyHttpUtil().getDataNotSame(true,context,"/auth/user/change_user_info","/auth/user/change_phone",jsonObject, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String jsonResult) {
                    // The response body is dropped. Callers get an empty string and learn only
                    // that the call succeeded.
                    callBack.onSuccess("");
                }

                @Override
                public void onFail(String msg) {
                    callBack.onFail(msg);
                }
            });
        } catch (JSONException e) {
            // If building the JSON throws, the exception is only printed and callBack is never
            // called, so the presenter gets no reply.
            e.printStackTrace();
        }
    }

    @Override
    public void changePhone(Context context, UserInfo info, OnHttpCallBack<String> callBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dataSource", "APP");
            jsonObject.put("phone", info.getPhone());
            jsonObject.put("code", info.getCode());
            // Sends the same body to the same paths as checkOldPhone. The result goes to the
            // presenter's changePhone callback instead.
            new MyHttpUtil().getDataNotSame(true,context,"/auth/user/change_user_info","/auth/user/change_phone",jsonObject, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String jsonResult) {
                    callBack.onSuccess("");
                }

                @Override
                public void onFail(String msg) {
                    callBack.onFail(msg);
                }
            });
        } catch (JSONException e) {
            // As in checkOldPhone, a JSON failure is only printed and callBack is never called.
            e.printStackTrace();
        }
    }
}
