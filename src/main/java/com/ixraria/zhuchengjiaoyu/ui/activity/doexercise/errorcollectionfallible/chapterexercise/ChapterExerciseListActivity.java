/*
 * Lists the chapters that a topic's collection folder holds, lets the user open a chapter in
 * ChapterExerciseActivity or swipe a row to delete it, and reports a total back to the caller when
 * leaving. initView creates CollectionPresenter and calls getListData; the presenter answers
 * through getListDataSuccess, which fills dataList. The adapter shares that list, so each change
 * is followed by notifyDataSetChanged. Deletion runs through deletePos: onDeleteClick or
 * onActivityResult sets it, and deleteItemSuccess removes that index. clickPos records which row
 * was opened, so the child's returned count can be stored on that row. Back, whether from the
 * title bar or the key, always goes through back(), which returns the summed finish counts.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.errorcollectionfallible.chapterexercise;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.CollectFolderChapterExerciseAdapter;
import com.ixraria.zhuchengjiaoyu.bean.CollectionFolderDataBean;
import com.ixraria.zhuchengjiaoyu.bean.TabLayoutTitleBean;
import com.ixraria.zhuchengjiaoyu.bean.TopicDataBean;
import com.ixraria.zhuchengjiaoyu.calback.OnItemClickListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.chapterexercise.ChapterExerciseActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.errorcollectionfallible.CollectionContract;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.errorcollectionfallible.CollectionPresenter;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;
import com.ixraria.zhuchengjiaoyu.view.SideslipRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题本(收藏夹)章节练习目录
 */
