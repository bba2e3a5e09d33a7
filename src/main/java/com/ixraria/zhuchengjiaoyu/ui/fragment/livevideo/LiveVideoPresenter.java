/*
 * Connects the live-list view to LiveVideoModel: each view request is forwarded to the model, and
 * the result returns through a matching success or failure method on the view. Entering a room
 * happens in stages. First, joinLiveRoom records the viewer with the server. Then checkLoginLive
 * logs into the DWLive SDK singleton with a LoginInfo built from the video bean, and rooms whose
 * nature is non-zero are gated on a server login check first. The SDK reports the login outcome
 * through the listener registered just before startLogin.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.livevideo;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.bean.LiveCourseBean;
import com.ixraria.zhuchengjiaoyu.bean.LiveDateBean;
import com.ixraria.zhuchengjiaoyu.bean.LiveVideoBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack$$CC;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.util.List;

/**
 * 直播列表
 */

public class LiveVideoPresenter implements LiveVideoContract.ILiveVideoPresenter {
    /**
     * Receives every result of this presenter, both successes and failures.
     */
    private LiveVideoContract.ILiveVideoView liveVideoView;
    private LiveVideoContract.ILiveVideoModel liveVideoModel;

    LiveVideoPresenter(LiveVideoContract.ILiveVideoView liveVideoView) {
        this.liveVideoView = liveVideoView;
        // The model is created here rather than passed in, so each presenter has its own
        // LiveVideoModel.
        this.liveVideoModel = new LiveVideoModel();
    }

    @Override
    public void getOccupations() {
        liveVideoModel.getOccupations(new OnHttpCallBack<List<HomePopupBean>>() {
            @Override
            public void onSuccess(List<HomePopupBean> responseStr) {
                liveVideoView.getOccupationsSuccess(responseStr);
            }

            @Override
            public void onFail(String message) {
                liveVideoView.getOccupationsFailure(message);
            }
        });
    }

    @Override
    public void getLiveCourses(String intention) {
        liveVideoModel.getLiveCourses(intention, new OnHttpCallBack<List<LiveCourseBean>>() {
            @Override
            public void onSuccess(List<LiveCourseBean> responseStr) {
                liveVideoView.getLiveCoursesSuccess(responseStr);
            }

            @Override
            public void onFail(String message) {
                liveVideoView.getLiveCoursesFailure(message);
            }
        });
    }

    @Override
    public void getLiveVideos(String intention, String subject, long startTime, long endTime) {
        liveVideoModel.getLiveVideos(intention, subject, startTime, endTime, new OnHttpCallBack<List<LiveVideoBean>>() {
            @Override
            public void onSuccess(List<LiveVideoBean> responseStr) {
                liveVideoView.getLiveVideosSuccess(responseStr);
            }

            @Override
            public void onFail(String message) {
                liveVideoView.getLiveVideosFailure(message);
            }
        });
    }

    @Override
    public void getLiveDates(String intention, String subject) {
        liveVideoModel.getLiveDates(intention, subject, new OnHttpCallBack<List<LiveDateBean>>() {
            @Override
            public void onSuccess(List<LiveDateBean> responseStr) {
                liveVideoView.getLiveDatesSuccess(responseStr);
            }

            @Override
            public void onFail(String message) {
                liveVideoView.getLiveDatesFailure(message);
            }
        });
    }

    @Override
    public void joinLiveRoom(final LiveVideoBean videoBean) {
        // The progress dialog is requested before the request is sent. On success the view also
        // gets the bean, so it knows which room to continue with.
        liveVideoView.tryToShowDialog("正在进入直播间...");
        liveVideoModel.joinLiveRoom(videoBean, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String responseStr) {
                liveVideoView.joinLiveRoomSuccess(responseStr, videoBean);
            }

            @Override
            public void onFail(String message) {
                liveVideoView.joinLiveRoomFailure(message);
            }
        });
    }

    @Override
    public void checkLoginLive(Context context, LiveVideoBean videoBean) {
        final LoginInfo loginInfo = new LoginInfo();
        //直播间id
        loginInfo.setRoomId(videoBean.getCcRoomId());
        //直播间用户id
        loginInfo.setUserId(videoBean.getCcId());
        // Current time in whole seconds, as a decimal string.
        String time = (System.currentTimeMillis() / 1000) + "";
        // A logged-in viewer is named by their user id. Otherwise the name is "ZC" plus the last
        // six digits of the seconds string, e.g. "...345678" gives "ZC345678", so anonymous names
        // change every second.
        loginInfo.setViewerName(Util.isLoggedIn() ? "" + Util.getUserId(context) : "ZC" + time.substring(time.length() - 6));
        // With nature 0, a logged-in user sends their phone and a logged-out user sends the
        // literal "YOUR_VIEWER_TOKEN". Any other nature sends the phone whatever the login state.
        loginInfo.setViewerToken(videoBean.getNature() == 0 ? Util.isLoggedIn() ? Util.getPhone(context) : "YOUR_VIEWER_TOKEN" : Util.getPhone(context));
        // The listener and LoginInfo must be registered before startLogin, because the SDK reports
        // the outcome only through this listener. Both branches below call startLogin after this
        // point.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                LogUtils.i("登录成功了，跳转到直播播放页面");
                liveVideoView.checkLoginLiveSuccess("登录成功", videoBean);
            }

            @Override
            public void onException(DWLiveException e) {
                LogUtils.i("登录失败:" + e.getMessage());
                liveVideoView.checkLoginLiveFail(e.getMessage(), videoBean);
            }
        }, loginInfo);
        // With nature 0, the SDK login starts at once. Otherwise the server login check must
        // succeed first; if it fails, the SDK login never starts and the view gets the server's
        // message.
        if (videoBean.getNature() == 0) {
            DWLive.getInstance().startLogin();
        } else {
            liveVideoModel.checkLogin(context, videoBean, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String responseStr) {
                    DWLive.getInstance().startLogin();
                }

                @Override
                public void onFail(String message) {
                    liveVideoView.checkLoginLiveFail(message, videoBean);
                }
            });
        }
    }
}
