/*
 * Passes view requests to the model and the model's callbacks back to the view. getDataBase and
 * getLoadUrl each read what they need from the view when called, then hand a callback to the model
 * that forwards a result list or failure message to the view. The constructor creates the model,
 * so each presenter owns one model instance.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.home.database;

import com.ixraria.zhuchengjiaoyu.bean.DataBaseBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class DataBasePresenter implements DataBaseContract.IDataBasePresenter {

    private DataBaseContract.IDataBaseView dataBaseView;

    private DataBaseContract.IDataBaseModel dataBaseModel;

    public DataBasePresenter(DataBaseContract.IDataBaseView dataBaseView){
        this.dataBaseView = dataBaseView;
        dataBaseModel = new DataBaseModel();
    }


    @Override
    public void getDataBase(boolean isRefresh,int page) {
        // The free flag, context and subject id are read from the view on every call, so a change
        // of filter is picked up by the next page request.
        dataBaseModel.getDataBase(dataBaseView.freeOrNot(), isRefresh, dataBaseView.getcontext(), dataBaseView.getSubjectId(), page, new OnHttpCallBack<List<DataBaseBean>>() {
            @Override
            public void onSuccess(List<DataBaseBean> s) {
                dataBaseView.getDataBaseSuccess(s);
            }

            @Override
            public void onFail(String msg) {
                dataBaseView.showMsg(msg);
            }
        });
    }

    @Override
    public void getLoadUrl(String netId,String takeNetId) {
        // The dialog is shown before the request, and both callback branches hide it before
        // reporting, so it never stays open after a reply.
        dataBaseView.showDialog();
        dataBaseModel.getLoadUrl(dataBaseView.getcontext(), netId, takeNetId, new OnHttpCallBack<List<DataBaseBean>>() {
            @Override
            public void onSuccess(List<DataBaseBean> s) {
                dataBaseView.hideDialog();
                dataBaseView.getLoadUrlSuccess(s);
            }

            @Override
            public void onFail(String msg) {
                dataBaseView.hideDialog();
                dataBaseView.showMsg(msg);
            }
        });
    }
}