public class ChapterExerciseListActivity extends BaseActivity implements CollectionContract.CollectionFolderView ,OnItemClickListener, OnRetryListener{
    private SideslipRecyclerView recyclerView;
    /**
     * The same list instance is handed to the adapter, so the adapter sees every change made here.
     */
    private List<CollectionFolderDataBean> dataList =new ArrayList<>();
    private CollectFolderChapterExerciseAdapter testAdapter;
    private TopicDataBean topicDataBean;
    private CollectionPresenter collectionPresenter;
    /**
     * Index of the row last opened; onActivityResult writes the returned count into this row.
     */
    private int clickPos;
    /**
     * Index that deleteItemSuccess removes; it must be set before that method runs.
     */
    private int deletePos;
    private Dialog deleteDialog;

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.chapter_exercise_list_content_layout)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this)
                .build();
        statusLayoutManager.showLoading();
    }

    @Override
    public void onRetry() {
        // Guards against a retry that arrives before initView has created the presenter.
        if (collectionPresenter !=null){
            collectionPresenter.getListData();
        }
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        // A title "X" gives "X • 章节练习".
        return topicDataBean.getTitle()+" • 章节练习";
    }

    @Override
    protected void clickBack() {
        back();
    }

    @Override
    protected void initData() {
        super.initData();
        // Looked up here because setAdapter, called from initView, uses it.
        recyclerView=findViewById(R.id.recyclerView);
        topicDataBean= (TopicDataBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    protected void initView() {
        super.initView();
        setAdapter();
        collectionPresenter=new CollectionPresenter(this);
        collectionPresenter.getListData();
    }

    private void setAdapter(){
        LinearLayoutManager manager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // On API 23 and up, the alpha of item_do fades with the slide distance: slideX 30 of
        // maxSlideX 120 gives 1 - 0.25 = 0.75. The float cast avoids integer division.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnSlideChangeListener((sideslipItemLayout, maxSlideX, slideX, oldSlideX) -> {
                sideslipItemLayout.findViewById(R.id.item_do).setAlpha(1f - (float) slideX / maxSlideX);
            });
        } else {
            // 按侧滑状态设置编辑区域的透明度
            recyclerView.setOnStatusChangeListener((view, status) -> {
                // Status 0 is fully opaque, 1 and 2 are half transparent, and 3 is invisible; any
                // other status leaves the alpha as it was.
                switch (status) {
                    case 0:
                        view.findViewById(R.id.item_do).setAlpha(1f);
                        break;
                    case 1:
                        view.findViewById(R.id.item_do).setAlpha(0.5f);
                        break;
                    case 2:
                        view.findViewById(R.id.item_do).setAlpha(0.5f);
                        break;
                    case 3:
                        view.findViewById(R.id.item_do).setAlpha(0);
                        break;
                    default:
                        break;
                }
            });
        }
        testAdapter=new CollectFolderChapterExerciseAdapter(this, dataList);
        recyclerView.setAdapter(testAdapter);
        recyclerView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View v, int postion) {
        clickPos=postion;
        // This changes the activity's own topicDataBean, so the chapter id and the false chapter
        // flag remain set on it after the child activity is started.
        topicDataBean.setTopicBankId(dataList.get(postion).getId());
        topicDataBean.setChapterExercise(false);
        Intent intent=new Intent(this,ChapterExerciseActivity.class);
        intent.putExtra("bean",topicDataBean);
        intent.putExtra("title",topicDataBean.getTitle());
        intent.putExtra("exerciseName",dataList.get(postion).getTitle());
        // Request code 0 matches the check in onActivityResult.
        startActivityForResult(intent,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the child closes without result data, the row is left unchanged.
        if (requestCode==0&&data!=null){
            // A missing "count" also reads as 0. A chapter that comes back with 0 is removed from
            // the list here only, without a presenter call.
            int count=data.getIntExtra("count",0);
            dataList.get(clickPos).setFinishNum(count);
            if (count==0){
                deletePos=clickPos;
                deleteItemSuccess();
            }else {
                testAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDeleteClick(final int position) {
        // Stored before the dialog opens, so deleteItemSuccess removes this row once the presenter
        // confirms the delete.
        deletePos=position;
        CustomDialogTipBtn dialogTipBtn=new CustomDialogTipBtn(this);
        dialogTipBtn.getTvTitle().setText("确定从"+ topicDataBean.getTitle()+"中移除此章节？");
        dialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(this, R.color.white));
        dialogTipBtn.getCancelText().setText("取消");
        dialogTipBtn.getSureText().setText("确定");
        dialogTipBtn.getCancelText().setTextColor(ContextCompat.getColor(this, R.color.c3));
        // Confirming sends the row's id and the topic type to the presenter; the position is
        // captured by the lambda.
        dialogTipBtn.setActionLisenter(v -> collectionPresenter.deleteItemData(dataList.get(position).getId(),topicDataBean.getType()));
        dialogTipBtn.show();
    }

    @Override
    public Context getcontext() {
        return this;
    }

    @Override
    public TopicDataBean getTopicBean() {
        return topicDataBean;
    }

    @Override
    public void showDialog() {
        // Created on first use and then reused for every later delete.
        if (deleteDialog==null){
            deleteDialog=new LoadDialog().loadDialog(this,"删除中");
        }
        deleteDialog.show();
    }

    @Override
    public void hideDialog() {
        Util.closeLoadingDialog(deleteDialog);
    }

    @Override
    public void showMsg(String msg) {
        Util.showMsg(this,msg,statusLayoutManager);
    }

    @Override
    public void getTabLayoutDataSuccess(List<TabLayoutTitleBean> tabList) {

    }

    @Override
    public void getListDataSuccess(List<CollectionFolderDataBean> listData) {
        dataList.clear();
        dataList.addAll(listData);
        // An empty result shows the empty view; otherwise the adapter is refreshed and the content
        // view is shown.
        if (dataList.size()==0) {
            statusLayoutManager.showEmptyData(0,"没有该分类数据");
        }else {
            testAdapter.notifyDataSetChanged();
            statusLayoutManager.showContent();
        }
    }

    @Override
    public void deleteItemSuccess() {
        // Removes by index, so deletePos must still point at the intended row; when the last row
        // goes, the empty view is shown.
        dataList.remove(deletePos);
        if (dataList.size()==0) {
            statusLayoutManager.showEmptyData(0,"没有该分类数据");
        }else {
            testAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through back(), so the caller always receives the
        // result.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            back();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Returns the summed finish count and the topic bank type with result code 0, then finishes.
     */
    private void back(){
        Intent intent = new Intent();
        intent.putExtra("count",getCount());
        intent.putExtra("type",topicDataBean.getTopicBankType());
        setResult(0,intent);
        finish();
    }

    /**
     * Sums getFinishNum over all rows; rows with 3, 0 and 5 give 8, and an empty list gives 0.
     */
    private int getCount(){
        int count=0;
        for (CollectionFolderDataBean dataBean:dataList){
            count=count+dataBean.getFinishNum();
        }
        return count;
    }
}
