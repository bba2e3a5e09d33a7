/*
 * Makes the study report's two HTTP requests through MyHttpUtil.getDataNotSame and turns each JSON
 * array response into beans. The category response is an array of groups, each with a "type" and a
 * "datas" array of entries carrying id, name and shortName. The subject request sends "categoryId"
 * and gets back an array of objects with "subject_name" and "id". A response that fails to parse
 * reaches onFail with one fixed message, while a transport failure passes its own message through
 * unchanged.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.mystudy;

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

public class MyStudyModel implements MyStudyContract.IMyStudyModel {

    @Override
    public void getPopupData(Context context, OnHttpCallBack<List<HomePopupBean>> httpCallBack) {
        // The category request sends no body (null), unlike the subject request.
        new MyHttpUtil().getDataNotSame(false, context, "/member/problems/add", "/education/intention/user_course_intention", null, new OnHttpCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                parsePopupJson(result, httpCallBack);
            }

            @Override
            public void onFail(String msg) {
                httpCallBack.onFail(msg);
            }
        });
    }

    private void parsePopupJson(String result, OnHttpCallBack<List<HomePopupBean>> httpCallBack) {
        try {
            JSONArray array = new JSONArray(result);
            List<HomePopupBean> buildList = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                // getJSONArray throws if a group lacks a "datas" array. That fails the whole
                // response instead of skipping the group, whereas a missing "type" just becomes an
                // empty string.
                JSONArray datas = jsonObject.getJSONArray("datas");
                String type = jsonObject.optString("type");

                HomePopupBean bean = new HomePopupBean();
                bean.setType(type);
                List<HomePopupBean.HomeInnerBean> innerList = new ArrayList<>();
                for (int j = 0; j < datas.length(); j++) {
                    JSONObject object = datas.getJSONObject(j);

                    HomePopupBean.HomeInnerBean innerBean = new HomePopupBean.HomeInnerBean();
                    // A missing or non-numeric id becomes 0, and a missing name or shortName
                    // becomes an empty string.
                    innerBean.setId(object.optInt("id"));
                    innerBean.setName(object.optString("name"));
                    // Only the first entry of the first group is marked as clicked. For example,
                    // i=0, j=0 gives true, and i=1, j=0 gives false. This matches the entry the
                    // activity selects by default.
                    innerBean.setClick(i == 0 && j == 0);
                    innerBean.setShortName(object.optString("shortName"));

                    innerList.add(innerBean);
                }
                bean.setDataList(innerList);
                buildList.add(bean);
            }
            // An empty array still succeeds with an empty list, which the activity shows as its
            // empty state.
            httpCallBack.onSuccess(buildList);
        } catch (JSONException e) {
            httpCallBack.onFail("访问出错");
        }
    }

    @Override
    public void getSubjectData(Context context, int id, OnHttpCallBack<List<TabLayoutTitleBean>> httpCallBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The selected category entry's id is sent as "categoryId".
            jsonObject.put("categoryId",id);
            new MyHttpUtil().getDataNotSame(false, context, "/member/media/study", "/education/subject/user_buy_subject", jsonObject, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    parseSubjectTitleJson(result, httpCallBack);
                }

                @Override
                public void onFail(String msg) {
                    httpCallBack.onFail(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every element must be an object, or the JSONException turns into onFail. A missing
     * "subject_name" gives an empty tab title, and a missing "id" gives 0.
     */
    private void parseSubjectTitleJson(String result, OnHttpCallBack<List<TabLayoutTitleBean>> httpCallBack) {
        try {
            JSONArray array = new JSONArray(result);
            List<TabLayoutTitleBean> list = new ArrayList<>();
            for (int i = 0;i < array.length();i++){
                JSONObject object = array.getJSONObject(i);
                TabLayoutTitleBean bean = new TabLayoutTitleBean();
                bean.setTitle(object.optString("subject_name"));
                bean.setId(object.optInt("id"));
                list.add(bean);
            }
            httpCallBack.onSuccess(list);
        } catch (JSONException e) {
            httpCallBack.onFail("访问出错");
        }
    }
}
