/*
 * Sends the watch-video network requests as JSON bodies through MyHttpUtil. getVideoAddress asks
 * for a playable URL from the audition path when homeVideo is true, or from the study path with
 * type 1 otherwise, and both replies are turned by parseVideoAddressJson into a new
 * CourseVideoBean. upVideoRecord and addDownloadRecord send their records and do nothing with the
 * reply.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.watchvideo;

import android.content.Context;
import android.text.TextUtils;

import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.bean.UpVideoRecordBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 观看视频
 */
public class WatchVideoModel implements WatchVideoContract.WatchVideoModel {

    @Override
    public void getVideoAddress(final boolean isAll, Context context, CourseVideoBean videoBean, boolean homeVideo, final OnHttpCallBack<CourseVideoBean> onHttpCallBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", videoBean.getVideoUrl());
            jsonObject.put("mediaId", videoBean.getId());
            // homeVideo picks the audition path, and that request carries no type field.
            if (homeVideo) {
                new MyHttpUtil().getHomeData(false, context, jsonObject, "/resources/media/get_media_auditions_url", new OnHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        parseVideoAddressJson(result, onHttpCallBack);
                    }

                    @Override
                    public void onFail(String error) {
                        onHttpCallBack.onFail(error);
                    }
                });
            } else {
                jsonObject.put("type", 1);
                // isAll is passed through to MyHttpUtil unchanged.
                new MyHttpUtil().getDataNotSame(isAll, context, "/member/media/study", "/resources/media/get_media_url", jsonObject, new OnHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        parseVideoAddressJson(result, onHttpCallBack);
                    }

                    @Override
                    public void onFail(String error) {
                        onHttpCallBack.onFail(error);
                    }
                });
            }
        } catch (JSONException e) {
            // A JSON error while building the body only prints the trace; onHttpCallBack gets
            // neither success nor failure.
            e.printStackTrace();
        }
    }

    /**
     * Success needs a non-empty media_url, and the returned bean carries only playUrl and
     * duration. An empty URL and unparsable JSON report the same message.
     */
    private void parseVideoAddressJson(String result, OnHttpCallBack<CourseVideoBean> onHttpCallBack) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String media_url = jsonObject.optString("media_url");
            if (TextUtils.isEmpty(media_url)) {
                onHttpCallBack.onFail("访问出错");
            } else {
                CourseVideoBean videoBean = new CourseVideoBean();
                videoBean.setPlayUrl(media_url);
                // time is read as seconds and stored in milliseconds, e.g. 95 becomes 95000; a
                // missing time gives 0.
                videoBean.setDuration(jsonObject.optInt("time") * 1000);
                onHttpCallBack.onSuccess(videoBean);
            }
        } catch (JSONException e) {
            onHttpCallBack.onFail("访问出错");
        }
    }

    @Override
    public void upVideoRecord(Context context, UpVideoRecordBean upVideoRecordBean, OnHttpCallBack<String> onHttpCallBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The duration is held in milliseconds and sent in whole seconds, e.g. 61500 becomes
            // 61 by long division.
            jsonObject.put("duration", upVideoRecordBean.getDuration() / 1000L);
            jsonObject.put("mediaId", upVideoRecordBean.getMediaId());
            jsonObject.put("chapterId", upVideoRecordBean.getChapterId());
            jsonObject.put("status", upVideoRecordBean.getStatus());
            // Here type is a text platform tag, unlike the number 1 sent with the study URL
            // request.
            jsonObject.put("type", "ANDROID");
            // The onHttpCallBack argument is never called, so the caller learns nothing of the
            // result.
            new MyHttpUtil().getDataNotSame(true, context, "/member/media/study", "/resources/media/add_user_media_record", jsonObject, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onFail(String error) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addDownloadRecord(Context context, int mediaId) {
        try {
            JSONObject jsonObject = new JSONObject();
            // A single id is sent under the plural key mediaIds.
            jsonObject.put("mediaIds", mediaId);
            new MyHttpUtil().getDataNotSame(false, context, "/member/media/study", "/resources/media/add_media_download_record", jsonObject, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onFail(String error) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
