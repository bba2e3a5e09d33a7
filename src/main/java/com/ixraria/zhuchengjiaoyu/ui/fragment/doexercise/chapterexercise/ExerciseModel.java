/*
 * Uploads a single answer record by copying the bean's fields into a JSON object and sending it
 * through MyHttpUtil. On success, the reply string is handed unchanged to the caller's callback.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.doexercise.chapterexercise;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.DoExerciseRecordBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseModel implements ExerciseContract.IExerciseModel {
    @Override
    public void upDoExerciseRecord(Context context, DoExerciseRecordBean bean, OnHttpCallBack<String> callBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The bean's topic bank id is sent under the key topicBank, while the other keys
            // follow the getter names.
            jsonObject.put("topicBank", bean.getTopicBankId());
            jsonObject.put("topicId", bean.getTopicId());
            jsonObject.put("answer", bean.getAnswer());
            jsonObject.put("result", bean.getResult());
            jsonObject.put("score", bean.getScore());
            // topicBankType is fixed at 1 for every record sent from here, whatever the bean
            // holds.
            jsonObject.put("topicBankType", 1);

            // Both path strings and the leading true are passed straight to getDataNotSame; how
            // they are used depends on MyHttpUtil.
            new MyHttpUtil().getDataNotSame(true, context, "/member/topic/study", "/resources/topic/add_user_topic_record", jsonObject, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String json) {
                    callBack.onSuccess(json);
                }

                @Override
                public void onFail(String json) {

                }
            });

        } catch (JSONException e) {
            // If a put throws JSONException, no request is sent and the callback is never invoked.
            e.printStackTrace();
        }
    }
}
