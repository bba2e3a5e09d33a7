/*
 * Passes a page request from a list view to an AnsweredModel and sends the result back: a parsed
 * list goes to getDataSuccess, and a failure message goes to showMsg. The model is created in the
 * constructor, so each presenter has its own.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.answerquestion.answerornot;

import com.ixraria.zhuchengjiaoyu.bean.AnsweredBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

/**
 * 已回答列表
 */
public class AnsweredPresenter implements AnsweredContract.IAlreadyAnsweredPresenter {
    private AnsweredContract.IAnsweredView iAnsweredView;
    private AnsweredContract.IAlreadyAnsweredModel iAlreadyAnsweredModel;

    public AnsweredPresenter(AnsweredContract.IAnsweredView iAnsweredView) {
        this.iAnsweredView = iAnsweredView;
        iAlreadyAnsweredModel = new AnsweredModel();
    }

    @Override
    public void getAnsweredData(boolean havaDialog, Integer status, Integer pageNum) {
        // The view's context is read at request time. havaDialog is passed on as the model's login
        // flag.
        iAlreadyAnsweredModel.getAnsweredData(havaDialog,iAnsweredView.getcontext(), status, pageNum, new OnHttpCallBack<List<AnsweredBean>>() {
            @Override
            public void onSuccess(List<AnsweredBean> list) {
                iAnsweredView.getDataSuccess(list);
            }
            @Override
            public void onFail(String msg) {
                iAnsweredView.showMsg(msg);
            }
        });
    }
}
