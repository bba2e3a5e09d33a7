package com.ixraria.zhuchengjiaoyu.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.gson.JsonElement;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.ixraria.zhuchengjiaoyu.api.BaseCallModel;
import com.ixraria.zhuchengjiaoyu.api.MyStringCallback;
import com.ixraria.zhuchengjiaoyu.api.RequestUtil;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求（POST，加密协议见 RequestUtil / MyStringCallback）。
 * 成功时把 data 以字符串交回：JSON 对象或数组为其 JSON 文本，字符串为其本身，没有 data 时为服务端的 msg。
 * showDialog 为 true 且 context 是 Activity 时，请求期间显示加载框。
 */
public class MyHttpUtil {

    /**
     * 需要登录的接口，权限关键字 key 与接口地址 url 不同
     */
    public void getDataNotSame(boolean showDialog, Context context, String key, String url, JSONObject data, OnHttpCallBack<String> callBack) {
        getDataNotSame(showDialog, context, key, url, data, callBack, null);
    }

    public void getDataNotSame(boolean showDialog, Context context, String key, String url, JSONObject data, OnHttpCallBack<String> callBack, String tag) {
        post(showDialog, context, key, url, data, true, false, callBack, tag);
    }

    /**
     * 需要登录的接口，权限关键字即接口地址
     */
    public void getDataSame(Context context, String url, JSONObject data, OnHttpCallBack<String> callBack) {
        getDataSame(context, url, data, callBack, null);
    }

    public void getDataSame(Context context, String url, JSONObject data, OnHttpCallBack<String> callBack, String tag) {
        post(false, context, url, url, data, true, false, callBack, tag);
    }

    /**
     * 不需要登录的接口
     */
    public void getHomeData(boolean showDialog, Context context, JSONObject data, String url, OnHttpCallBack<String> callBack) {
        post(showDialog, context, null, url, data, false, false, callBack, null);
    }

    /**
     * 发送短信验证码，成功时交回服务端的提示语
     *
     * @param codeType 短信类型（smsType）
     */
    public void getSmsCode(Context context, String phone, String codeType, String url, OnHttpCallBack<String> callBack) {
        getSmsCode(context, phone, codeType, url, callBack, null);
    }

    public void getSmsCode(Context context, String phone, String codeType, String url, OnHttpCallBack<String> callBack, String tag) {
        JSONObject data = new JSONObject();
        try {
            data.put("phone", phone);
            data.put("smsType", codeType);
            data.put("dataSource", "APP");
        } catch (JSONException e) {
            callBack.onFail("获取验证码失败");
            return;
        }
        post(false, context, null, url, data, false, true, callBack, tag);
    }

    private void post(boolean showDialog, Context context, String key, String url, JSONObject data, boolean isToken,
                      boolean answerMsg, OnHttpCallBack<String> callBack, String tag) {
        PostRequest<BaseCallModel<JsonElement>> request = RequestUtil.postRequest(context, key, url, data, isToken);
        if (request == null) {
            // 没有网络（RequestUtil 已提示）
            callBack.onFail(Util.getExceptionMessage(context, null, null));
            return;
        }
        if (tag != null) {
            request.tag(tag);
        }
        final Dialog dialog = showDialog && context instanceof Activity && !((Activity) context).isFinishing()
                ? new LoadDialog().loadDialog(context, "加载中") : null;
        if (dialog != null) {
            dialog.show();
        }
        request.execute(new MyStringCallback<BaseCallModel<JsonElement>>(context) {
            @Override
            public void onResponseSuccess(Response<BaseCallModel<JsonElement>> response) {
                super.onResponseSuccess(response);
                BaseCallModel<JsonElement> body = response.body();
                JsonElement element = body.getData();
                String result;
                if (answerMsg || element == null || element.isJsonNull()) {
                    result = body.getMsg() == null ? "" : body.getMsg();
                } else if (element.isJsonPrimitive()) {
                    result = element.getAsString();
                } else {
                    result = element.toString();
                }
                callBack.onSuccess(result);
            }

            @Override
            public void onResponseError(int code, String msg) {
                super.onResponseError(code, msg);
                callBack.onFail(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Util.closeLoadingDialog(dialog);
            }
        });
    }
}
