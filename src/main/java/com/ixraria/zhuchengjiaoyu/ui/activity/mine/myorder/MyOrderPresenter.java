/*
 * Links the order-list view to MyOrderModel. Each getMyOrderInfo call reads byUser, context and
 * page from the view at that moment, so the view must update them before calling. A successful
 * list goes to getMyOrderInfoSuccess, and a failure message goes to showMsg.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.myorder;

import com.ixraria.zhuchengjiaoyu.bean.MyOrderBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class MyOrderPresenter implements MyOrderContract.IMyOrderPresenter {
    //V 和 M 的桥梁
    private MyOrderContract.IMyOrderView orderView;
    private MyOrderContract.IMyOrderModel orderModel;
    public MyOrderPresenter(MyOrderContract.IMyOrderView orderView){
        this.orderView=orderView;
        orderModel=new MyOrderModel();
    }

    @Override
    public void getMyOrderInfo() {
        orderModel.getMyOrderInfo(orderView.getByUser(),orderView.getcontext(), orderView.getPage(), new OnHttpCallBack<List<MyOrderBean>>() {
            @Override
            public void onSuccess(List<MyOrderBean> myOrderBeans) {
                orderView.getMyOrderInfoSuccess(myOrderBeans);
            }
            @Override
            public void onFail(String failJson) {
                orderView.showMsg(failJson);
            }
        });
    }
}
