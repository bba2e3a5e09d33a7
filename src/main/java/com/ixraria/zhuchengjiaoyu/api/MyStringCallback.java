/*
 * Handles one OkGo request from start to finish. The raw body is read as a string, its data field
 * is AES-decrypted and parsed by Gson into the model type, and onSuccess then routes the model by
 * its code. Codes 1001 and 10025 reach onResponseSuccess, any other nonzero code and every
 * transport error reach onResponseError, and code 0 gets no callback. Callers override these two
 * hooks.
 */
package com.ixraria.zhuchengjiaoyu.api;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.ixraria.zhuchengjiaoyu.livedata.LiveDataBus;
import com.ixraria.zhuchengjiaoyu.util.AESUtils;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

public class MyStringCallback<T extends BaseCallModel> extends AbsCallback<T> {
    private StringConvert convert = new StringConvert();

    private Context mContext;

    public MyStringCallback(Context context) {
        this.mContext = context;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public void onSuccess(Response<T> response) {
        if (!(response.body() instanceof BaseCallModel)) {
            LogUtils.w("访问网络结果不匹配====================" + response.body());
        } else {
            BaseCallModel baseCallModel = response.body();
            // A null body already takes the warning branch above, and code 0 gets no callback at
            // all.
            if (baseCallModel != null && baseCallModel.getCode() != 0) {
                switch (baseCallModel.getCode()) {
                    case 1001:
                    case 10025:
                        onResponseSuccess(response);
                        break;
                    default:
                        onResponseError(baseCallModel.getCode(), baseCallModel.getMsg());
                        break;
                }
            }
        }
    }

    public void onResponseSuccess(Response<T> response) {

    }

    public void onResponseError(int code, String msg) {
        switch (code) {
            case 1005:
                // Code 1005 posts a re-login message on the reLogin bus channel; an override that
                // skips super drops this broadcast.
                LiveDataBus.get().with("reLogin", String.class).postValue("登录失效，请重新登录");
                break;
            default:
                break;
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        String resultString = null;
        T data = null;

        resultString = convert.convertResponse(response);
        // The body is read in full before closing, so the response stream is not needed after this
        // line.
        response.close();

        // 解密数据
        String decryptStr = AESUtils.decrypt(mContext, new JSONObject(resultString).optString("data"));
        // An empty decryption result becomes null, and Gson returns null for a null string. The
        // body passed on is then null, and onSuccess logs the mismatch warning.
        if (TextUtils.isEmpty(decryptStr)) {
            decryptStr = null;
        }

        // Type类是 Class实现的接口，通过调用 getGenericSuperclass()方法，获取直接父类的type
        Type superclass = getClass().getGenericSuperclass();
        // ParameterizedType是Type的子接口，是所有类型的一种，而平时使用的List<String>
        // 这样的参数化的类型，也属于ParameterizedType 类型,通俗的说就是带泛型的类型
        ParameterizedType actualTypeArguments = (ParameterizedType) superclass;
        // 获取父类的第一个泛型参数类型，即T的实际类型
        Type possession = actualTypeArguments.getActualTypeArguments()[0];
        // T is read from the generic superclass, so the callback must be created as a subclass
        // that fixes T, e.g. new MyStringCallback<Foo>(ctx){}. A direct instance would yield a
        // type variable instead of Foo.
        Gson gson = new Gson();
        data = gson.fromJson(decryptStr, possession);

        return data;
    }

    @Override
    public void onError(Response<T> response) {
        // Transport failures are reported with code 1, so they never match the 1005 re-login case.
        onResponseError(1, Util.getExceptionMessage(mContext, response.getException(), response.getException().getMessage()));
        super.onError(response);
    }
}
