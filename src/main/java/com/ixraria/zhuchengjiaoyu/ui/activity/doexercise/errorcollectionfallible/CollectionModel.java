/*
 * Builds JSON request bodies for the error and collection folder screen and sends each through
 * MyHttpUtil.getDataNotSame to a path under /member/topic/study. It then turns the reply text into
 * beans for the caller's OnHttpCallBack. Tab titles come from a top-level JSON array and list rows
 * from the datas array of a JSON object. Delete replies are passed through unparsed. Each method
 * creates a fresh MyHttpUtil and keeps no state between calls.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.errorcollectionfallible;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.CollectionFolderDataBean;
import com.ixraria.zhuchengjiaoyu.bean.TabLayoutTitleBean;
import com.ixraria.zhuchengjiaoyu.bean.TopicDataBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionModel implements CollectionContract.CollectionFolderModel {
    @Override
    public void getTabLayoutData(Context context, int type, int intentionId, final OnHttpCallBack<List<TabLayoutTitleBean>> callBack) {
        JSONObject jsonObject=new JSONObject();
        // A JSONException from put is only logged, so the request still goes out with the keys
        // that were added before it.
        try {
            jsonObject.put("intentionId", intentionId);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new MyHttpUtil()
                .getDataNotSame(false, context, "/member/topic/study", "/education/subject/user_error_topic_bank_collection_subject", jsonObject, new OnHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ArrayList<TabLayoutTitleBean> list = new ArrayList<>();
                        try {
                            JSONArray jArray =new JSONArray(data);
                            for (int i = 0; i < jArray.length(); i++) {
                                // optJSONObject gives null for an element that is not an object,
                                // so the next call throws and the catch reports the fixed message
                                // instead of a partial list.
                                JSONObject jsonObject1 = jArray.optJSONObject(i);
                                TabLayoutTitleBean childBean = new TabLayoutTitleBean();
                                list.add(childBean);
                                childBean.setId(jsonObject1.optInt("id"));
                                childBean.setTitle(jsonObject1.optString("name"));
                            }
                            callBack.onSuccess(list);
                        } catch (Exception e) {
                            callBack.onFail("访问出错");
                        }
                    }

                    @Override
                    public void onFail(String err) {
                        // Concatenating with an empty string turns a null error into the text
                        // "null" before it is passed on.
                        callBack.onFail(""+err);
                    }
                });
    }

    @Override
    public void getListData(Context context, final TopicDataBean bean, final OnHttpCallBack<List<CollectionFolderDataBean>> callBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subjectId", bean.getSubjectId());
            jsonObject.put("topicBankType", bean.getTopicBankType());
            jsonObject.put("type", bean.getType());
            // Page number and size are sent as strings. The request asks only for the first page,
            // with a page size of 1000.
            jsonObject.put("pageNum", "1");
            jsonObject.put("pageSize", "1000");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new MyHttpUtil()
                .getDataNotSame(false, context, "/member/topic/study", "/resources/topic_bank/get_user_error_collection_topic_bank", jsonObject, new OnHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The query bean is passed along so that each parsed row can copy its type
                        // and topic bank type.
                        parseListDataJson(data, bean, callBack);

                    }

                    @Override
                    public void onFail(String err) {
                        callBack.onFail(err);
                    }
                });
    }

    /**
     * Expects a reply object whose datas member holds the rows. datas is turned back into text and
     * parsed again, so it must be a JSON array. A missing datas member or bad JSON ends in onFail
     * with the fixed message, and only JSONException is caught here.
     */
    private void parseListDataJson(String s, TopicDataBean dataBean, OnHttpCallBack<List<CollectionFolderDataBean>> callBack) {
        try {
            JSONObject jsonData = new JSONObject(s);
            JSONArray jArray = new JSONArray(jsonData.get("datas").toString());
            List<CollectionFolderDataBean> list = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                CollectionFolderDataBean bean = new CollectionFolderDataBean();
                bean.setId(jsonObject.optInt("id"));
                bean.setFinishNum(jsonObject.optInt("finishNum"));
                // The year field becomes the row's headline.
                bean.setHeadLine(jsonObject.optString("year"));
                bean.setTitle(jsonObject.optString("title"));
                bean.setTopicNum(jsonObject.optInt("topicNum"));
                bean.setViewers(jsonObject.optInt("viewers"));
                bean.setEasyType(jsonObject.optInt("easyType"));
                bean.setType(dataBean.getType());
                // The query's textual bank type becomes a number: "OLD_EXAM" gives 1 and any other
                // string gives 2.
                bean.setTopicBankType(dataBean.getTopicBankType().equals("OLD_EXAM") ? 1 : 2);
                list.add(bean);
            }
            callBack.onSuccess(list);
        } catch (JSONException e) {
            callBack.onFail("访问出错");
        }
    }

    @Override
    public void deleteItemData(Context context, int topicId, int topicType, final OnHttpCallBack<String> callBack) {
        try {
            JSONObject jsonObject=new JSONObject();
            // The id argument is sent under topicBank, topicId is always -1, and topicType is sent
            // under type.
            jsonObject.put("topicBank", topicId);
            jsonObject.put("topicId", -1);
            jsonObject.put("type", topicType);
            new MyHttpUtil()
                    .getDataNotSame(true, context, "/member/topic/study", "/resources/topic/remove_error_collection", jsonObject, new OnHttpCallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            callBack.onSuccess(data);
                        }

                        @Override
                        public void onFail(String err) {
                            callBack.onFail(err);
                        }
                    });
        } catch (JSONException e) {
            // If building the body throws, the request is never sent and neither callback method
            // is called.
            e.printStackTrace();
        }
    }
}
