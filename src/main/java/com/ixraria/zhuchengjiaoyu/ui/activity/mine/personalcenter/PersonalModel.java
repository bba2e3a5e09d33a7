/*
 * Backs the personal-center screen with network, upload and local-storage calls, each reporting
 * back through an OnHttpCallBack. Profile fields go to the server as JSON through MyHttpUtil and
 * are cached separately in the private "userinfo" SharedPreferences. Changing the avatar is a
 * chain of three calls the caller must run in order. First fetch an upload token, then push the
 * file to Qiniu storage with that token. Finally send the returned storage key and the file size
 * to the server, whose reply is also stored locally as head_portrait.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.ixraria.zhuchengjiaoyu.bean.UserInfo;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalModel implements PersonalContract.IPersonalModel {

    /**
     * Sends birthday, sex and nickname as one JSON body; the server's reply is cast to String and
     * passed on, so onSuccess receives the raw response text.
     */
    @Override
    public void saveUserInfo(Context context, UserInfo userInfo, final OnHttpCallBack<String> callBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("birthday",userInfo.getBirthday());
            jsonObject.put("sex",userInfo.getSex());
            jsonObject.put("nickname",userInfo.getNickName());
            MyHttpUtil httpUtil = new MyHttpUtil();
            httpUtil.getDataSame(context, "/auth/user/change_user_info", jsonObject, new OnHttpCallBack() {
                @Override
                public void onSuccess(Object data) {
                    callBack.onSuccess((String) data);
                }

                @Override
                public void onFail(String msg) {
                    callBack.onFail(msg);
                }
            });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Requests an upload token with no body; the reply is parsed as a JSON object and only its
     * "token" field reaches the callback.
     */
    @Override
    public void getUpFileToken(Context context, final OnHttpCallBack<String> callBack) {
        MyHttpUtil httpUtil = new MyHttpUtil();
        httpUtil.getDataNotSame(false,context, "/auth/user/change_user_info","/auth/user/get_upload_token", null, new OnHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject((String) data);
                    String token = jsonObject.optString("token");
                    callBack.onSuccess(token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }
        });
    }

    @Override
    public void upFile(Context context, String token, File file, final OnHttpCallBack<String> callBack) {
        // Files above the 1 MB put threshold are uploaded in 512 KB chunks, so a 3 MB image goes
        // as six pieces while smaller files go in one request; AutoZone lets the SDK pick the
        // storage region.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时（秒）
                .useHttps(true)               // 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时（秒）
                .zone(AutoZone.autoZone)
                .build();
        // The storage key is a 14-digit timestamp, a slash, then the file name, so the same file
        // name uploaded in different seconds lands under different keys.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault());
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        String qiniuKey = date + "/" + file.getName();
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(file, qiniuKey, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // On success the key built above is handed to the caller, which must later
                        // pass it to upFileNameToService; on failure a fixed message is posted
                        // through a Handler bound to the looper of the thread running this
                        // completion handler.
                        if (info.isOK())
                            callBack.onSuccess(key);
                        else {
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onFail("上传头像失败");
                                }
                            });
                        }
                    }
                }, null);
    }

    /**
     * Caches the profile locally with apply(), which writes to disk in the background; unlike
     * saveUserInfo it also stores the phone, and it shares the "userinfo" file with the
     * head_portrait entry written after an avatar upload.
     */
    @Override
    public void saveInfoToSp(Context context, UserInfo info) {
        SharedPreferences userinfo = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userinfo.edit();
        edit.putString("birthday",info.getBirthday());
        edit.putString("phone",info.getPhone());
        edit.putInt("sex",info.getSex());
        edit.putString("nickname",info.getNickName());
        edit.apply();
    }

    /**
     * Reports the avatar's storage key as url plus its size in bytes; on success the server's
     * reply is saved as head_portrait before the caller gets a fixed success message, so local
     * state is updated first.
     */
    @Override
    public void upFileNameToService(final Context context, String name,long size, final OnHttpCallBack<String> callBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url",name);
            jsonObject.put("size",size);
            MyHttpUtil httpUtil = new MyHttpUtil();
            httpUtil.getDataNotSame(false, context, "/auth/user/change_user_info","/auth/user/change_user_head_portrait", jsonObject, new OnHttpCallBack() {
                @Override
                public void onSuccess(Object data) {
                    SharedPreferences userinfo = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = userinfo.edit();
                    edit.putString("head_portrait",(String)data);
                    edit.apply();
                    callBack.onSuccess("上传头像成功");
                }

                @Override
                public void onFail(String msg) {
                    callBack.onFail(msg);
                }
            });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
