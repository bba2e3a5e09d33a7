/*
 * Declares the view, model and presenter interfaces for the home screen. The presenter's methods
 * take no arguments. The model's methods take a Context and, for version and order, a callback.
 * Only the version and order results have view callbacks; the advert and push-tag calls report
 * nothing back to the view. HomeActivity implements the view side.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home.home;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.MyOrderBean;
import com.ixraria.zhuchengjiaoyu.bean.VersionBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

/**
 * 主页：版本检查、开屏广告、推送标签、未确认订单
 */
public class HomeContract {
    interface IHomeView {
        Context getcontext();

        void getVersionSuccess(VersionBean versionBean);

        void getVersionFail();

        void getOrderDataSuccess(MyOrderBean bean);

        void getOrderFail();
    }

    interface IHomeModel {
        /**
         * Of the model methods, only the version and order requests take an OnHttpCallBack; the
         * other two return nothing to the caller.
         */
        void getVersion(Context context, OnHttpCallBack<VersionBean> callBack);

        void getAdvert(Context context);

        void getJpushTagId(Context context);

        void getOrderData(Context context, OnHttpCallBack<MyOrderBean> callBack);
    }

    interface IHomePresenter {
        void getVersion();

        void getAdvert();

        void getJpushTagId();

        void getOrderData();
    }
}
