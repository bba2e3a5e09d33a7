/*
 * Connects the view interface to SystemMsgModel. Each call reads the context and page from the
 * view at that moment, so the view must set its page before asking for data. List data goes to
 * getSystemMsgSuccess and a completed delete to deleteMsgSuccess. A failure from either call goes
 * to showMsg.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.systemmsg;

import com.ixraria.zhuchengjiaoyu.bean.SystemMsgBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class SystemMsgPresenter implements SystemMsgContract.ISystemMsgPresenter {
    private SystemMsgContract.ISystemMsgView msgView;
    private SystemMsgContract.ISystemMsgModel msgModel;

    public SystemMsgPresenter(SystemMsgContract.ISystemMsgView msgView) {
        this.msgView = msgView;
        msgModel = new SystemMsgModel();
    }

    @Override
    public void getSystemMsg() {
        // The page is fetched here rather than stored, so refresh and load-more only need to
        // change the view's page field.
        msgModel.getSystemMsg(msgView.getcontext(), msgView.getPage(), new OnHttpCallBack<List<SystemMsgBean>>() {
            @Override
            public void onSuccess(List<SystemMsgBean> systemMsgBeans) {
                msgView.getSystemMsgSuccess(systemMsgBeans);
            }
            @Override
            public void onFail(String msg) {
                msgView.showMsg(msg);
            }
        });
    }

    @Override
    public void deleteMsg(int id) {
        msgModel.deleteMsg(msgView.getcontext(), id, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                msgView.deleteMsgSuccess();
            }

            @Override
            public void onFail(String msg) {
                // Delete failures share showMsg with load failures, so they also stop the refresh
                // spinners and go through the status layout.
                msgView.showMsg(msg);
            }
        });
    }


}
