/*
 * Performs the network calls for loading a question set and recording progress on it. Each call
 * builds a JSON body and sends it through a new MyHttpUtil instance. Loading picks one of two
 * endpoints depending on the set's isHomeTest flag, then turns the returned datas array into
 * DoZhenTiBean objects. The remaining methods post answer records, view counts, elapsed time and
 * collection changes. Only getZhenTiData and joinCollection pass failures to their callback; the
 * other methods that take a callback report only success.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home.dozhenti;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixraria.zhuchengjiaoyu.bean.CaseAnalysisItemBean;
import com.ixraria.zhuchengjiaoyu.bean.DoExerciseRecordBean;
import com.ixraria.zhuchengjiaoyu.bean.DoZhenTiBean;
import com.ixraria.zhuchengjiaoyu.bean.OldSimulationBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoZhenTiModel implements DoZhenTiContract.zhentiModel {

    @Override
    public void getZhenTiData(Context context, OldSimulationBean bean, final OnHttpCallBack<List<DoZhenTiBean>> callBack) {
        try {
            MyHttpUtil myHttpUtil = new MyHttpUtil();
            // The trial branch sends topicBankType instead of type, needs no record id or state,
            // and uses getHomeData with one path. The other branch passes two paths to
            // getDataNotSame.
            if (bean.isHomeTest()) {  //判断是否免费试题
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("topicBank", bean.getId());
                jsonObject.put("topicBankType", bean.getTopicBankType());
                // Page 1 with a page size of 1000 loads up to 1000 questions in one request, and
                // no later page is requested.
                jsonObject.put("pageSize", 1000);
                jsonObject.put("pageNum", 1);
                myHttpUtil.getHomeData(false, context, jsonObject, "/resources/topic/get_trial_topic", new OnHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                             //解析试题数据
                            parseZhentiJson(result, callBack);
                    }

                    @Override
                    public void onFail(String msg) {
                        callBack.onFail(msg);
                    }
                });
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("topicBank", bean.getId());
                jsonObject.put("type", bean.getType());
                jsonObject.put("pageSize", 1000);
                jsonObject.put("pageNum", 1);
                jsonObject.put("id", bean.getRecordId());
                jsonObject.put("state", bean.getState());
                myHttpUtil.getDataNotSame(false, context, "/member/topic/study", "/resources/topic/get_topic_by_topic_bank", jsonObject, new OnHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        parseZhentiJson(result, callBack);
                    }

                    @Override
                    public void onFail(String msg) {
                        callBack.onFail(msg);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a response body into question beans in server order. A body that is not JSON or lacks
     * the datas array sends a fixed message to onFail, while an empty array gives an empty list
     * through onSuccess.
     */
    private void parseZhentiJson(String result, OnHttpCallBack<List<DoZhenTiBean>> callBack) {
        try {
            JSONArray jsonArray = new JSONObject(result).getJSONArray("datas");
            List<DoZhenTiBean> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DoZhenTiBean zhentiBean = new DoZhenTiBean();
                // The opt getters fall back to defaults for missing keys (0 for ints, an empty
                // string for strings, NaN for score), so an absent field does not raise a
                // JSONException.
                zhentiBean.setId(jsonObject.optInt("id"));
                zhentiBean.setTitle(jsonObject.optString("title"));
                // The names cross over here: the server's answer key is stored as the right
                // answer, while describe is stored as the bean's answer.
                zhentiBean.setRightAnswer(jsonObject.optString("answer"));
                zhentiBean.setSubjectType(jsonObject.optInt("topicType"));
                zhentiBean.setAnswer(jsonObject.optString("describe"));
                zhentiBean.setState(jsonObject.optInt("state"));
                zhentiBean.setAnalysisAnswer(jsonObject.optString("topicResolve"));
                zhentiBean.setUserAnswer(jsonObject.optString("userAnswer"));
                zhentiBean.setImageDomain(jsonObject.optString("imageDomain"));
                zhentiBean.setNeedExplain(jsonObject.optInt("needExplain"));
                zhentiBean.setScore(jsonObject.optDouble("score"));
                zhentiBean.setResult(jsonObject.optInt("result"));
                // Nested items in topicList are parsed with Gson into CaseAnalysisItemBean
                // objects, using a new Gson instance for each question.
                List<CaseAnalysisItemBean> childList = new Gson().fromJson(jsonObject.optString("topicList"), new TypeToken<List<CaseAnalysisItemBean>>() {
                }.getType());
                zhentiBean.setTopicList(childList);
                list.add(zhentiBean);
            }
            callBack.onSuccess(list);
        } catch (JSONException e) {
            callBack.onFail("访问出错");
        }
    }

    @Override
    public void addDoExerciseNum(Context context, int topicGroupId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("topicBankId", topicGroupId);
            MyHttpUtil myHttpUtil = new MyHttpUtil();
            myHttpUtil.getDataNotSame(true, context, "/member/topic/study", "/resources/topic_bank/add_topic_bank_viewers", jsonObject, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onFail(String msg) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void upDoExerciseRecord(Context context, DoExerciseRecordBean doExerciseRecordBean, OnHttpCallBack<String> callBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("topicBank", doExerciseRecordBean.getTopicBankId());
            jsonObject.put("topicId", doExerciseRecordBean.getTopicId());
            jsonObject.put("answer", doExerciseRecordBean.getAnswer());
            jsonObject.put("result", doExerciseRecordBean.getResult());
            jsonObject.put("score", doExerciseRecordBean.getScore());
            jsonObject.put("topicBankType", doExerciseRecordBean.getTopicBankType());
            MyHttpUtil myHttpUtil = new MyHttpUtil();
            myHttpUtil.getDataNotSame(true, context, "/member/topic/study", "/resources/topic/add_user_topic_record", jsonObject, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    callBack.onSuccess(result);
                }

                @Override
                public void onFail(String msg) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void joinCollection(Context context, int topicBankId, int topicId, int state, OnHttpCallBack<String> callBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("topicBank", topicBankId);
            jsonObject.put("topicId", topicId);
            jsonObject.put("state", state);
            MyHttpUtil myHttpUtil = new MyHttpUtil();
            myHttpUtil.getDataNotSame(true, context, "/member/topic/study", "/resources/topic/add_user_collection", jsonObject, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    callBack.onSuccess(result);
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

    @Override
    public void saveExamRecord(Context context, int id, int time) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("topicBankId", id);
            // Integer division truncates. For example, 125400 is sent as 125, and any value under
            // 1000 is sent as 0.
            jsonObject.put("time", time / 1000);
            MyHttpUtil myHttpUtil = new MyHttpUtil();
            myHttpUtil.getDataNotSame(true, context, "/member/topic/study", "/resources/topic_bank/add_topic_bank_record", jsonObject, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onFail(String msg) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addFinishExamRecord(Context context, int id, final OnHttpCallBack<String> callBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("topicBank", id);
            // Reuses the per-question record endpoint with -1 in topicId, answer, result and
            // topicBankType, state 1 and no score key. Only success is passed on.
            jsonObject.put("topicId", -1);
            jsonObject.put("answer", -1);
            jsonObject.put("result", -1);
            jsonObject.put("state", 1);
            jsonObject.put("topicBankType", -1);
            MyHttpUtil myHttpUtil = new MyHttpUtil();
            myHttpUtil.getDataNotSame(true, context, "/member/topic/study", "/resources/topic/add_user_topic_record", jsonObject, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    callBack.onSuccess(result);
                }

                @Override
                public void onFail(String msg) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
