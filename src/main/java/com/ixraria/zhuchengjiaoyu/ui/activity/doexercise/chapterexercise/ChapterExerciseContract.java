/*
 * Defines the model-view-presenter contract for the chapter exercise screen. The view supplies the
 * context and the shared TopicDataBean and receives the results. The presenter exposes
 * argument-free load and delete actions plus a collection toggle. The model performs the matching
 * requests and reports back through OnHttpCallBack.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.chapterexercise;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.ChapterExerciseBean;
import com.ixraria.zhuchengjiaoyu.bean.TopicDataBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class ChapterExerciseContract {
    interface IChapterExerciseView{
        Context getcontext();
        TopicDataBean getTopicBean();
        void showMsg(String msg);
        void getExerciseSuccess(List<ChapterExerciseBean> exerciseList);
        void deleteTopicSuccess(String msg);
        /**
         * Called only after a toggle has succeeded; the view flips the local state itself.
         */
        void joinOrCacelCollect(String msg);//加入或移除收藏
    }
    interface IChapterExercisePresenter{
        void getExerciseData();
        /**
         * Takes no id; the topic to delete must be set on the view's TopicDataBean first.
         */
        void deleteTopic();
        /**
         * status 1 adds the question to the collection and 0 removes it.
         */
        void joinCollection(int topicId, int questionId, int status);//加入或移除收藏
    }
    interface IChapterExerciseModel{
        void getExerciseData(Context context,TopicDataBean bean, OnHttpCallBack<List<ChapterExerciseBean>> onCallBack);
        void deleteTopic(Context context,TopicDataBean bean,OnHttpCallBack<String> onCallBack);
        void joinCollection(Context context, int topicId, int questionId, int status, OnHttpCallBack<String> onCallBack);
    }
}
