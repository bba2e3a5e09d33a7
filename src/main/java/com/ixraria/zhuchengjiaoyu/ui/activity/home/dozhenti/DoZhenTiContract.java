/*
 * Groups the three interfaces of this screen's model-view-presenter split. The presenter pulls the
 * context and OldSimulationBean from the view and calls the model with them. The model answers
 * through OnHttpCallBack, and the presenter then calls the matching view method, such as
 * getZhenTiDataSuccess or showMsg.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home.dozhenti;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.DoExerciseRecordBean;
import com.ixraria.zhuchengjiaoyu.bean.DoZhenTiBean;
import com.ixraria.zhuchengjiaoyu.bean.OldSimulationBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class DoZhenTiContract {

    interface zhentiView {
        Context getcontext();

        OldSimulationBean getSimulationBean();

        void getZhenTiDataSuccess(List<DoZhenTiBean> list);

        void addFinishExamRecordSuccess();

        void joinOrCacelCollect(String s);

        void upRecordSuccess();

       void showMsg(String msg);
    }

    interface zhentiPresenter {
        void getZhenTiData();

        void addDoExerciseNum();

        void upDoExerciseRecord(DoExerciseRecordBean doExerciseRecordBean);

        void joinCollection(int id,int courseId,int state);

        void saveExamRecord(int id,int time);

        void addFinishExamRecord(int id);

    }

    interface zhentiModel {

        void getZhenTiData(Context context, OldSimulationBean simulationBean, OnHttpCallBack<List<DoZhenTiBean>> callBack);

        /**
         * Takes no callback, so the outcome is not reported back.
         */
        void addDoExerciseNum(Context context, int topicGroupId);

        void upDoExerciseRecord(Context context, DoExerciseRecordBean doExerciseRecordBean, OnHttpCallBack<String> callBack);

        /**
         * The second int is sent to the server as topicId.
         */
        void joinCollection(Context context, int id, int topicId, int state, OnHttpCallBack<String> callBack);

        /**
         * Takes no callback, so the outcome is not reported back.
         */
        void saveExamRecord(Context context, int id, int time);

        void addFinishExamRecord(Context context, int id, OnHttpCallBack<String> callBack);
    }
}
