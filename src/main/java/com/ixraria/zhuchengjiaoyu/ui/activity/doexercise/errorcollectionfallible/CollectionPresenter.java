/*
 * Connects the error and collection folder view to a CollectionModel that the presenter creates
 * itself. Each action reads the context from the view when it is called, and the list action also
 * reads the TopicDataBean. The model's result then goes to the matching view method, or the error
 * text goes to showMsg. Only deletion shows a progress dialog.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.errorcollectionfallible;

import com.ixraria.zhuchengjiaoyu.bean.CollectionFolderDataBean;
import com.ixraria.zhuchengjiaoyu.bean.TabLayoutTitleBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;

import java.util.List;

public class CollectionPresenter implements CollectionContract.CollectionFolderPresenter {
    private CollectionContract.CollectionFolderView folderView;
    private CollectionContract.CollectionFolderModel folderModel;

    public CollectionPresenter(CollectionContract.CollectionFolderView folderView) {
        this.folderView = folderView;
        folderModel = new CollectionModel();
    }

    @Override
    public void getTabLayoutData(int type, int intentionId) {
        folderModel.getTabLayoutData(folderView.getcontext(), type, intentionId, new OnHttpCallBack<List<TabLayoutTitleBean>>() {
            @Override
            public void onSuccess(List<TabLayoutTitleBean> tabLayoutBeans) {
                folderView.getTabLayoutDataSuccess(tabLayoutBeans);
            }

            @Override
            public void onFail(String err) {
                folderView.showMsg(err);
            }
        });
    }

    @Override
    public void getListData() {
        // The query bean comes from the view at call time, and CollectionModel reads its subject
        // id, type and topic bank type, so the view must return a non-null bean.
        folderModel.getListData(folderView.getcontext(), folderView.getTopicBean(), new OnHttpCallBack<List<CollectionFolderDataBean>>() {
            @Override
            public void onSuccess(List<CollectionFolderDataBean> collectionFolderDataBeans) {
                folderView.getListDataSuccess(collectionFolderDataBeans);
            }

            @Override
            public void onFail(String err) {
                folderView.showMsg(err);
            }
        });
    }

    @Override
    public void deleteItemData(int topicId, int topicType) {
        // The dialog is shown before the request starts and hidden on both success and failure, so
        // it closes whichever way the model responds.
        folderView.showDialog();
        folderModel.deleteItemData(folderView.getcontext(), topicId, topicType, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                folderView.hideDialog();
                folderView.deleteItemSuccess();
            }

            @Override
            public void onFail(String err) {
                folderView.hideDialog();
                folderView.showMsg(err);
            }
        });
    }
}
