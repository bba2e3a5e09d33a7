/*
 * Builds JSON request bodies, sends them through MyHttpUtil, parses the responses into
 * DataBaseBean lists and returns them through OnHttpCallBack. getDataBase requests a page of
 * materials, and getLoadUrl resolves download URLs for a comma-joined batch. List parsing runs on
 * an io thread, fills each bean's progress from OkDownload by title, and reports the result on the
 * main thread.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.home.database;

import android.content.Context;

import com.lzy.okserver.OkDownload;
import com.ixraria.zhuchengjiaoyu.bean.DataBaseBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *  datebase模型层
 */
public class DataBaseModel implements DataBaseContract.IDataBaseModel {
    @Override
    public void getDataBase(boolean free, boolean refresh,Context context, int id, int page, OnHttpCallBack<List<DataBaseBean>> callBack) {
        try {

            JSONObject jsonObject = new JSONObject();
            // free selects both the id key and the pair of endpoint paths below; the page size is
            // fixed at 10.
            if (free) {
                jsonObject.put("categoryId", id);
            } else {
                jsonObject.put("subjectId", id);
            }
            jsonObject.put("pageSize", 10);
            jsonObject.put("pageNum", page);
            new MyHttpUtil().getDataNotSame(refresh,context, free ? "/auth/user/datum_download" : "/member/datum/download", free ? "/resources/datum/list" : "/resources/datum/getAllDatumBySubjectId", jsonObject, new OnHttpCallBack() {
                @Override
                public void onSuccess(Object o) {
                    parseDataBaseListJson((String) o, callBack);
                }

                @Override
                public void onFail(String msg) {
                    callBack.onFail(msg);
                }
            });
        } catch (JSONException e) {
            // If building the body fails, the error is only logged and the callback is never
            // invoked.
            e.printStackTrace();
        }
    }

    /**
     * 数据结果解析
     * @param s
     * @param callBack
     */
    private void parseDataBaseListJson(String s, OnHttpCallBack<List<DataBaseBean>> callBack) {
        try {
            List<DataBaseBean> list = new ArrayList<>();
            // The response must be an object with a "datas" array; otherwise the failure is
            // reported at once with "访问出错".
            JSONArray jsonArray = new JSONObject(s).getJSONArray("datas");
            rx.Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            DataBaseBean bean = new DataBaseBean();
                            // The opt getters give defaults for missing fields: 0 for id and size,
                            // and an empty string for name and url.
                            bean.setId(object.optInt("id"));
                            bean.setTitle(object.optString("name"));
                            bean.setUrl(object.optString("url"));
                            bean.setSize(object.optLong("size"));
                            // Progress is looked up by title, the same tag the fragment uses when
                            // it queues downloads.
                            bean.setProgress(OkDownload.getInstance().getProgressByAll(bean.getTitle()));
                            list.add(bean);
                        }
                        subscriber.onCompleted();
                    } catch (JSONException e) {
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                    // Invoked on the main thread once every item has been parsed; nothing is
                    // emitted through onNext.
                    callBack.onSuccess(list);
                }

                @Override
                public void onError(Throwable e) {
                    callBack.onFail("访问出错");
                }

                @Override
                public void onNext(String s) {

                }
            });

        } catch (JSONException e1) {
            callBack.onFail("访问出错");
        }
    }

    @Override
    public void getLoadUrl(Context context, String url, String name, OnHttpCallBack<List<DataBaseBean>> callBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("name", name);
            new MyHttpUtil().getDataNotSame(true, context, "/auth/user/datum_download", "/resources/datum/download_url", jsonObject, new OnHttpCallBack() {
                @Override
                public void onSuccess(Object o) {
                    parseLoadUrlJson((String) o, callBack);
                }

                @Override
                public void onFail(String msg) {
                    callBack.onFail(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * url地址的解析
     */
    private void parseLoadUrlJson(String s, OnHttpCallBack<List<DataBaseBean>> callBack) {
        try {
            // Expects a top-level array of objects with "download_url" and "name"; the title of
            // each bean is taken from "name".
            JSONArray jsonArray = new JSONArray(s);
            List<DataBaseBean> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                DataBaseBean bean = new DataBaseBean();
                bean.setUrl(object.optString("download_url"));
                bean.setTitle(object.optString("name"));
                list.add(bean);
            }
            callBack.onSuccess(list);
        } catch (JSONException e) {
            callBack.onFail("访问出错");
        }
    }
}
