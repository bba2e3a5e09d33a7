/*
 * Connects the course list screen to CourseListModel: it reads the context and section id from the
 * view, asks the model for the chapter tree, and sends either the tree or an error message back to
 * the view.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.course.courselist;

import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.bean.DataTree;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class CourseListPresenter implements CourseListContract.ICourseListPresenter {

    private CourseListContract.ICourseListView listView;
    private CourseListContract.ICourseListModel listModel;

    /**
     * The model is created here and kept for the presenter's lifetime, so both requests use the
     * same instance.
     */
    public CourseListPresenter(CourseListContract.ICourseListView listView) {
        this.listView=listView;
        listModel=new CourseListModel();
    }

    @Override
    public void getCourseData() {
        // Only exceptions thrown while the request is being started land in this catch; failures
        // reported later arrive through onFail.
        try {
            listModel.getCourseData(listView.getcontext(), listView.getId(), new OnHttpCallBack<List<DataTree<CourseVideoBean,CourseVideoBean>>>() {
                @Override
                public void onSuccess(List<DataTree<CourseVideoBean,CourseVideoBean>> data) {
                    listView.getCourseDataSuccess(data);
                }

                @Override
                public void onFail(String error) {
                    listView.showMsg(error);
                }
            });
        } catch (Exception e) {
            listView.showMsg("访问出错");
        }
    }

    @Override
    public void addDownloadRecord(String id) {
        // Fire-and-forget: the model discards the server's reply.
        listModel.addDownloadRecord(listView.getcontext(),id);
    }
}
