/*
 * Implements the course model with two requests. Each builds a small JSON body and sends it
 * through MyHttpUtil.getDataNotSame with two paths. Each parses the JSON array reply into beans
 * and passes them to the presenter's callback. Network failures go to onFail. On malformed JSON
 * only the stack trace is printed, and the callback gets neither onSuccess nor onFail.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.course.course;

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

public class CourseModel implements CourseContract.ICourseModel {
    @Override
    public void getPopupData(boolean isAutoRefresh, Context context, OnHttpCallBack<List<HomePopupBean>> callBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 1);
            new MyHttpUtil().getDataNotSame(isAutoRefresh, context, "/member/media/study", "/education/intention/user_intention", jsonObject, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    parsePopupDataJson(s,callBack);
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
     * Each element has a "type" and a "datas" array of {id, name}, and becomes one HomePopupBean
     * with its inner list. For example,
     * [{"type":"t","datas":[{"id":7,"name":"A"},{"id":8,"name":"B"}]}] gives one bean whose items
     * 7 and 8 have click true and false.
     */
    private void parsePopupDataJson(String s,OnHttpCallBack<List<HomePopupBean>> callBack) {
        try {
            JSONArray jsonArray = new JSONArray(s);
            List<HomePopupBean> popupBeanList = new ArrayList<>();
            for (int i=0;i<jsonArray.length();i++){
                JSONObject dataObject = jsonArray.getJSONObject(i);
                // Throws if "datas" is missing, which ends the parse with no callback at all.
                JSONArray dataArray = dataObject.getJSONArray("datas");
                String type = dataObject.optString("type");
                HomePopupBean popupBean = new HomePopupBean();
                popupBean.setType(type);
                List<HomePopupBean.HomeInnerBean> dataList = new ArrayList<>();
                for (int j=0;j<dataArray.length();j++){
                    JSONObject dataInnerObject = dataArray.getJSONObject(j);
                    HomePopupBean.HomeInnerBean innerBean = new HomePopupBean.HomeInnerBean();
                    innerBean.setId(dataInnerObject.optInt("id"));
                    innerBean.setName(dataInnerObject.optString("name"));
                    // Only the first item of the first group starts as clicked, matching the
                    // category CourseFragment selects on load.
                    innerBean.setClick(i == 0 && j == 0);
                    dataList.add(innerBean);
                }
                popupBean.setDataList(dataList);
                popupBeanList.add(popupBean);
            }
            callBack.onSuccess(popupBeanList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getScorllTitleData(Context context, int typeId, OnHttpCallBack<List<TabLayoutTitleBean>> callBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("categoryId", typeId);
            jsonObject.put("type", 1);
            new MyHttpUtil().getDataNotSame(false, context, "/member/media/study", "/education/subject/user_subject", jsonObject, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    parseSubjectTitleJson(s,callBack);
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
     * Each element's subject_name and id become one tab bean, defaulting to "" and 0 when absent.
     * An empty array yields an empty list, which CourseFragment turns into its empty-course view.
     */
    private void parseSubjectTitleJson(String s,OnHttpCallBack<List<TabLayoutTitleBean>> callBack) {
        try {
            JSONArray jsonArray = new JSONArray(s);
            List<TabLayoutTitleBean> titleBeanList = new ArrayList<>();
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                //开始写入数据
                TabLayoutTitleBean tabScrollTitleBean = new TabLayoutTitleBean();
                tabScrollTitleBean.setTitle(jsonObject.optString("subject_name"));
                tabScrollTitleBean.setId(jsonObject.optInt("id"));
                titleBeanList.add(tabScrollTitleBean);
            }
            callBack.onSuccess(titleBeanList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
