/*
 * Connects the test-list view to OnlineTestModel. On each request it reads the context and subject
 * id from the view at call time, and sends the result back as either the success list or a
 * message.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.home.onlinetest;

import com.ixraria.zhuchengjiaoyu.bean.OldSimulationBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class OnlineTestPresenter implements OnlineTestContract.IOnlineTestPresenter {

    private OnlineTestContract.IOlineTestView testView;
    private OnlineTestContract.IOnlineTestModel testModel;

    /**
     * Creates its own model, so each presenter uses an OnlineTestModel instance.
     */
    public OnlineTestPresenter(OnlineTestContract.IOlineTestView testView) {
        this.testView = testView;
        this.testModel = new OnlineTestModel();
    }

    @Override
    public void getTestData() {
        // Values are read from the view at the moment of each call, so a retry picks up the
        // current arguments.
        testModel.getTestData(testView.getcontext(), testView.getSubjectId(), new OnHttpCallBack<List<OldSimulationBean>>() {
            @Override
            public void onSuccess(List<OldSimulationBean> onlineTestBeans) {
                testView.getTestDataSuccess(onlineTestBeans);

            }

            @Override
            public void onFail(String errorMsg) {
                testView.showMsg(errorMsg);
            }
        });
    }
}
