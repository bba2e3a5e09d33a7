/*
 * Declares the three roles of the course screen's model-view-presenter split. The view shows
 * subject tabs, popup category choices and messages. The presenter takes the view's requests. The
 * model fetches the data and reports back through OnHttpCallBack.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.course.course;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.bean.TabLayoutTitleBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class CourseContract {


    interface ICourseView{
        Context getcontext();
        void showMsg(String msg);
        void getScrollDataSuccess(List<TabLayoutTitleBean> list);
        void getPopupDataSuccess(List<HomePopupBean> popupBeanList);
    }
    /**
     * The boolean in getPopupData is passed straight through to the model, which hands it to
     * MyHttpUtil as the auto-refresh flag.
     */
    interface ICoursePresenter{
        void getScorllTitleData(int typeId);
        void getPopupData(boolean isAutoRefresh);
    }
    interface ICourseModel{
        void getScorllTitleData(Context context,int typeId,OnHttpCallBack<List<TabLayoutTitleBean>> callBack);
        void getPopupData(boolean isAutoRefresh,Context context,OnHttpCallBack<List<HomePopupBean>> callBack);
    }
}
