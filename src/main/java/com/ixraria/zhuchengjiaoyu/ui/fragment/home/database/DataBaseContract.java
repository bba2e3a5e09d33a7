/*
 * Groups the view, presenter and model interfaces of a data-base listing screen. The presenter
 * receives a request, asks the model to load data through an OnHttpCallBack, and reports results
 * to the view's success methods.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.home.database;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.DataBaseBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class DataBaseContract {
    /**
     * Implemented by the screen; `freeOrNot` and `getSubjectId` supply query inputs, and the two
     * success methods receive loaded lists.
     */
    interface IDataBaseView {
        void getDataBaseSuccess(List<DataBaseBean> list);

        void getLoadUrlSuccess(List<DataBaseBean> list);

        Context getcontext();

        void showMsg(String s);

        void showDialog();

        void hideDialog();

        boolean freeOrNot();

        int getSubjectId();
    }

    interface IDataBasePresenter {
        void getDataBase(boolean b, int subjectId);

        void getLoadUrl(String contentId, String contentType);
    }

    interface IDataBaseModel {
        /**
         * `page` selects which page of results to load; the result or failure is delivered through
         * `onHttpCallBack`.
         */
        void getDataBase(boolean isFree, boolean showDialog, Context context, int subjectId, int page, OnHttpCallBack<List<DataBaseBean>> onHttpCallBack);

        void getLoadUrl(Context context, String contentId, String contentType, OnHttpCallBack<List<DataBaseBean>> onHttpCallBack);
    }
}
