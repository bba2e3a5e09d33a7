/*
 * Declares the three roles for sending one exercise answer record. The view supplies a Context and
 * the record and receives the server's reply, the presenter starts the upload, and the model
 * performs it and reports back through an OnHttpCallBack.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.doexercise.chapterexercise;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.DoExerciseRecordBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

public class ExerciseContract {
    interface IExerciseView {
        Context getcontext();

        DoExerciseRecordBean getRecordBean();

        void upDoExerciseRecordSuccess(String s);
    }

    interface IExercisePresenter {
        void upDoExerciseRecord();
    }

    interface IExerciseModel {
        void upDoExerciseRecord(Context context, DoExerciseRecordBean doExerciseRecordBean, OnHttpCallBack<String> callBack);
    }
}
