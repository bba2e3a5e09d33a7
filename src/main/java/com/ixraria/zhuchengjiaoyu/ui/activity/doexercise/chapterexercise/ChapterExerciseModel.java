/*
 * Builds topic-list, add-collection and remove-topic requests for an exercise screen. Each request
 * goes through MyHttpUtil.getDataNotSame under the "/member/topic/study" prefix, and the outcome
 * goes to the caller's OnHttpCallBack. The topic-list reply is first turned into
 * ChapterExerciseBean objects by parseExerciseJson, while the other two replies are passed on as
 * raw strings. The class has no fields, so calls share no state and may run in any order.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.chapterexercise;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixraria.zhuchengjiaoyu.bean.CaseAnalysisItemBean;
import com.ixraria.zhuchengjiaoyu.bean.ChapterExerciseBean;
import com.ixraria.zhuchengjiaoyu.bean.TopicDataBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterExerciseModel implements ChapterExerciseContract.IChapterExerciseModel {
    /**
     * Fetches every topic of one bank in a single page (pageNum 1, pageSize 1000).
     * topicBean.isChapterExercise() picks both the endpoint and the extra fields: a chapter run
     * sends state and record id, and the other path sends type and topicBankType.
     */
    @Override
    public void getExerciseData(Context context, TopicDataBean topicBean, OnHttpCallBack<List<ChapterExerciseBean>> onHttpCallBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("topicBank",topicBean.getTopicBankId());
            jsonObject.put("subjectId",topicBean.getSubjectId());
            jsonObject.put("pageSize",1000);
            jsonObject.put("pageNum",1);
            String httpAddress;
            // The state sent here is whatever the caller put in the bean, for example 1, 2 or 3
            // from ChooseChapterActivity.startDoExercise.
            if (topicBean.isChapterExercise()){
                jsonObject.put("type",topicBean.getTopicBankType());
                jsonObject.put("state",topicBean.getState());
                jsonObject.put("id",topicBean.getRecordId());//已做记录
                httpAddress = "/resources/topic/get_topic_by_topic_bank";
            }else {
                jsonObject.put("type",topicBean.getType());
                jsonObject.put("topicBankType",topicBean.getTopicBankType());
                httpAddress = "/resources/topic/get_user_error_collection_topic_by_topic_bank";
            }
            // The first argument is false here, as in the chapter-list request, and true for the
            // collection and removal requests below.
            new MyHttpUtil().getDataNotSame(false, context, "/member/topic/study", httpAddress,
                    jsonObject, new OnHttpCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            parseExerciseJson(s,onHttpCallBack);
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
     * A "datas" array is required. A reply without it, or text that is not JSON, throws
     * JSONException and is reported through onFail with a fixed message instead of a list. An
     * empty array yields an empty list through onSuccess. Fields read with optInt or optString
     * fall back to 0 or an empty string, so a missing "state" or "result" becomes 0.
     */
    private void parseExerciseJson(String s, OnHttpCallBack<List<ChapterExerciseBean>> onHttpCallBack) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONArray jsonArray = jsonObject.getJSONArray("datas");
            List<ChapterExerciseBean> exerciseList = new ArrayList<>();
            for (int i = 0;i < jsonArray.length();i++){
                JSONObject object = jsonArray.getJSONObject(i);
                ChapterExerciseBean bean = new ChapterExerciseBean();
                bean.setId(object.optInt("id"));
                bean.setSubject(object.optString("title"));
                bean.setRightAnswer(object.optString("answer"));
                bean.setSubjectType(object.optInt("topicType"));
                bean.setAnalysisAnswer(object.optString("topicResolve"));
                // The same "describe" value also fills describe below, so answer and describe
                // always hold the same text.
                bean.setAnswer(object.optString("describe"));
                bean.setState(object.optInt("state"));
                bean.setResult(object.optInt("result"));
                bean.setUserAnswer(object.optString("userAnswer"));
                bean.setImageDomain(object.optString("imageDomain"));
                bean.setDescribe(object.optString("describe"));
                bean.setTitle(object.optString("title"));
                bean.setNeedExplain(object.optInt("needExplain"));
                // topicList arrives as nested JSON text and is mapped by Gson. If the key is
                // absent, optString gives an empty string, for which Gson returns null, so a bean
                // may carry a null topic list.
                List<CaseAnalysisItemBean> topicList = new Gson().fromJson(object.optString("topicList"), new TypeToken<List<CaseAnalysisItemBean>>() {
                }.getType());
                bean.setTopicList(topicList);
                exerciseList.add(bean);
            }
            // Reached only after every element has parsed, so the caller gets either the whole
            // list or a failure, never part of one.
            onHttpCallBack.onSuccess(exerciseList);
        } catch (JSONException e) {
            onHttpCallBack.onFail("访问出错");
        }
    }

    /**
     * Sends topic bank id, topic id and state to the add-collection endpoint and hands the raw
     * reply string to the callback unchanged. The meaning of state is left to the caller and the
     * server.
     */
    @Override
    public void joinCollection(Context context, int topicBankId, int topicId, int state, OnHttpCallBack<String> onHttpCallBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("topicBank",topicBankId);
            jsonObject.put("topicId",topicId);//题目id
            jsonObject.put("state",state);
            new MyHttpUtil().getDataNotSame(true, context, "/member/topic/study", "/resources/topic/add_user_collection",
                    jsonObject, new OnHttpCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            onHttpCallBack.onSuccess(s);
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
     * Removes the topic given by topic.getTopicId() from the bank's list of type topic.getType(),
     * and passes the raw reply straight through.
     */
    @Override
    public void deleteTopic(Context context, TopicDataBean topic, OnHttpCallBack<String> onHttpCallBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("topicBank",topic.getTopicBankId());
            jsonObject.put("topicId",topic.getTopicId());//题目id
            jsonObject.put("type",topic.getType());
            new MyHttpUtil().getDataNotSame(true, context, "/member/topic/study", "/resources/topic/remove_error_collection",
                    jsonObject, new OnHttpCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            onHttpCallBack.onSuccess(s);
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
}
