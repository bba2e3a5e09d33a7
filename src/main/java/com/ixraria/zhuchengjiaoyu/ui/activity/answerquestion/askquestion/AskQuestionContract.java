/*
 * Groups the three interfaces of the ask-question screen: the view that supplies input and
 * receives results, the presenter actions it triggers, and the model calls that do the network
 * work and answer through OnHttpCallBack.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.answerquestion.askquestion;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.AskQuestionBean;
import com.ixraria.zhuchengjiaoyu.bean.AskSortDataBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class AskQuestionContract {

    interface IAskQuestionView {

        Context getcontext();

        void showMsg(String msg);

        void showLoading();

        void hideLoading();

        void getSortDataSuccess(List<AskSortDataBean> list);

        AskQuestionBean getAskQuestionBean();

        void postAskQuestionSuccess(String s);

        /**
         * Receives the upload token; AskQuestionAddActivity forwards it to the presenter's upFile.
         */
        void getUpTokenSuccess(String token);

        void upFileSuccess(List<String> key);
    }

    interface IAskQuestionPresenter {

        void getSortData();

        void submit();

        void getUpToken();

        void upFile(String token);
    }

    interface IAskQuestionModel {

        void getSortData(Context context, OnHttpCallBack<List<AskSortDataBean>> callBack);

        void submit(Context context, AskQuestionBean askQuestionBean, OnHttpCallBack<String> callBack);

        void getUpToken(Context context, OnHttpCallBack<String> callBack);

        /**
         * askQuestionBean supplies the local file paths, and callBack receives the storage keys
         * once every upload finishes.
         */
        void upFile(Context context, String token, AskQuestionBean askQuestionBean, OnHttpCallBack<List<String>> callBack);
    }
}
