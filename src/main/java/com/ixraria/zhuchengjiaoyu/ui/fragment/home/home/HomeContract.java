/*
 * Defines the home screen's model-view-presenter contract: the presenter takes each request, the
 * model performs it and reports through an OnHttpCallBack, and the view receives either a Success
 * method with the decoded list or a Failure method with an error string. The five request kinds
 * line up one to one across the three interfaces, so adding a request means adding a method to
 * each.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.home.home;

import com.ixraria.zhuchengjiaoyu.bean.ExamInfoBean;
import com.ixraria.zhuchengjiaoyu.bean.HomeAuditionBean;
import com.ixraria.zhuchengjiaoyu.bean.HomeBannerBean;
import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.bean.LiveVideoBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

/**
 * Only a container; the three nested interfaces have no modifier and are package-private, so only
 * classes in this package can implement or call them.
 */
public class HomeContract {
    /**
     * Callbacks into the screen. Each request has one success method carrying the decoded list and
     * one failure method carrying an error message.
     */
    interface IHomeView {
        void getIntentionsSuccess(List<HomePopupBean> popupBeanList);

        void getIntentionsFailure(String error);

        void getBannersSuccess(List<HomeBannerBean> homeBannerList);

        void getBannersFailure(String error);

        void getAuditionsSuccess(List<HomeAuditionBean.DataBean> courseVideoList);

        void getAuditionsFailure(String error);

        void getExamInfosSuccess(List<ExamInfoBean.DataBean> examInfoList);

        void getExamInfosFailure(String error);

        void getLiveNoticesSuccess(List<LiveVideoBean> liveNoticeList);

        void getLiveNoticesFailure(String error);
    }

    /**
     * Data source. Each method starts one request and reports its outcome only through the passed
     * callback, never through a return value.
     */
    interface IHomeModel {
        void getIntentions(OnHttpCallBack<List<HomePopupBean>> callBack);

        void getBanners(long intentionId, OnHttpCallBack<List<HomeBannerBean>> callBack);

        void getAuditions(long intentionId, int pageNum, int pageSize, OnHttpCallBack<List<HomeAuditionBean.DataBean>> callBack);

        void getExamInfos(long intentionId, int pageNum, int pageSize, OnHttpCallBack<List<ExamInfoBean.DataBean>> callBack);

        void getLiveNotices(long userId, long intentionId, int buyClass, OnHttpCallBack<List<LiveVideoBean>> callBack);
    }

    /**
     * Entry points the screen calls. They mirror IHomeModel without the callback, which the
     * presenter supplies itself.
     */
    interface IHomePresenter {
        void getIntentions();

        void getBanners(long intentionId);

        void getAuditions(long intentionId, int pageNum, int pageSize);

        void getExamInfos(long intentionId, int pageNum, int pageSize);

        void getLiveNotices(long userId, long intentionId, int buyClass);
    }
}
