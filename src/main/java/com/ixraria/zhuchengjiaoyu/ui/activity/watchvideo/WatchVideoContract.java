/*
 * Groups the three roles of the watch-video screen: the view supplies the context, the current
 * video and the homeVideo flag and receives the resolved video or a message, the model sends the
 * network requests, and the presenter offers the same operations with the view's values filled in.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.watchvideo;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.bean.UpVideoRecordBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

public class WatchVideoContract {
    interface IWatchVideoView {
        Context getcontext();

        CourseVideoBean getVideoBean();

        boolean homeVideo();

        void getVideoUrlSuccess(CourseVideoBean videoBean);

        void showMsg(String msg);
    }

    interface WatchVideoModel {
        /**
         * The result arrives only through onHttpCallBack.
         */
        void getVideoAddress(boolean isAll, Context context, CourseVideoBean videoBean, boolean homeVideo, OnHttpCallBack<CourseVideoBean> onHttpCallBack);

        void upVideoRecord(Context context, UpVideoRecordBean upVideoRecordBean, OnHttpCallBack<String> onHttpCallBack);

        void addDownloadRecord(Context context, int mediaId);
    }

    interface WatchVideoPresenter {
        void getVideoAddress(boolean isAll);

        void upVideoRecord(UpVideoRecordBean upVideoRecordBean);

        void addDownloadRecord(int mediaId);
    }
}
