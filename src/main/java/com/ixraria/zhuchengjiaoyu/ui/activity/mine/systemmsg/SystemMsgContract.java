/*
 * Declares the three roles of the system-message screen: the model runs the list and delete
 * requests and answers through OnHttpCallBack, the view supplies context and page number and
 * receives results, and the presenter connects the two.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.systemmsg;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.SystemMsgBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class SystemMsgContract {
    interface ISystemMsgModel {
        /**
         * Results arrive through the callback rather than as a return value.
         */
        void getSystemMsg(Context context, int page, OnHttpCallBack<List<SystemMsgBean>> callBack);
        void deleteMsg(Context context, int id, OnHttpCallBack<String> callBack);
    }

    interface ISystemMsgView {
        Context getcontext();

        int getPage();

        void showMsg(String msg);

        void getSystemMsgSuccess(List<SystemMsgBean> systemMsgList);

        void deleteMsgSuccess();
    }

    interface ISystemMsgPresenter {
        void getSystemMsg();
        void deleteMsg(int id);
    }
}
