/*
 * Relays home screen requests from the view to HomeModel and relays each outcome back to the view.
 * Each method calls the matching model method with an anonymous callback. Its onSuccess forwards
 * the list to the view's Success method, and its onFail forwards the error string to the Failure
 * method, with no filtering or transformation. The presenter keeps no state beyond its view and
 * model references.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.home.home;

import com.ixraria.zhuchengjiaoyu.bean.ExamInfoBean;
import com.ixraria.zhuchengjiaoyu.bean.HomeAuditionBean;
import com.ixraria.zhuchengjiaoyu.bean.HomeBannerBean;
import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.bean.LiveVideoBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class HomePresenter implements HomeContract.IHomePresenter {
    /**
     * The screen that receives results, set once in the constructor.
     */
    private HomeContract.IHomeView homeView;
    private HomeContract.IHomeModel homeModel;

    /**
     * Creates its own HomeModel, so the model cannot be replaced from outside without changing
     * this constructor.
     */
    public HomePresenter(HomeContract.IHomeView homeView) {
        this.homeView = homeView;
        this.homeModel = new HomeModel();
    }

    @Override
    public void getIntentions() {
        homeModel.getIntentions(new OnHttpCallBack<List<HomePopupBean>>() {
            @Override
            public void onSuccess(List<HomePopupBean> popupBeanList) {
                homeView.getIntentionsSuccess(popupBeanList);
            }

            @Override
            public void onFail(String error) {
                homeView.getIntentionsFailure(error);
            }
        });
    }

    @Override
    public void getBanners(long intentionId) {
        // Whatever list the model delivers, including null or empty, is passed to the view
        // unchanged, so the view must handle those cases.
        homeModel.getBanners(intentionId, new OnHttpCallBack<List<HomeBannerBean>>() {
            @Override
            public void onSuccess(List<HomeBannerBean> homeBannerList) {
                homeView.getBannersSuccess(homeBannerList);
            }

            @Override
            public void onFail(String error) {
                homeView.getBannersFailure(error);
            }
        });
    }

    @Override
    public void getAuditions(long intentionId, int pageNum, int pageSize) {
        // pageNum and pageSize go to the model untouched. The presenter keeps no paging
        // bookkeeping.
        homeModel.getAuditions(intentionId, pageNum, pageSize, new OnHttpCallBack<List<HomeAuditionBean.DataBean>>() {
            @Override
            public void onSuccess(List<HomeAuditionBean.DataBean> courseVideoList) {
                homeView.getAuditionsSuccess(courseVideoList);
            }

            @Override
            public void onFail(String error) {
                homeView.getAuditionsFailure(error);
            }
        });
    }

    @Override
    public void getExamInfos(long intentionId, int pageNum, int pageSize) {
        homeModel.getExamInfos(intentionId, pageNum, pageSize, new OnHttpCallBack<List<ExamInfoBean.DataBean>>() {
            @Override
            public void onSuccess(List<ExamInfoBean.DataBean> examInfoList) {
                homeView.getExamInfosSuccess(examInfoList);
            }

            @Override
            public void onFail(String error) {
                homeView.getExamInfosFailure(error);
            }
        });
    }

    @Override
    public void getLiveNotices(long userId, long intentionId, int buyClass) {
        // The list received here already contains the date header items that the model inserts.
        homeModel.getLiveNotices(userId, intentionId, buyClass, new OnHttpCallBack<List<LiveVideoBean>>() {
            @Override
            public void onSuccess(List<LiveVideoBean> liveNoticeList) {
                homeView.getLiveNoticesSuccess(liveNoticeList);
            }

            @Override
            public void onFail(String error) {
                homeView.getLiveNoticesFailure(error);
            }
        });
    }
}
