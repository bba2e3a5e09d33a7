/*
 * Connects the exercise page view to DoExerciseModel. Each request takes the context from the view
 * at call time, runs the model call, then sends a successful list to the matching view method and
 * any failure message to showMsg.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.doexercise.doexercise;

import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.bean.TabLayoutTitleBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class DoExercisePresenter implements DoExerciseContract.IDoPresenter {

    private DoExerciseContract.IDoView doView;
    private DoExerciseContract.IDoModel doModel;

    /**
     * The model is created once here and reused for every request; the view reference lives as
     * long as the presenter.
     */
    public DoExercisePresenter(DoExerciseContract.IDoView doView) {
        this.doView = doView;
        doModel = new DoExerciseModel();
    }

    /**
     * 获取弹出框数据
     *
     * @param isFirst
     */
    @Override
    public void getPopupData(boolean isFirst) {
        // The context is read from the view on each call rather than stored.
        doModel.getPopupData(isFirst, doView.getcontext(), new OnHttpCallBack<List<HomePopupBean>>() {
            @Override
            public void onSuccess(List<HomePopupBean> data) {
                doView.getPopupDataSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                // Both transport and parse failures end up here as a plain message.
                doView.showMsg(msg);
            }
        });
    }

    /**
     * 获取页面上面的TabLayout标题
     *
     * @param type
     */
    @Override
    public void getTabLayoutTitle(int type) {
        doModel.getTabLayoutTitle(doView.getcontext(), type, new OnHttpCallBack<List<TabLayoutTitleBean>>() {
            @Override
            public void onSuccess(List<TabLayoutTitleBean> data) {
                // Titles arrive in the same order as the server's array.
                doView.getTabLayoutTitle(data);
            }

            @Override
            public void onFail(String msg) {
                doView.showMsg(msg);
            }
        });
    }
}
