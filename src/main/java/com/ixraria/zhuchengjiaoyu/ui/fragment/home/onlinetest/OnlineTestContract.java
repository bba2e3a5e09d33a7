/*
 * Declares the three interfaces behind the online-test list screen. The view supplies a context
 * and subject id and receives either a test list or a message. The presenter starts a load, and
 * the model fetches the list for that context and id through a callback.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.home.onlinetest;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.OldSimulationBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class OnlineTestContract {

    interface IOlineTestView {

        Context getcontext();

        int getSubjectId();

        void showMsg(String msg);

        void getTestDataSuccess(List<OldSimulationBean> testList);
    }


    interface IOnlineTestPresenter {
        void getTestData();
    }

    interface IOnlineTestModel {
        void getTestData(Context context, int id, OnHttpCallBack<List<OldSimulationBean>> callBack);
    }
}
