/*
 * Fetches the chapters and videos of one course section and turns them into a two-level tree, with
 * one node per chapter holding that chapter's playable videos. getCourseData sends the section id
 * through MyHttpUtil and passes the raw JSON text to parseCourseJson. parseCourseJson builds the
 * tree on an RxJava io thread and hands the finished list to the caller's callback on the Android
 * main thread. addDownloadRecord is a separate request whose reply is ignored.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.course.courselist;

import android.content.Context;

import com.lzy.okserver.OkDownload;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.bean.DataTree;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.util.AESUtils;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseListModel implements CourseListContract.ICourseListModel {
    @Override
    public void getCourseData(final Context context, int id, final OnHttpCallBack<List<DataTree<CourseVideoBean,CourseVideoBean>>> callBack) {
        try {
            JSONObject object=new JSONObject();
            object.put("sectionId",id);
            // The request names two paths and a false first argument; the reply body is handed on
            // unparsed as a string.
            new MyHttpUtil().getDataNotSame(false, context, "/member/media/study", "/education/chapter/by_parent", object,
                    new OnHttpCallBack<String>() {
                        @Override
                        public void onSuccess(String jsonData) {
                            parseCourseJson(context,jsonData,callBack);
                        }

                        @Override
                        public void onFail(String error) {
                            callBack.onFail(error);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects jsonData to be a JSON array of chapters, each with a "teacher" array whose items
     * each hold a "media" array.
     */
    private void parseCourseJson(final Context context, String jsonData, final OnHttpCallBack<List<DataTree<CourseVideoBean,CourseVideoBean>>> callBack) {
        try {
            // This top-level parse runs on the calling thread, so a reply that is not a JSON array
            // fails here and reports through the outer catch before any background work starts.
            final  JSONArray jsonArray=new JSONArray(jsonData);
            // Filled only by the background loop and read in onCompleted; RxJava delivers
            // onCompleted after the loop has finished, so the callback never sees a half-built
            // list.
            final List<DataTree<CourseVideoBean,CourseVideoBean>> datas=new ArrayList<>();
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    try {
                        // An empty array skips the loop and still completes, so the caller gets an
                        // empty list rather than a failure.
                        for (int i=0; i<jsonArray.length(); i++) {
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            // The chapter node keeps only its name and id; its child list is built
                            // below.
                            CourseVideoBean fatherItemBean=new CourseVideoBean();
                            fatherItemBean.setVideoTitle(jsonObject.optString("chapter_name"));
                            fatherItemBean.setId(jsonObject.optInt("id"));
                            List<CourseVideoBean> childItemList=new ArrayList<>();
                            // getJSONArray throws when "teacher" or "media" is missing, which
                            // aborts the whole parse, while the optString and optInt reads fall
                            // back to "" or 0 for missing fields.
                            JSONArray teacherArray=jsonObject.getJSONArray("teacher");
                            // Videos from every teacher in a chapter go into one flat child list,
                            // so the tree stays two levels deep and each video carries its
                            // teacher's name instead.
                            for (int j=0; j<teacherArray.length(); j++) {
                                JSONObject teacherObject=teacherArray.getJSONObject(j);
                                JSONArray mediaArray=teacherObject.getJSONArray("media");
                                for (int k=0; k<mediaArray.length(); k++) {
                                    JSONObject mediaObject=mediaArray.getJSONObject(k);
                                    CourseVideoBean videoBean=new CourseVideoBean();
                                    videoBean.setVideo(true);
                                    videoBean.setUserId(Util.getUserId(context));
                                    videoBean.setVideoTeacher(teacherObject.optString("teacher_name"));
                                    videoBean.setVideoImgUrl(mediaObject.optString("media_image"));
                                    videoBean.setTime(mediaObject.optString("media_time"));
                                    videoBean.setVideoUrl(mediaObject.optString("media_url"));
                                    videoBean.setVideoTitle(mediaObject.optString("media_name"));
                                    videoBean.setId(mediaObject.optInt("id"));
                                    videoBean.setDuration(mediaObject.optLong("media_duration"));
                                    videoBean.setDownloadUrl(mediaObject.optString("media_download_url"));
                                    videoBean.setFatherName(fatherItemBean.getVideoTitle());
                                    videoBean.setMedia_status(mediaObject.optInt("media_status"));
                                    videoBean.setDefaultMediaImage(mediaObject.optString("defaultMediaImage"));
                                    // Math.random() is in [0, 1), so the value is in [100000,
                                    // 999999]; for example 0.5 gives (4.5 + 1) * 100000 = 550000.
                                    int random=(int) ((Math.random() * 9 + 1) * 100000);
                                    videoBean.setRandom(random);
                                    // The same number is kept both plain and as the
                                    // AESUtils.encrypt result of its decimal string, so the two
                                    // fields always match for one video.
                                    videoBean.setAesRandom(AESUtils.encrypt(context,random+""));
                                    // Integer.parseInt requires the R.string.offset resource to
                                    // hold a decimal integer.
                                    videoBean.setOffset(Integer.parseInt(context.getResources().getString(R.string.offset)));
                                    // Download progress is looked up by the download URL, so any
                                    // previously started download of the same URL shows in the
                                    // list.
                                    videoBean.setProgress(OkDownload.getInstance().getProgressByAll(videoBean.getDownloadUrl()));
                                    childItemList.add(videoBean);
                                }
                            }
                            datas.add(new DataTree<CourseVideoBean, CourseVideoBean>(fatherItemBean,childItemList));
                        }
                        subscriber.onCompleted();
                    } catch (JSONException e) {
                        // Reached on the io thread, so this failure callback runs off the main
                        // thread, and onCompleted is skipped, so onSuccess is not called as well.
                        callBack.onFail("访问出错");
                    }

                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            // The only path that delivers data; nothing is ever emitted through
                            // onNext.
                            callBack.onSuccess(datas);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(String s) {

                        }
                    });
        } catch (JSONException e) {
            // Uses a fixed error text instead of the exception message.
            callBack.onFail("访问出错");
        }

    }

    @Override
    public void addDownloadRecord(Context context, String id) {
        try {
            JSONObject object=new JSONObject();
            object.put("mediaIds",id);
            new MyHttpUtil().getDataNotSame(false, context, "/member/media/study",
                    "/resources/media/add_media_download_record", object, new OnHttpCallBack<String>() {
                        @Override
                        public void onSuccess(String jsonData) {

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
