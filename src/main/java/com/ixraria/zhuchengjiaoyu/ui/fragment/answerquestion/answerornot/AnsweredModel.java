/*
 * Fetches one page of questions for a given status and turns the response into beans. The request
 * body carries the status under the key "staus", a fixed page size of 10 and the page number.
 * MyHttpUtil.getDataNotSame receives two endpoint paths and the login flag. Each item of the
 * reply's "datas" array is converted with Gson, and the resulting list is passed to the callback.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.answerquestion.answerornot;

import android.content.Context;

import com.google.gson.Gson;
import com.ixraria.zhuchengjiaoyu.bean.AnsweredBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *已回答逻辑处理
 */
public class AnsweredModel implements AnsweredContract.IAlreadyAnsweredModel {

    @Override
    public void getAnsweredData(boolean needLogin,Context mContext, Integer staus, Integer pageNum, OnHttpCallBack<List<AnsweredBean>> callBack) {
        try {
            JSONObject object = new JSONObject();
            object.put("staus", staus);
            object.put("pageSize", 10);
            object.put("pageNum", pageNum);
            MyHttpUtil myHttpUtil = new MyHttpUtil();
            myHttpUtil.getDataNotSame(needLogin, mContext, "/member/problems/select", "/user/problems/select",
                    object, new OnHttpCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            try {
                                // A missing "datas" array gives null here. Like an empty array, it
                                // ends in onSuccess with an empty list, so callers see an empty
                                // page rather than an error.
                                JSONArray datas = new JSONObject(s).optJSONArray("datas");
                                JSONObject object;
                                AnsweredBean answeredBean;
                                List<AnsweredBean> lists= new ArrayList<>();
                                if (datas != null && datas.length() > 0) {
                                    for (int i = 0; i < datas.length(); i++) {
                                        object = datas.optJSONObject(i);
                                        Gson gson = new Gson();
                                        answeredBean = gson.fromJson(String.valueOf(object), AnsweredBean.class);
                                        lists.add(answeredBean);
                                    }
                                    callBack.onSuccess(lists);
                                }else {
                                    callBack.onSuccess(lists);
                                }

                            } catch (JSONException e) {
                                // A reply that is not valid JSON is reported as a failure with a
                                // fixed message.
                                callBack.onFail("访问出错");
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            callBack.onFail(msg);
                        }
                    });
        } catch (Exception e) {
            // Errors raised while building the request are only logged, and the callback is not
            // called in that case.
            e.printStackTrace();
        }

    }

}
