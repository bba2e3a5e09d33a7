/*
 * Declares the contract for the exercise home screen: popup data and the tab titles for a chosen
 * id are requested, and the results come back through the IDoView callbacks or showMsg. IDoModel
 * methods take a Context and an OnHttpCallBack, while IDoPresenter takes only the parameters and
 * leaves the Context to IDoView.getcontext.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.doexercise.doexercise;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.bean.TabLayoutTitleBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class DoExerciseContract {
    /**
     * P层与M层交互接口
     */
    interface IDoModel {
        void getPopupData(boolean flag, Context context, OnHttpCallBack<List<HomePopupBean>> callBack);

        void getTabLayoutTitle(Context context,int id, OnHttpCallBack<List<TabLayoutTitleBean>> callBack);

    }

    /**
     * View层与P层交互接口
     */
    interface IDoPresenter {
        void getPopupData(boolean flag);
        void getTabLayoutTitle(int id);
    }

    /**
     * P层与View层交互接口
     */
    public interface IDoView {
        void getPopupDataSuccess(List<HomePopupBean> popupList);
        /**
         * Has the same name as the presenter's request method, but this is the callback that
         * receives the loaded tab titles.
         */
        void getTabLayoutTitle(List<TabLayoutTitleBean> scrollList);
        void showMsg(String msg);
        Context getcontext();
    }
}
