/*
 * Connects the personal-center view to a PersonalModel that the presenter creates itself, reading
 * the context and user info from the view on every call. Results go back through view callbacks.
 * The avatar change is split so that each step returns to the view, which has to start the next:
 * token, then file upload with that token, then reporting the uploaded key. Every failure path
 * hides the loading indicator before showing a message.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter;

import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.io.File;

public class PersonalPresenter implements PersonalContract.IPersonalPresenter {

    private PersonalContract.IPersonalModel personalModel;
    private PersonalContract.IPersonalView personalView;

    public PersonalPresenter(PersonalContract.IPersonalView view){
        this.personalView = view;
        personalModel = new PersonalModel();
    }

    @Override
    public void saveUserInfo() {
        personalModel.saveUserInfo(personalView.getcontext(), personalView.getUserInfo(), new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                personalView.saveBaseInfoSuccess(s);
            }

            // Success only forwards the reply to the view; the loading indicator is hidden here
            // only on failure.
            @Override
            public void onFail(String msg) {
                personalView.hideLoading();
                personalView.showMsg(msg);
            }
        });
    }

    @Override
    public void getUpFileToken() {
        personalModel.getUpFileToken(personalView.getcontext(), new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String token) {
                personalView.getUpTokenSuccess(token);
            }

            @Override
            public void onFail(String msg) {
                // The model's own message is discarded and replaced with a fixed avatar-upload
                // failure text.
                personalView.hideLoading();
                personalView.showMsg("上传头像失败");
            }
        });

    }

    @Override
    public void saveInfoToSp() {
        personalModel.saveInfoToSp(personalView.getcontext(),personalView.getUserInfo());
    }

    @Override
    public void upFile(String token, File file) {
        personalModel.upFile(personalView.getcontext(), token, file, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                personalView.upFileSuccess(s);

            }

            @Override
            public void onFail(String msg) {
                personalView.hideLoading();
                personalView.showMsg(msg);
            }
        });
    }

    @Override
    public void upFileNameToService(String name,long size) {
        personalModel.upFileNameToService(personalView.getcontext(), name,size,new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                personalView.hideLoading();
            }

            @Override
            public void onFail(String msg) {
                personalView.hideLoading();
                personalView.showMsg(msg);
            }
        });
    }
}
