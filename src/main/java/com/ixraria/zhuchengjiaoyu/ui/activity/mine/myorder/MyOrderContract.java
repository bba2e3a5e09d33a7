/*
 * Declares the model, view and presenter roles for the order list: the presenter pulls byUser,
 * context and page from the view, hands them to the model, and returns the results to the view.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.myorder;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.MyOrderBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class MyOrderContract {
    //IMyOrder 命名规则
    //Model表示模型，即数据存取
    interface IMyOrderModel {
        void getMyOrderInfo(boolean byUser, Context context, int page, OnHttpCallBack<List<MyOrderBean>> httpCallBack);
    }

    //View 表示视图，即与用户交互
    interface IMyOrderView {
        boolean getByUser();
        Context getcontext();
        int getPage();
        void getMyOrderInfoSuccess(List<MyOrderBean> orderList);
        void showMsg(String msg);
    }

    //Presenter 表示 Model 和 View 的协调者
    //负责数据整合和逻辑处理
    interface IMyOrderPresenter {
        void getMyOrderInfo();
    }
}
