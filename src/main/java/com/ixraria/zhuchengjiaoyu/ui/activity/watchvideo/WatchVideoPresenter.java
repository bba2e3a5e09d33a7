/*
 * Forwards each contract call to a WatchVideoModel it creates itself, filling in the context and,
 * for getVideoAddress, the current video and homeVideo flag from the view. Only the address
 * request reports back to the view.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.watchvideo;

import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.bean.UpVideoRecordBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

/**
 * 观看视频
 */
public class WatchVideoPresenter implements WatchVideoContract.WatchVideoPresenter {
    private WatchVideoContract.IWatchVideoView videoView;
    private WatchVideoContract.WatchVideoModel videoModel;

    public WatchVideoPresenter(WatchVideoContract.IWatchVideoView videoView) {
        this.videoView = videoView;
        videoModel = new WatchVideoModel();
    }

    @Override
    public void getVideoAddress(boolean isAll) {
        try {
            // Success hands the bean with playUrl and duration to the view; a failure and any
            // exception thrown while starting the request both end in showMsg.
            videoModel.getVideoAddress(isAll, videoView.getcontext(), videoView.getVideoBean(), videoView.homeVideo(), new OnHttpCallBack<CourseVideoBean>() {
                @Override
                public void onSuccess(CourseVideoBean result) {
                    videoView.getVideoUrlSuccess(result);
                }

                @Override
                public void onFail(String error) {
                    videoView.showMsg(error);
                }
            });
        } catch (Exception e) {
            videoView.showMsg("访问出错");
        }
    }

    @Override
    public void upVideoRecord(UpVideoRecordBean upVideoRecordBean) {
        // Both callbacks are empty, and the model never calls them, so nothing reaches the view.
        videoModel.upVideoRecord(videoView.getcontext(), upVideoRecordBean, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    @Override
    public void addDownloadRecord(int mediaId) {
        videoModel.addDownloadRecord(videoView.getcontext(), mediaId);
    }
}
