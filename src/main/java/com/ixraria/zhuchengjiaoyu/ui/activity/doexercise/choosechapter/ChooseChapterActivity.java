/*
 * Shows a subject's chapters as groups with sub-chapters and loads them through
 * ChooseChapterPresenter on start, on pull-to-refresh and on retry. Tapping a sub-chapter opens
 * ChapterExerciseActivity. The tapped group and sub-chapter indices are kept so the finished count
 * returned by that screen can be written back to the same item. StatusLayoutManager switches
 * between loading, empty, error and content views as results or messages arrive.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.choosechapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.ChooseChapterAdapter;
import com.ixraria.zhuchengjiaoyu.bean.ChooseChapterBean;
import com.ixraria.zhuchengjiaoyu.bean.DataTree;
import com.ixraria.zhuchengjiaoyu.bean.TopicDataBean;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.chapterexercise.ChapterExerciseActivity;
import com.ixraria.zhuchengjiaoyu.util.RefreshLayout;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;

import java.util.ArrayList;
import java.util.List;

public class ChooseChapterActivity extends BaseActivity implements ChooseChapterContract.IChapterView,
        BGARefreshLayout.BGARefreshLayoutDelegate,ChooseChapterAdapter.IClickItem,OnRetryListener{
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout refreshLayout;
    @Override
    protected void initStatusLayout() {
        // Starts in the loading state; the first chapter request from initView later switches it
        // to content, empty data or a message.
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.choose_chapter_content_layout)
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
        // The presenter is created in initView, so a retry before that does nothing.
        if (chooseChapterPresenter != null){
            statusLayoutManager.showLoading();
            chooseChapterPresenter.getChapterData();
        }
    }

    /**
     * Indices of the last tapped group and sub-chapter, read again in onActivityResult; each click
     * overwrites them.
     */
    private int groupItemIndex = 0;
    private int subItemIndex = 0;

    private ChooseChapterAdapter chooseChapterAdapter;
    private ChooseChapterPresenter chooseChapterPresenter;
    /**
     * Local copy of the latest chapter tree. clickItem and onActivityResult index into it, so its
     * order must match the adapter's data.
     */
    private List<DataTree<ChooseChapterBean,ChooseChapterBean>> chapterList = new ArrayList<>();
    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        // The intent's "title" extra is followed by a fixed suffix naming the chapter exercise.
        return getIntent().getStringExtra("title")+"章节练习";
    }

    @Override
    protected void initView() {
        super.initView();
        initRefreshLayout();
        setAdapter();
        // The presenter must exist before the next line, which triggers the first load directly
        // instead of waiting for a user pull.
        chooseChapterPresenter = new ChooseChapterPresenter(this);
        onBGARefreshLayoutBeginRefreshing(refreshLayout);
    }

    @Override
    public Context getcontext() {
        return this;
    }

    @Override
    public int getSubjectId() {
        // Falls back to 0 when the launching intent has no "id" extra.
        return getIntent().getIntExtra("id",0);
    }

    @Override
    public void showMsg(String msg) {
        // Stops the refresh spinner before showing the message, so a failed pull does not keep
        // spinning.
        refreshLayout.endRefreshing();
        Util.showMsg(ChooseChapterActivity.this,msg,statusLayoutManager);
    }

    @Override
    public void getChapterListSuccess(List<DataTree<ChooseChapterBean, ChooseChapterBean>> chapterList) {
        refreshLayout.endRefreshing();
        // An empty tree shows the empty-data view and leaves the previous list and adapter
        // untouched.
        if (chapterList.size() == 0){
            statusLayoutManager.showEmptyData(0,"题库更新中");
        }else {
            // The list is copied rather than kept by reference, so later clickItem lookups use
            // this activity's own list.
            this.chapterList.clear();
            this.chapterList.addAll(chapterList);
            chooseChapterAdapter.setData(chapterList);
            statusLayoutManager.showContent();
        }
    }

    private void initRefreshLayout() {
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new RefreshLayout().getRefreshLayout(this,false));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        chooseChapterPresenter.getChapterData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false turns off load-more; the model asks for every chapter in one page.
        return false;
    }
    private void setAdapter(){
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        chooseChapterAdapter = new ChooseChapterAdapter(this);
        recyclerView.setAdapter(chooseChapterAdapter);
        chooseChapterAdapter.setiClickItem(this);
    }

    @Override
    public void clickItem(int groupItemIndex, int subItemIndex) {
        this.subItemIndex = subItemIndex;
        this.groupItemIndex = groupItemIndex;
        ChooseChapterBean childBean = chapterList.get(groupItemIndex).getSubItems().get(subItemIndex);
        // A sub-chapter with no topics, or not fully done, opens directly with state 3 (continue).
        // For example, 12 of 20 finished opens at once, 0 of 0 also opens at once, and 20 of 20
        // shows the dialog.
        if (childBean.getTotalNum() == 0 || childBean.getFinishNum() != childBean.getTotalNum()){
            startDoExercise(3,childBean.getId(),childBean.getFinishNum(),childBean.getTitle(),groupItemIndex);
        }else {
            CustomDialogTipBtn customDialogTipBtn = new CustomDialogTipBtn(this);
            customDialogTipBtn.getTvTitle().setText("本章节练习题已全部做完，是否重新开始？");
            customDialogTipBtn.getSureText().setTextColor(ContextCompat.getColor(ChooseChapterActivity.this,R.color.white));
            customDialogTipBtn.getSureText().setText("查看答案");
            customDialogTipBtn.getCancelText().setText("重新开始");
            customDialogTipBtn.getCancelText().setTextColor(ContextCompat.getColor(ChooseChapterActivity.this,R.color.c3));
            // The confirm button views the answers with state 1 and keeps the finished count.
            customDialogTipBtn.setActionLisenter(view -> {
                startDoExercise(1,childBean.getId(),childBean.getFinishNum(),childBean.getTitle(),groupItemIndex);
            });
            customDialogTipBtn.setNoLisenter(view -> {
                // Restart resets the count to 0 and redraws the list before opening with state 2,
                // so the launched screen receives finishNum 0.
                childBean.setFinishNum(0);
                chooseChapterAdapter.setData(chapterList);
                startDoExercise(2,childBean.getId(),childBean.getFinishNum(),childBean.getTitle(),groupItemIndex);
            });
            customDialogTipBtn.show();
        }
    }

    /**
     *
     * @param state 1.查看答案  2.重新开始  3.继续
     * @param finishNum 完成题数
     * @param exerciseName 练习名字
     */
    private void startDoExercise(int state, int topicBankId, int finishNum, String exerciseName, int position) {
        // The bean marks a chapter run. This makes ChapterExerciseModel use the chapter endpoint
        // with this state and with topicBankId taken from the sub-chapter id.
        TopicDataBean bean = new TopicDataBean();
        bean.setState(state);
        bean.setTopicBankId(topicBankId);
        bean.setTopicBankType("CHAPTER");//CHAPTER:章节
        bean.setChapterExercise(true);
        bean.setFinishNum(finishNum);
        Intent intent = new Intent(this,ChapterExerciseActivity.class);
        intent.putExtra("bean",bean);
        // Group index 0 becomes chapter 1.
        intent.putExtra("position",position+1);//+1表示第几章
        intent.putExtra("exerciseName",exerciseName);
        // Request code 0 is the value onActivityResult checks.
        startActivityForResult(intent,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a positive "finish" extra updates the last tapped sub-chapter; a missing extra or 0
        // leaves it unchanged. resultCode is not checked.
        if (requestCode == 0){
            if (data != null){
                int finishNum = data.getIntExtra("finish",0);
                if (finishNum > 0){
                    chapterList.get(groupItemIndex).getSubItems().get(subItemIndex).setFinishNum(finishNum);
                    chooseChapterAdapter.setData(chapterList);
                }
            }
        }
    }
}
