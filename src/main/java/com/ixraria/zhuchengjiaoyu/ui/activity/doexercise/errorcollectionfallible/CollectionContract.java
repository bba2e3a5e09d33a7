/*
 * Groups the three roles of the error and collection folder screen. The view supplies a Context
 * and the TopicDataBean query, and receives tab titles, list rows, delete results and messages.
 * The presenter exposes the three actions, and the model runs each request against a Context and
 * reports through an OnHttpCallBack.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.errorcollectionfallible;

import android.content.Context;

import com.ixraria.zhuchengjiaoyu.bean.CollectionFolderDataBean;
import com.ixraria.zhuchengjiaoyu.bean.TabLayoutTitleBean;
import com.ixraria.zhuchengjiaoyu.bean.TopicDataBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class CollectionContract {
    public interface CollectionFolderView {
        Context getcontext();

        TopicDataBean getTopicBean();

        void getTabLayoutDataSuccess(List<TabLayoutTitleBean> data);

        void getListDataSuccess(List<CollectionFolderDataBean> data);

        void deleteItemSuccess();

        void showDialog();

        void hideDialog();

        void showMsg(String msg);
    }

    public interface CollectionFolderPresenter {
        void getTabLayoutData(int type,int intentionId);

        void getListData();

        /**
         * The second argument reaches the model's topicType parameter unchanged in
         * CollectionPresenter.
         */
        void deleteItemData(int topicId, int folderType);
    }

    public interface CollectionFolderModel {
        void getTabLayoutData(Context context,int type,int intentionId,OnHttpCallBack<List<TabLayoutTitleBean>> callBack);

        void getListData(Context context, TopicDataBean topicBean, OnHttpCallBack<List<CollectionFolderDataBean>> callBack);

        void deleteItemData(Context context, int topicId, int topicType, OnHttpCallBack<String> callBack);
    }
}
