/*
 * Uploads local files to Qiniu cloud storage. getToken asks the app server for an upload token,
 * and postFile then sends each file under that token and reports the uploaded keys with their
 * sizes. Callers must call getToken first and pass the token it returns into postFile. Both
 * methods report through OnHttpCallBack, and postFile's results arrive from Qiniu's upload
 * completion handler.
 */
package com.ixraria.zhuchengjiaoyu.util;

import android.support.v4.util.ArrayMap;

import com.annimon.stream.Exceptional;
import com.annimon.stream.Stream;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.storage.UploadManager;
import com.ixraria.zhuchengjiaoyu.MyApp;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class FileUploadUtil {
    public void getToken(OnHttpCallBack<String> callBack, String tag) {
        new MyHttpUtil().getDataNotSame(true, MyApp.getApplication(), "/auth/user/change_user_info", "/auth/user/get_upload_token", null, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // A body that is not valid JSON goes to onFail with the parse error's message. A
                // missing "token" field passes an empty string to onSuccess.
                Exceptional.of(() -> new JSONObject(s)).ifPresent(j->callBack.onSuccess(j.optString("token",""))).ifException(t->callBack.onFail(t.getMessage()));
            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(msg);
            }
        }, tag);
    }

    public void postFile(String token, List<String> fileList,OnHttpCallBack<Map<String,Long>> callBack){
        if (fileList.isEmpty()){
            callBack.onSuccess(new ArrayMap<>());
        }
        // Files over 1 MiB are sent in 512 KiB pieces. HTTPS is used and the upload zone is chosen
        // automatically.
        com.qiniu.android.storage.Configuration config = new com.qiniu.android.storage.Configuration.Builder()
                .chunkSize(512 * 1024)  //分片上传时，每片的大小
                .putThreshhold(1024 * 1024)  // 启用分片上传阀值
                .connectTimeout(10) //连接超时，单位秒
                .useHttps(true)  // 是否使用https上传域名
                .responseTimeout(60) //服务器响应超时，单位秒
                .zone(AutoZone.autoZone)  //自动选择上传区域
                .build();
        UploadManager uploadManager = new UploadManager(config);
        // Filled from the upload handlers. Its size reaching the list size is the signal that
        // every file is done.
        Map<String,Long> sizeMap = new ArrayMap<>(fileList.size());
        Stream.of(fileList).map(File::new).forEach(f->{
            if (!f.exists()){
                callBack.onFail("文件不存在");
            }else {
                String fileName=f.getName();
                int dotIndex=fileName.lastIndexOf(".");
                // Splits at the last dot, so "photo.jpg" gives name "photo" and suffix ".jpg",
                // while "README" keeps the whole name and gets an empty suffix.
                String name=dotIndex>=0?fileName.substring(0,dotIndex):fileName;
                String suffix=dotIndex>=0?fileName.substring(dotIndex):"";
                //相对路径,通过文件名生成key
                String key=String.format("%s/%s",new SimpleDateFormat("yyyyMMddhhmmss", Locale.getDefault()).format(new Date()),MD5Utils.encode(name).concat(suffix));
                uploadManager.put(f,key, token, (k, i, r) -> {
                    //记录上传成功的文件key和文件大小，全部上传完成后回调
                    if (i.isOK()) {
                        sizeMap.put(k, f.length());
                        // onSuccess fires when the last successful upload fills the map. A missing
                        // file or a failed upload calls onFail instead, and onFail can run once
                        // for each such file.
                        if (sizeMap.size() == fileList.size()) callBack.onSuccess(sizeMap);
                    } else {
                        callBack.onFail("文件上传失败");
                    }
                },null);
            }
        });
    }
}
