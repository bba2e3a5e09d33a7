/*
 * Declares the three roles of the exam-paper list screen: the view supplies context, subject id
 * and request type and shows results, the presenter starts a load, and the model fetches papers
 * asynchronously.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.oldsimulationexam;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.OldSimulationBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class OldSimulationContract {
    interface SimulationModel {
        /**
         * Reports the parsed paper list or an error message only through the callback, never by
         * return value.
         */
        void getSubjectData(boolean isRefresh, Context context, int subjectCode, String type, OnHttpCallBack<List<OldSimulationBean>> onHttpCallBack);
    }

    interface SimulationPresenter {
        void getSubjectData(boolean isRefresh);
    }

    interface SimulationView {
        Context getcontext();

        int getSubjectId();

        String getType();

        void showDialog();

        void hideDialog();

        void showMsg(String msg);

        void getSubjectSuccess(List<OldSimulationBean> oldSimulationList);
    }
}
