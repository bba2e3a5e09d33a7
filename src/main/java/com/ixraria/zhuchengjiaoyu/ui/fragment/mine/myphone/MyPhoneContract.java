/*
 * Groups the three interfaces of the phone-change flow: the view that both fragments implement,
 * the model that performs the requests, and the presenter that links them. All three are
 * package-private, so only classes in this package can implement or call them.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.mine.myphone;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.UserInfo;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

public class MyPhoneContract {
    interface IMyPhoneView {
        Context getcontext();

        UserInfo getInfo();

        void showErrorMsg(String msg);

        void showDialog();

        void hideDialog();

        /**
         * Each view implements both result methods and leaves empty the one it never triggers.
         */
        void checkOldPhoneSuccess();

        void changePhoneSuccess();
    }

    interface IMyPhoneModel {
        /**
         * 获取验证码
         */
        void getCode(Context context, UserInfo info);

        /**
         * 检查旧手机号
         */
        void checkOldPhone(Context context, UserInfo info, OnHttpCallBack<String> callBack);

        /**
         * 保存新手机号
         */
        void changePhone(Context context, UserInfo info, OnHttpCallBack<String> callBack);
    }

    interface IMyPhonePresenter {
        /**
         * 获取验证码
         */
        void getCode();

        /**
         * 检查旧手机号
         */
        void checkOldPhone();

        /**
         * 保存新手机号
         */
        void changePhone();
    }
}
