/*
 * Network side of asking a question: each method wraps a MyHttpUtil request or a Qiniu upload and
 * reports through an OnHttpCallBack. getSortData flattens nested category arrays into one list.
 * submit posts a question together with its uploaded picture list. getUpToken extracts the upload
 * token from its reply. upFile sends the bean's files to storage under time-stamped keys with that
 * token, and reports the collected keys once all of them have finished.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.answerquestion.askquestion;

import android.content.Context;

import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.ixraria.zhuchengjiaoyu.bean.AskQuestionBean;
import com.ixraria.zhuchengjiaoyu.bean.AskSortDataBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskQuestionModel implements AskQuestionContract.IAskQuestionModel {

    @Override
    public void getSortData(Context context, OnHttpCallBack<List<AskSortDataBean>> callBack) {
        // The reply is parsed as a JSON array of groups, each holding a datas array, and all
        // entries are flattened into one list, so groups of 2 and 3 entries yield 5 beans; a
        // missing name or id falls back to the optString and optInt defaults.
        new MyHttpUtil().getDataNotSame(false, context, "/member/problems/add", "/education/intention/user_course_intention", null, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    List<AskSortDataBean> sortDataBeanList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(s);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONArray datas = jsonArray.getJSONObject(i).getJSONArray("datas");
                        for (int j = 0; j < datas.length(); j++) {
                            AskSortDataBean sortDataBean = new AskSortDataBean();
                            JSONObject jsonObject = datas.getJSONObject(j);
                            sortDataBean.setName(jsonObject.optString("name"));
                            sortDataBean.setId(jsonObject.optInt("id"));
                            sortDataBeanList.add(sortDataBean);
                        }
                    }
                    callBack.onSuccess(sortDataBeanList);
                } catch (JSONException e) {
                    callBack.onFail("访问出错");
                }
            }

            @Override
            public void onFail(String s) {
                callBack.onFail(s);
            }
        });
    }


    @Override
    public void submit(Context context, AskQuestionBean askQuestionBean, OnHttpCallBack<String> callBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike the activity's Addsubmit, this body carries problemsType, title, tag and
            // category but no parentId, and it posts to /user/problems/add.
            jsonObject.put("problemsType", askQuestionBean.getProblemsType());
            jsonObject.put("title", askQuestionBean.getTitle());
            jsonObject.put("describe", askQuestionBean.getDescribe());
            jsonObject.put("tag", askQuestionBean.getTag());
            jsonObject.put("category", askQuestionBean.getCategory());
            JSONArray pics = new JSONArray();
            // With no pictures, putting null removes the pics key, so the request is sent without
            // that field.
            if (askQuestionBean.getPicList().size() != 0) {
                for (int i = 0; i < askQuestionBean.getPicList().size(); i++) {
                    JSONObject picpics = new JSONObject();
                    picpics.put("key", askQuestionBean.getPicList().get(i).getKey());
                    picpics.put("size", askQuestionBean.getPicList().get(i).getSize());
                    pics.put(picpics);
                }
                jsonObject.put("pics", pics);
            } else jsonObject.put("pics", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new MyHttpUtil().getDataNotSame(true, context, "/member/problems/add",
                "/user/problems/add", jsonObject, new OnHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        callBack.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        callBack.onFail(s);
                    }
                });
    }

    @Override
    public void getUpToken(Context context, OnHttpCallBack<String> callBack) {
        new MyHttpUtil().getDataNotSame(true, context, "/auth/user/change_user_info", "/auth/user/get_upload_token", null, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // A reply without a token field yields optString's default value, which is
                    // still passed on as a success.
                    callBack.onSuccess(object.optString("token"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String s) {
                callBack.onFail(s);
            }
        });
    }

    @Override
    public void upFile(Context context, String token, AskQuestionBean askQuestionBean, OnHttpCallBack<List<String>> callBack) {
        // Files above the 1 MiB threshold go up in 512 KiB chunks, so a 1.5 MiB image is sent as
        // three chunks while a 900 KiB image goes in a single request.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时（秒）
                .useHttps(true)               // 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时（秒）
                .zone(AutoZone.autoZone)      // 设置区域
                .build();

        // UploadManager.put runs asynchronously, so the handlers append keys in the order the
        // uploads finish, which may differ from the order of the selection.
        List<String> keyList = new ArrayList<>();
        List<String> fileList = askQuestionBean.getFile();
        for (int i = 0; i < fileList.size(); i++) {
            File file = new File(fileList.get(i));
            if (file.exists()) {
                // Each key is the current time to the second, a slash and the file name, for
                // example "<14-digit time>/photo.jpg".
                String Time = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date(System.currentTimeMillis()));
                String key = Time + "/" + file.getName();
                UploadManager uploadManager = new UploadManager(config);
                uploadManager.put(file, key, token,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                if (info.isOK()) {
                                    keyList.add(key);
                                    // Success fires only when the number of keys equals the number
                                    // of paths, that is, after the last upload completes.
                                    if (keyList.size() == fileList.size())
                                        callBack.onSuccess(keyList);
                                } else {
                                    // A failed upload reports the same fixed text that
                                    // AskQuestionAddActivity.showMsg checks for.
                                    keyList.add("");
                                    callBack.onFail("上传文件失败");
                                }
                            }
                        }, null);

            } else {
                // A missing file stops the loop and reports failure, while uploads already started
                // for earlier files keep running.
                callBack.onFail("文件不存在");
                break;
            }
        }
    }
}
