/*
 * Fetches two lists for the exercise page from the server and turns the returned JSON arrays into
 * beans: grouped popup items and tab titles. Each public method builds a request body with a fixed
 * type of 2 and sends it with two path strings through MyHttpUtil.getDataNotSame. On success the
 * raw string goes to a private parser, which builds the beans and reports to the caller's
 * callback. A transport failure passes its message through unchanged, and a JSONException while
 * parsing reports the fixed message 访问出错. No state is kept between calls.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.doexercise.doexercise;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.bean.TabLayoutTitleBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoExerciseModel implements DoExerciseContract.IDoModel {
    /**
     * 获取弹出框数据
     *
     * @param context
     * @param callBack
     */
    @Override
    public void getPopupData(boolean isFirst, Context context, final OnHttpCallBack<List<HomePopupBean>> callBack) {

        // The key and value are fixed, so the catch only prints the trace; if it ran, neither
        // callback method would be invoked for this call.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type",2);
            // isFirst is not read here; it is handed straight to the HTTP helper along with the
            // two paths and the body.
            new MyHttpUtil().getDataNotSame(isFirst, context, "/member/topic/study", "/education/intention/user_intention", jsonObject, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    // The caller's callback fires only after parsing has finished, with either the
                    // full list or the parse error message.
                    parsePopupJson(data, callBack);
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
     * 解析Json
     *
     * @param json
     * @param callBack
     */
    private void parsePopupJson(String json, OnHttpCallBack<List<HomePopupBean>> callBack) {
        try {
            // Expected shape is an array of groups, each with a "type" string and a "datas" array
            // of {id, name}; a missing "datas" throws, and the whole result becomes a failure
            // rather than a partial list.
            JSONArray array = new JSONArray(json);
            List<HomePopupBean> list = new ArrayList<>();
            JSONArray dataArray;
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                dataArray = object.getJSONArray("datas");
                // optString yields an empty string when "type" is absent, so the group is still
                // added.
                String type = object.optString("type");
                HomePopupBean popupBean = new HomePopupBean();
                popupBean.setType(type);
                List<HomePopupBean.HomeInnerBean> dataList = new ArrayList<>();
                for (int j = 0; j < dataArray.length(); j++) {
                    // Reusing `object` is safe because the group's "datas" and "type" were already
                    // read before the inner loop overwrites it.
                    object = dataArray.getJSONObject(j);
                    HomePopupBean.HomeInnerBean innerBean = new HomePopupBean.HomeInnerBean();
                    // optInt gives 0 for a missing or non-numeric id.
                    innerBean.setId(object.optInt("id"));
                    innerBean.setName(object.optString("name"));
                    // Only the first item of the first group starts selected; for groups
                    // [[a,b],[c]] a is true and b and c are false, and if the first group is empty
                    // no item is selected.
                    if (i==0&&j==0){
                        innerBean.setClick(true);
                    }else {
                        innerBean.setClick(false);
                    }
                    dataList.add(innerBean);
                }
                popupBean.setDataList(dataList);
                list.add(popupBean);
            }
            // An empty top-level array still succeeds with an empty list.
            callBack.onSuccess(list);
        } catch (JSONException e) {
            callBack.onFail("访问出错");
        }
    }


    /**
     * 获取页面上面的TabLayout标题
     *
     * @param context
     * @param type
     * @param callBack
     */
    @Override
    public void getTabLayoutTitle(Context context, int type, final OnHttpCallBack<List<TabLayoutTitleBean>> callBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The caller's type is sent as categoryId, while the body's own "type" stays fixed at
            // 2.
            jsonObject.put("categoryId", type);
            jsonObject.put("type", 2);
            // Unlike the popup request, the first-call flag is always false here.
            new MyHttpUtil().getDataNotSame(false, context, "/member/topic/study", "/education/subject/user_subject", jsonObject, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    parseTitleJson(data, callBack);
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
     * 解析TABLayoutTitle数据
     *
     * @param json
     * @param callBack
     */
    private void parseTitleJson(String json, OnHttpCallBack<List<TabLayoutTitleBean>> callBack) {

        try {
            // Each element must be an object; missing "id" or "subject_name" default to 0 and an
            // empty string, while a non-object element fails the whole list.
            JSONArray array = new JSONArray(json);
            List<TabLayoutTitleBean> list = new ArrayList<>();
            TabLayoutTitleBean titleBean = null;
            JSONObject object;
            for (int i = 0; i < array.length(); i++) {
                titleBean = new TabLayoutTitleBean();
                object = array.getJSONObject(i);
                titleBean.setId(object.optInt("id"));
                titleBean.setTitle(object.optString("subject_name"));
                list.add(titleBean);
            }
            // An empty array succeeds with an empty list.
            callBack.onSuccess(list);
        } catch (JSONException e) {
            callBack.onFail("访问出错");
        }

    }
}
