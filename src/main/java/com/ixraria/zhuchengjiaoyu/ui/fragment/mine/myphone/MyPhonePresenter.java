/*
 * Links a phone view to MyPhoneModel. Each action reads the context and input from the view at
 * call time, runs the model request and turns the result into view calls. checkOldPhone and
 * changePhone wrap the request in showDialog and hideDialog. getCode shows no dialog and gets no
 * result back.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.mine.myphone;

import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

public class MyPhonePresenter implements MyPhoneContract.IMyPhonePresenter {
    private MyPhoneContract.IMyPhoneView phoneView;
    private MyPhoneContract.IMyPhoneModel phoneModel;

    public MyPhonePresenter(MyPhoneContract.IMyPhoneView phoneView) {
        this.phoneView = phoneView;
        // Each presenter builds its own model and holds its view for its whole life.
        this.phoneModel = new MyPhoneModel();
    }

    @Override
    public void getCode() {
        phoneModel.getCode(phoneView.getcontext(), phoneView.getInfo());
    }

    @Override
    public void checkOldPhone() {
        phoneView.showDialog();
        phoneModel.checkOldPhone(phoneView.getcontext(), phoneView.getInfo(), new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String jsonResult) {
                // Here the success callback runs before the loading dialog is closed.
                phoneView.checkOldPhoneSuccess();
                phoneView.hideDialog();
            }

            @Override
            public void onFail(String msg) {
                phoneView.showErrorMsg(msg);
                phoneView.hideDialog();
            }
        });
    }

    @Override
    public void changePhone() {
        phoneView.showDialog();
        phoneModel.changePhone(phoneView.getcontext(), phoneView.getInfo(),
                new OnHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String jsonResult) {
                        // The loading dialog is closed before the success dialog or error message
                        // appears, so it is not left on top of them.
                        phoneView.hideDialog();
                        phoneView.changePhoneSuccess();
                    }

                    @Override
                    public void onFail(String msg) {
                        phoneView.hideDialog();
                        phoneView.showErrorMsg(msg);
                    }
                });
    }
}
