/*
 * Fetches the paper list for one subject and paper type from the server and turns the JSON reply
 * into OldSimulationBean objects. The request body is built here, the HTTP call is delegated to
 * MyHttpUtil, and parseJson runs in its success callback. HTTP failures and parse failures both
 * reach the caller's onFail.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.oldsimulationexam;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.OldSimulationBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldSimulationModel implements OldSimulationContract.SimulationModel {
    @Override
    public void getSubjectData(boolean isRefresh, Context context, int subjectCode, String type, OnHttpCallBack<List<OldSimulationBean>> onHttpCallBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("subjectId", subjectCode);
            jsonObject.put("type", type);
            // Paging values are sent as strings; a single page of up to 1000 items is requested,
            // matching the activity's disabled load-more.
            jsonObject.put("pageNum", "1");
            jsonObject.put("pageSize", "1000");
            new MyHttpUtil().getDataNotSame(isRefresh,context,"/member/topic/study","/resources/topic_bank/get_bank_by_subjectId",jsonObject,new OnHttpCallBack<String>(){
                @Override
                public void onFail(String errorMsg) {
                    onHttpCallBack.onFail(errorMsg);
                }

                @Override
                public void onSuccess(String message) {
                    parseJson(message,onHttpCallBack);

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseJson(String message, OnHttpCallBack<List<OldSimulationBean>> onHttpCallBack) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            // The "datas" value is turned into text and reparsed as an array; a missing key or a
            // non-array value throws JSONException.
            JSONArray jsonArray = new JSONArray(jsonObject.get("datas").toString());
            List<OldSimulationBean> oldSimulationBeans = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                OldSimulationBean simulationBean = new OldSimulationBean();
                JSONObject o = jsonArray.getJSONObject(i);
                // The opt getters never throw on missing fields: absent ints become 0, absent
                // strings become empty, and a missing userScore becomes NaN.
                simulationBean.setId(o.optInt("id"));
                simulationBean.setTopicNum(o.optInt("topicNum"));
                simulationBean.setRightNum(o.optInt("rightNum"));
                simulationBean.setFinishNum(o.optInt("finishNum"));
                simulationBean.setTitle(o.optString("title"));
                // The "year" field is stored as the headline.
                simulationBean.setHeadLine(o.optString("year"));
                simulationBean.setViewers(o.optInt("viewers"));
                simulationBean.setEasyType(o.optInt("easyType"));
                simulationBean.setScore(o.optInt("score"));
                simulationBean.setDuration(o.optInt("duration"));
                simulationBean.setTopicBankState(o.optInt("topicBankState"));
                simulationBean.setUserScore(o.optDouble("userScore"));
                oldSimulationBeans.add(simulationBean);
            }
            // An empty array still succeeds with an empty list, which the activity shows as the
            // empty view.
            onHttpCallBack.onSuccess(oldSimulationBeans);
        } catch (JSONException e) {
            // Any parse error is replaced by a fixed message.
            onHttpCallBack.onFail("访问出错");
        }
    }
}
