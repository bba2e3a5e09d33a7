/*
 * Connects the home view to HomeModel. Each call reads the Context from the view at call time and
 * passes it to the model. For version and order data, the model's callback is turned into the
 * view's success or fail method. The failure message is dropped, so the view only learns that the
 * call failed. Advertisement and push-tag requests pass no callback and give the view no result.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home.home;

import com.ixraria.zhuchengjiaoyu.bean.MyOrderBean;
import com.ixraria.zhuchengjiaoyu.bean.VersionBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

public class HomePresenter implements HomeContract.IHomePresenter {

    private HomeContract.IHomeView homeView;
    private HomeContract.IHomeModel homeModel;

    public HomePresenter(HomeContract.IHomeView homeView) {
        this.homeView = homeView;
        // Each presenter builds its own model in the constructor.
        homeModel = new HomeModel();
    }

    @Override
    public void getVersion() {
        homeModel.getVersion(homeView.getcontext(), new OnHttpCallBack<VersionBean>() {
            @Override
            public void onSuccess(VersionBean versionBean) {
                homeView.getVersionSuccess(versionBean);
            }

            @Override
            public void onFail(String msg) {
                homeView.getVersionFail();
            }
        });
    }

    @Override
    public void getAdvert() {
        homeModel.getAdvert(homeView.getcontext());
    }

    @Override
    public void getJpushTagId() {
        homeModel.getJpushTagId(homeView.getcontext());
    }

    @Override
    public void getOrderData() {
        homeModel.getOrderData(homeView.getcontext(), new OnHttpCallBack<MyOrderBean>() {
            @Override
            public void onSuccess(MyOrderBean bean) {
                homeView.getOrderDataSuccess(bean);
            }

            @Override
            public void onFail(String msg) {
                homeView.getOrderFail();
            }
        });
    }

}
