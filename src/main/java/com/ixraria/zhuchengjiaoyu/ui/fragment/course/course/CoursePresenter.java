/*
 * Connects the course view to CourseModel. The presenter creates its own model and reads the
 * view's context at each call. Model results go to the view's success methods, and failures of
 * either request go to showMsg.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.course.course;

import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.bean.TabLayoutTitleBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class CoursePresenter implements CourseContract.ICoursePresenter {
    private CourseContract.ICourseView courseView;
    private CourseContract.ICourseModel courseModel;

    /**
     * Holds the view for its whole lifetime and builds a fresh CourseModel; the model needs no
     * setup before requests.
     */
    public CoursePresenter(CourseContract.ICourseView courseView) {
        this.courseView = courseView;
        this.courseModel = new CourseModel();
    }

    @Override
    public void getScorllTitleData(int typeId) {
        // The context is taken from the view when each request starts, not stored in the
        // presenter.
        courseModel.getScorllTitleData(courseView.getcontext(), typeId, new OnHttpCallBack<List<TabLayoutTitleBean>>() {
            @Override
            public void onSuccess(List<TabLayoutTitleBean> scrollTitleBeanList) {
                courseView.getScrollDataSuccess(scrollTitleBeanList);
            }

            @Override
            public void onFail(String msg) {
                courseView.showMsg(msg);
            }
        });
    }

    @Override
    public void getPopupData(boolean isAutoRefresh) {
        courseModel.getPopupData(isAutoRefresh, courseView.getcontext(), new OnHttpCallBack<List<HomePopupBean>>() {
            @Override
            public void onSuccess(List<HomePopupBean> list) {
                courseView.getPopupDataSuccess(list);
            }

            @Override
            public void onFail(String msg) {
                courseView.showMsg(msg);
            }
        });
    }
}
