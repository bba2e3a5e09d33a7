/*
 * Declares the three roles of the answered-question list: a view that supplies a context and
 * receives either a page or an error message, a model that fetches a page by state and page
 * number, and a presenter that sits between them.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.answerquestion.answerornot;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.AnsweredBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

/**
 * 已回答列表
 */
public class AnsweredContract {
    public interface IAnsweredView {
        Context getcontext();
        void showMsg(String msg);
        void getDataSuccess(List<AnsweredBean> list);
    }

    interface IAlreadyAnsweredModel {
        void getAnsweredData(boolean needLogin,Context mContext, Integer state, Integer pageNum, OnHttpCallBack<List<AnsweredBean>> callBack);
    }

    interface IAlreadyAnsweredPresenter {
        void getAnsweredData(boolean havaDialog, Integer status, Integer pageNum);
    }
}
