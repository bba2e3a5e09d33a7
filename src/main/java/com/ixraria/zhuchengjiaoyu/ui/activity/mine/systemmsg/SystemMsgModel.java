/*
 * Builds the JSON bodies for the message list and delete requests, sends them through MyHttpUtil
 * and turns the list response into SystemMsgBean objects. Failures from the HTTP helper are passed
 * on unchanged. A list response without a datas array becomes a fixed error message.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.systemmsg;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.SystemMsgBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMsgModel implements SystemMsgContract.ISystemMsgModel {
    @Override
    public void getSystemMsg(Context context, int page, OnHttpCallBack<List<SystemMsgBean>> callBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageNum", page);
            // Page size is fixed at 10 for every list request.
            jsonObject.put("pageSize", 10);
            new MyHttpUtil().getDataNotSame(false, context, "/member/message/list",
                    "/member/message/list", jsonObject, new OnHttpCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            parseSystemMsgJson(s, callBack);
                        }

                        @Override
                        public void onFail(String msg) {
                            callBack.onFail(msg);
                        }
                    });
        } catch (JSONException e) {
            // If building the body fails, no request is sent and callBack receives neither
            // outcome.
            e.printStackTrace();
        }
    }

    private void parseSystemMsgJson(String s, OnHttpCallBack<List<SystemMsgBean>> callBack) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // getJSONArray throws when datas is missing or is not an array. That lands in the
            // catch below and reports failure instead of an empty list.
            JSONArray jsonArray = jsonObject.getJSONArray("datas");
            List<SystemMsgBean> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                SystemMsgBean bean = new SystemMsgBean();
                // The opt getters do not throw: a missing id becomes 0 and missing strings become
                // empty.
                bean.setId(object.optInt("id"));
                bean.setTime(object.optString("sendDate"));
                bean.setTitle(object.optString("title"));
                bean.setContent(object.optString("content"));
                bean.setUrl(object.optString("url"));
                bean.setMessageType(object.optString("messageType"));
                // Only the exact string YES counts as read. Any other value, or no value, marks
                // the message unread.
                bean.setReadOrNot(object.optString("viewState").equals("YES"));
                list.add(bean);
            }
            callBack.onSuccess(list);
        } catch (JSONException e) {
            callBack.onFail("访问出错");
        }
    }

    @Override
    public void deleteMsg(Context context, int id, OnHttpCallBack<String> callBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The delete body uses the key schoolMessage with a single numeric id, unlike the
            // read-status call, which sends a comma-joined string.
            jsonObject.put("schoolMessage", id);
            new MyHttpUtil().getDataNotSame(true, context, "/member/message/list",
                    "/member/message/deleteMessage", jsonObject, new OnHttpCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // The response body is discarded, so callers learn only that the
                            // delete succeeded.
                            callBack.onSuccess("");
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
}
