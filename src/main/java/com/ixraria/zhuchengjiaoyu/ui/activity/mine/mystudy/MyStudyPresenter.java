/*
 * Connects MyStudyActivity to MyStudyModel. Each request reads the view's context, calls the
 * model, and hands a success to the matching view method. A failure from either request goes to
 * showMsg.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.mystudy;

import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.bean.TabLayoutTitleBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class MyStudyPresenter implements MyStudyContract.IMyStudyPresenter{

    private MyStudyContract.IMyStudyView studyView;
    private MyStudyContract.IMyStudyModel studyModel;

    public MyStudyPresenter(MyStudyContract.IMyStudyView studyView) {
        this.studyView = studyView;
        // The presenter creates its own model, so the view passes in only itself.
        studyModel = new MyStudyModel();
    }

    @Override
    public void getPopupData() {
        // The context is read when each request starts, not stored in the presenter.
        studyModel.getPopupData(studyView.getcontext(), new OnHttpCallBack<List<HomePopupBean>>() {
            @Override
            public void onSuccess(List<HomePopupBean> popupBeans) {
                studyView.getPopupDataSuccess(popupBeans);
            }

            @Override
            public void onFail(String msg) {
                // Category and subject failures both end here. The view passes them to
                // Util.showMsg together with its status layout manager.
                studyView.showMsg(msg);
            }
        });
    }

    @Override
    public void getSubjectData(int id) {
        studyModel.getSubjectData(studyView.getcontext(), id, new OnHttpCallBack<List<TabLayoutTitleBean>>() {
            @Override
            public void onSuccess(List<TabLayoutTitleBean> beanList) {
                studyView.getTablayoutSuccess(beanList);
            }

            @Override
            public void onFail(String msg) {
                studyView.showMsg(msg);
            }
        });
    }
}
