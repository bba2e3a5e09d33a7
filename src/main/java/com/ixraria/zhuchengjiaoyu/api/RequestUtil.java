/*
 * Builds OkGo GET and POST requests against the base address from HttpAddress, tagged with the
 * caller's context and carrying optional Permission and bearer Authorization headers. For POST
 * bodies, getFinalData signs the JSON with an MD5 digest, wraps the data and signature together
 * and AES-encrypts that wrapper into a single data field. Both builders show a toast and return
 * null when the network is unavailable, so callers must check the result before executing.
 */
package com.ixraria.zhuchengjiaoyu.api;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.ixraria.zhuchengjiaoyu.constant.HttpAddress;
import com.ixraria.zhuchengjiaoyu.util.AESUtils;
import com.ixraria.zhuchengjiaoyu.util.MD5Utils;
import com.ixraria.zhuchengjiaoyu.util.NetWorkUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestUtil {

    public static <T> GetRequest<T> getRequest(Context context, @Nullable String key, String url, boolean isToken) {
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            ToastUtils.showLong("网络异常，请检查网络");
            return null;
        }
        GetRequest<T> request = OkGo.get(HttpAddress.getURL() + url);
        request.tag(context);
        // The Permission header carries the AES-encrypted key and is skipped when the key is empty
        // or equals the url.
        if (!TextUtils.isEmpty(key) && !key.equals(url)) {
            request.headers("Permission", Util.replaceBlank(AESUtils.encrypt(context, key)));
        }
        if (isToken) {
            request.headers("Authorization", "Bearer " + Util.replaceBlank(Util.getToken(context)));
        }
        return request;
    }

    public static <T> PostRequest<T> postRequest(Context context, @Nullable String key, String url, JSONObject data, boolean isToken) {
        if (!NetWorkUtil.isNetworkAvailable(context)) {
            ToastUtils.showLong("网络异常，请检查网络");
            return null;
        }
        PostRequest<T> request = OkGo.post(HttpAddress.getURL() + url);
        request.tag(context);

        if (!TextUtils.isEmpty(key) && !key.equals(url)) {
            request.headers("Permission", Util.replaceBlank(AESUtils.encrypt(context, key)));
        }
        if (isToken) {
            request.headers("Authorization", "Bearer " + Util.replaceBlank(Util.getToken(context)));
        }

        if (data != null) {
            // json中包含换行符转换成 {<!--;}
            String dataJson = getFinalData(context, data, isToken ? Util.getRandomKey(context) : "");
            request.upJson(dataJson);
        }

        return request;
    }

    /**
     * 加密后的请求数据
     *
     * @param context   上下文
     * @param data      请求参数
     * @param randomKey 安全验证随机码（可以为空）
     * @return 加密后请求数据
     */
    public static String getFinalData(Context context, JSONObject data, String randomKey) {
        try {
            String string;
            // 判断是否使用安全验证
            if (TextUtils.isEmpty(randomKey)) {
                // Without a random key, the digest covers the JSON text with every backslash
                // removed, followed by the MD5 key.
                string = data.toString().replace("\\", "");
                string = MD5Utils.encode(string + Util.getMd5Key(context));
            } else {  //带安全验证
                //将json数据中携带的"\n"字符串替换成{<!--;}
                if (data.toString().contains("\\n")) {
                    data = new JSONObject(data.toString().replace("\\n", "{<!--;}"));
                }
                // The digest input order is the stripped JSON text, then the MD5 key, then the
                // random key.
                string = MD5Utils.encode(data.toString().replace("\\", "") + Util.getMd5Key(context) + randomKey);

            }

            JSONObject json = new JSONObject();
            json.put("datas", data);
            json.put("sign", string);

            JSONObject finalJson = new JSONObject();
            finalJson.put("data", AESUtils.encrypt(context, json.toString()));

            return finalJson.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSON failure yields an empty string, which postRequest still uploads as the body.
        return "";
    }

}
