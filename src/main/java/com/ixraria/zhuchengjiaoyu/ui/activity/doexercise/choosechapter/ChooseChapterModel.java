/*
 * Requests the chapter banks of one subject and turns the reply into a list of DataTree entries,
 * each a chapter bean with its sub-chapter beans, before passing it to the callback. Network
 * failures are relayed as given.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.choosechapter;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.ChooseChapterBean;
import com.ixraria.zhuchengjiaoyu.bean.DataTree;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseChapterModel implements ChooseChapterContract.IChapterModel {
    @Override
    public void getChapterData(Context context, int subjectId, OnHttpCallBack<List<DataTree<ChooseChapterBean, ChooseChapterBean>>> onHttpCallBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The page fields go as strings here, whereas ChapterExerciseModel sends them as
            // numbers; one page of up to 1000 entries is requested.
            jsonObject.put("subjectId",subjectId);
            jsonObject.put("type","CHAPTER");
            jsonObject.put("pageNum","1");
            jsonObject.put("pageSize","1000");
            new MyHttpUtil().getDataNotSame(false, context, "/member/topic/study", "/resources/topic_bank/get_bank_by_subjectId",
                    jsonObject, new OnHttpCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            parseChapterJson(s,onHttpCallBack);
                        }

                        @Override
                        public void onFail(String msg) {
                            onHttpCallBack.onFail(msg);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * "datas" must exist and hold a JSON array, and every chapter must have a "child" array.
     * Otherwise JSONException ends parsing, and the callback gets a fixed failure message with no
     * partial list.
     */
    private void parseChapterJson(String s, OnHttpCallBack<List<DataTree<ChooseChapterBean, ChooseChapterBean>>> onHttpCallBack) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONArray jsonArray = new JSONArray(jsonObject.get("datas").toString());
            List<DataTree<ChooseChapterBean,ChooseChapterBean>> datas = new ArrayList<>();
            for (int i = 0;i<jsonArray.length();i++){
                ChooseChapterBean fatherBean = new ChooseChapterBean();
                JSONObject object = jsonArray.getJSONObject(i);
                fatherBean.setTitle(object.optString("title"));
                fatherBean.setId(object.optInt("id"));
                fatherBean.setFinishNum(object.optInt("finishNum"));
                // The server keys rightNum and topicNum are stored as correctNum and totalNum;
                // missing numeric keys become 0.
                fatherBean.setCorrectNum(object.optInt("rightNum"));
                fatherBean.setTotalNum(object.optInt("topicNum"));

                List<ChooseChapterBean> childList  = new ArrayList<>();
                JSONArray child = object.getJSONArray("child");
                // An empty child array gives a chapter with an empty sub-chapter list.
                for (int j = 0;j<child.length();j++){
                    ChooseChapterBean childBean = new ChooseChapterBean();
                    JSONObject childObject = child.getJSONObject(j);
                    childBean.setId(childObject.optInt("id"));
                    childBean.setTitle(childObject.optString("title"));
                    childBean.setTotalNum(childObject.optInt("topicNum"));
                    childBean.setCorrectNum(childObject.optInt("rightNum"));
                    childBean.setFinishNum(childObject.optInt("finishNum"));
                    childList.add(childBean);
                }
                // Chapters and sub-chapters keep the reply's order, which the activity's click
                // indices depend on.
                datas.add(new DataTree<ChooseChapterBean, ChooseChapterBean>(fatherBean,childList));
            }
            onHttpCallBack.onSuccess(datas);
        } catch (JSONException e) {
            onHttpCallBack.onFail("访问出错");
        }
    }
}
