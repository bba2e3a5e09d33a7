/*
 * Connects the exercise view to ChapterExerciseModel. Each call reads the context, and where
 * needed the TopicDataBean, from the view at call time, then runs the matching model request.
 * Success goes to a dedicated view method, and every failure goes to showMsg.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.chapterexercise;

import com.ixraria.zhuchengjiaoyu.bean.ChapterExerciseBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class ChapterExercisePresenter implements ChapterExerciseContract.IChapterExercisePresenter {

    ChapterExerciseContract.IChapterExerciseView exerciseView;
    ChapterExerciseContract.IChapterExerciseModel exerciseModel;

    /**
     * The model is created here rather than passed in, so each presenter owns its own
     * ChapterExerciseModel.
     */
    public ChapterExercisePresenter(ChapterExerciseContract.IChapterExerciseView exerciseView) {
        this.exerciseView = exerciseView;
        exerciseModel = new ChapterExerciseModel();
    }

    @Override
    public void getExerciseData() {
        exerciseModel.getExerciseData(exerciseView.getcontext(), exerciseView.getTopicBean(), new OnHttpCallBack<List<ChapterExerciseBean>>() {
            @Override
            public void onSuccess(List<ChapterExerciseBean> chapterExerciseBeans) {
                exerciseView.getExerciseSuccess(chapterExerciseBeans);
            }

            @Override
            public void onFail(String msg) {
                exerciseView.showMsg(msg);
            }
        });
    }

    /**
     * The ids and state come from the caller, unlike the other two calls, which take their data
     * from exerciseView.getTopicBean().
     */
    @Override
    public void joinCollection(int topicBankId, int topicId, int state) {
        exerciseModel.joinCollection(exerciseView.getcontext(), topicBankId,topicId, state, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                exerciseView.joinOrCacelCollect(s);
            }

            @Override
            public void onFail(String msg) {
                exerciseView.showMsg(msg);
            }
        });
    }

    /**
     * Removes the current topic from its list; on success the view receives the server's raw
     * reply.
     */
    @Override
    public void deleteTopic() {
        exerciseModel.deleteTopic(exerciseView.getcontext(), exerciseView.getTopicBean(), new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                exerciseView.deleteTopicSuccess(s);
            }

            @Override
            public void onFail(String msg) {
                exerciseView.showMsg(msg);
            }
        });
    }

}
