/*
 * Declares the view and presenter roles for binding a phone number, where the presenter requests
 * SMS verification codes and drives the view's progress dialog.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.contract;

import android.content.Context;

//用户绑定手机
public interface BindContract {

    interface  View{
        void showDialog();
        void hideDialog();
        Context getContext();
    }

    interface Presenter{
        //获取验证码
        void getHttpCode(String phone,String smsType);
    }
}
