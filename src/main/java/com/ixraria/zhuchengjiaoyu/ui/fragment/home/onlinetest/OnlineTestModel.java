/*
 * Fetches the trial test entries for one subject from the server and turns them into a list of
 * beans. getTestData builds a JSON body holding the subject id and sends it to a fixed path
 * through MyHttpUtil. A success string goes to parseTopicDataJson, and a failure message is
 * forwarded unchanged. The parser reports either the full list or one fixed error message.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.home.onlinetest;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.OldSimulationBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineTestModel implements OnlineTestContract.IOnlineTestModel {
    @Override
    public void getTestData(Context context, int id, OnHttpCallBack<List<OldSimulationBean>> callBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The request body is {"subjectId": id}; an id of 3 sends {"subjectId":3}.
            jsonObject.put("subjectId", id);
            new MyHttpUtil().getHomeData(false,
                    context, jsonObject, "/resources/topic_bank/get_trial_topic_bank",
                    new OnHttpCallBack<String>() {
                        @Override
                        public void onSuccess(String json) {
                            parseTopicDataJson(json, callBack);
                        }

                        @Override
                        public void onFail(String errorMsg) {
                            callBack.onFail(errorMsg);
                        }
                    });
        } catch (JSONException e) {
            // If the body cannot be built, the exception is only printed and callBack receives
            // neither success nor failure.
            e.printStackTrace();
        }
    }

    /**
     * Expects the response to be a top-level JSON array of objects; a response that is not an
     * array, or any element that is not an object, leads to onFail and drops the partly built
     * list.
     */
    private void parseTopicDataJson(String json, OnHttpCallBack<List<OldSimulationBean>> callBack) {
        try {
            List<OldSimulationBean> list = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i ++) {
                JSONObject object = jsonArray.getJSONObject(i);
                OldSimulationBean bean = new OldSimulationBean();
                // The opt getters yield 0 or an empty string for missing keys, so
                // [{"id":5,"title":"T"}] gives one bean with id 5, title "T", score 0 and viewers
                // 0.
                bean.setId(object.optInt("id"));
                bean.setEasyType(object.optInt("easyType"));
                // The server's "year" field is stored as the bean's headline.
                bean.setHeadLine(object.optString("year"));
                bean.setScore(object.optInt("score"));
                bean.setTitle(object.optString("title"));
                bean.setTopicBankType(object.optInt("topicBankType"));
                bean.setViewers(object.optInt("viewers"));
                // Every parsed bean is flagged as a home test before it is returned.
                bean.setHomeTest(true);
                list.add(bean);
            }

            callBack.onSuccess(list);
        } catch (JSONException e) {
            callBack.onFail("访问出错");
        }
    }
}
