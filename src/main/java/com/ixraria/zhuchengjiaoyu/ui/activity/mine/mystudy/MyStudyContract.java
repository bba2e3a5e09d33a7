/*
 * Defines the model-view-presenter contract for the study report screen. The presenter starts two
 * loads, category groups and then subjects for one category id. The model performs them and
 * answers through OnHttpCallBack, and the view receives either the parsed lists or a message.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.mystudy;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.bean.TabLayoutTitleBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class MyStudyContract {

    public interface IMyStudyView{
        /**
         * Supplies the Context that the presenter passes into each model request.
         */
        Context getcontext();
        void showMsg(String msg);
        void getPopupDataSuccess(List<HomePopupBean> popupList);
        void getTablayoutSuccess(List<TabLayoutTitleBean> tablayoutList);
    }
    
    public interface IMyStudyPresenter{
        void getPopupData();
        void getSubjectData(int id);
    }
    
    public interface IMyStudyModel{
        void getPopupData(Context context, OnHttpCallBack<List<HomePopupBean>> httpCallBack);
        void getSubjectData(Context context,int id, OnHttpCallBack<List<TabLayoutTitleBean>> httpCallBack);
    }
    
}
