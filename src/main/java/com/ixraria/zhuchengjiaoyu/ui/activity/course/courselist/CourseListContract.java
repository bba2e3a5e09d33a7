/*
 * Declares the view, model and presenter interfaces for the course list screen. The presenter
 * methods take no context or id, whereas the model's take both explicitly, and the view exposes
 * both through getcontext and getId.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.course.courselist;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.bean.DataTree;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class CourseListContract {
    interface ICourseListView{
        void showMsg(String msg);
        void getCourseDataSuccess(List<DataTree<CourseVideoBean,CourseVideoBean>> videoBeans);
        Context getcontext();
        int getId();
    }

    interface ICourseListModel{
        /**
         * Results come back asynchronously through the callback rather than as a return value.
         */
        void getCourseData(Context context, int id,OnHttpCallBack<List<DataTree<CourseVideoBean,CourseVideoBean>>> onHttpCallBack);
        void addDownloadRecord(Context context,String video_id);
    }

    interface ICourseListPresenter{
        void getCourseData();
        void addDownloadRecord(String video_id);
    }
}
