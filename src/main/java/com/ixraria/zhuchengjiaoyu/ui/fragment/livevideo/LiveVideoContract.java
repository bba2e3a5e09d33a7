/*
 * Declares the view, presenter and model interfaces for the live-video screen. The presenter takes
 * requests for videos, dates, courses, occupations, joining a room and a login check. The model
 * does the same work with an OnHttpCallBack added to each method. The view receives one success
 * and one failure method for each kind of request, plus methods to show and hide a dialog.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.livevideo;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.bean.LiveCourseBean;
import com.ixraria.zhuchengjiaoyu.bean.LiveDateBean;
import com.ixraria.zhuchengjiaoyu.bean.LiveVideoBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class LiveVideoContract {

    public interface ILiveVideoView {

        void getLiveVideosSuccess(List<LiveVideoBean> liveVideoList);

        void getLiveVideosFailure(String msg);

        void tryToShowDialog(String msg);

        void hideDialog();

        void getLiveDatesSuccess(List<LiveDateBean> liveDateList);

        void getLiveDatesFailure(String msg);

        void getLiveCoursesSuccess(List<LiveCourseBean> liveCourseList);

        void getLiveCoursesFailure(String msg);

        /**
         * Gets the room URL together with the video it belongs to, so the view knows which entry
         * was joined.
         */
        void joinLiveRoomSuccess(String url, LiveVideoBean liveVideo);

        void joinLiveRoomFailure(String msg);

        void getOccupationsSuccess(List<HomePopupBean> occupationList);

        void getOccupationsFailure(String msg);

        /**
         * Both login-check results carry the video that was checked, so the view can act on that
         * entry afterwards.
         */
        void checkLoginLiveSuccess(String msg, LiveVideoBean liveVideo);

        void checkLoginLiveFail(String msg, LiveVideoBean liveVideo);

    }

    public interface ILiveVideoPresenter {

        /**
         * Takes the same leading arguments as the model's getLiveVideos; the model adds only the
         * callback.
         */
        void getLiveVideos(String subjectEngName, String date, long id, long step);

        void getLiveDates(String subjectId, String date);

        void getLiveCourses(String subjectId);

        void joinLiveRoom(LiveVideoBean liveVideo);

        void getOccupations();

        /**
         * Unlike the other presenter calls, this one takes a Context from the caller, and the
         * model method it matches is named checkLogin.
         */
        void checkLoginLive(Context context, LiveVideoBean liveVideo);

    }

    public interface ILiveVideoModel {

        void getLiveVideos(String subjectEngName, String date, long id, long step, OnHttpCallBack<List<LiveVideoBean>> callBack);

        void getLiveDates(String subjectId, String date, OnHttpCallBack<List<LiveDateBean>> callBack);

        void getLiveCourses(String subjectId, OnHttpCallBack<List<LiveCourseBean>> callBack);

        void joinLiveRoom(LiveVideoBean liveVideo, OnHttpCallBack<String> callBack);

        void getOccupations(OnHttpCallBack<List<HomePopupBean>> callBack);

        /**
         * Reports its outcome as a String message, the same result type joinLiveRoom uses for its
         * URL.
         */
        void checkLogin(Context context, LiveVideoBean liveVideo, OnHttpCallBack<String> callBack);

    }
}
