/*
 * Links the exercise view to ExerciseModel. upDoExerciseRecord reads the context and the record
 * from the view at call time and passes them to the model. On success, the reply string is
 * delivered back to the view.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.doexercise.chapterexercise;

import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

public class ExercisePresenter implements ExerciseContract.IExercisePresenter {
    private ExerciseContract.IExerciseView exerciseView;
    private ExerciseContract.IExerciseModel exerciseModel;

    public ExercisePresenter(ExerciseContract.IExerciseView exerciseView) {
        this.exerciseView = exerciseView;
        exerciseModel = new ExerciseModel();
    }

    @Override
    public void upDoExerciseRecord() {
        // The record is read from the view on every call, so the view must have it ready before
        // upDoExerciseRecord is invoked.
        exerciseModel.upDoExerciseRecord(exerciseView.getcontext(), exerciseView.getRecordBean(), new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                exerciseView.upDoExerciseRecordSuccess(json);
            }

            @Override
            public void onFail(String json) {

            }
        });
    }
}
