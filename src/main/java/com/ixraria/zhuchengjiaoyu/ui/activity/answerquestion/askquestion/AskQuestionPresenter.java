/*
 * Acts as the presenter for the ask-question screen. It builds its own AskQuestionModel and passes
 * each view request to it, together with the view's context and, for submit and upload, the
 * question bean. Each callback result goes back to the view. submit, getUpToken and upFile show
 * the loading indicator before the call and hide it in their callbacks, except when a token
 * request succeeds. getSortData shows no loading.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.answerquestion.askquestion;

import com.ixraria.zhuchengjiaoyu.bean.AskSortDataBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class AskQuestionPresenter implements AskQuestionContract.IAskQuestionPresenter {

    private AskQuestionContract.IAskQuestionView iAskQuestionView;

    private AskQuestionContract.IAskQuestionModel iAskQuestionModel;

    public AskQuestionPresenter(AskQuestionContract.IAskQuestionView iAskQuestionView) {
        this.iAskQuestionView = iAskQuestionView;
        iAskQuestionModel = new AskQuestionModel();
    }


    @Override
    public void getSortData() {
        // Category loading shows no loading indicator. A failure only produces a message, and
        // getSortDataSuccess is not called.
        iAskQuestionModel.getSortData(iAskQuestionView.getcontext(), new OnHttpCallBack<List<AskSortDataBean>>() {
            @Override
            public void onSuccess(List<AskSortDataBean> bean) {
                iAskQuestionView.getSortDataSuccess(bean);
            }

            @Override
            public void onFail(String msg) {
                iAskQuestionView.showMsg(msg);
            }
        });
    }

    @Override
    public void submit() {
        iAskQuestionView.showLoading();
        // The question bean is read from the view at the moment of submitting, so it carries
        // whatever the form holds then.
        iAskQuestionModel.submit(iAskQuestionView.getcontext(), iAskQuestionView.getAskQuestionBean(), new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String bean) {
                // On success the server's returned string is ignored and a fixed message is
                // reported instead.
                iAskQuestionView.postAskQuestionSuccess("操作成功");
                iAskQuestionView.hideLoading();
            }

            @Override
            public void onFail(String msg) {
                // A failure goes to the same view method as a success, carrying the failure
                // message, so the view receives both outcomes in one place.
                iAskQuestionView.postAskQuestionSuccess(msg);
                iAskQuestionView.hideLoading();
            }
        });
    }

    @Override
    public void getUpToken() {
        // On success the loading shown here stays up until a later step such as upFile hides it;
        // on failure it is hidden here.
        iAskQuestionView.showLoading();
        iAskQuestionModel.getUpToken(iAskQuestionView.getcontext(), new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String bean) {
                iAskQuestionView.getUpTokenSuccess(bean);
            }

            @Override
            public void onFail(String msg) {
                iAskQuestionView.showMsg(msg);
                iAskQuestionView.hideLoading();
            }
        });
    }

    @Override
    public void upFile(String token) {
        iAskQuestionView.showLoading();
        // The upload uses the token passed in and the question bean read now, and the resulting
        // list of strings goes to upFileSuccess.
        iAskQuestionModel.upFile(iAskQuestionView.getcontext(), token, iAskQuestionView.getAskQuestionBean(), new OnHttpCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> bean) {
                iAskQuestionView.upFileSuccess(bean);
                iAskQuestionView.hideLoading();
            }

            @Override
            public void onFail(String msg) {
                iAskQuestionView.showMsg(msg);
                iAskQuestionView.hideLoading();
            }
        });
    }
}
