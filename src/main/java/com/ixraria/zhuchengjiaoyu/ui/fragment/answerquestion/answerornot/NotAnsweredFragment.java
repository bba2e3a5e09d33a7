/*
 * Shows a paged, pull-to-refresh list of questions fetched with status 0, and opens the detail
 * screen when a row is tapped. It follows the same flow as the already-answered list: initView
 * builds the adapter, creates the presenter and starts a first-page refresh. Results arrive in
 * getDataSuccess and failures in showMsg. pageNum and isLoad are shared by refresh, load-more and
 * these callbacks. Rows are opened without waiting for a result, so nothing is marked read here.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.answerquestion.answerornot;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.NotAnsweredAdapter;
import com.ixraria.zhuchengjiaoyu.bean.AnsweredBean;
import com.ixraria.zhuchengjiaoyu.statuslayout.InnerBaseFragment;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.answerquestion.questiondetail.QuestionDetailActivity;
import com.ixraria.zhuchengjiaoyu.util.RefreshLayout;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 待回答列表
 */
public class NotAnsweredFragment extends InnerBaseFragment implements AnsweredContract.IAnsweredView, BGARefreshLayout.BGARefreshLayoutDelegate, OnRetryListener {

    /**
     * Filled by view binding, so setAdapter and initRefreshLayout depend on binding having run
     * before them.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout refreshLayout;
    private NotAnsweredAdapter notAnsweredAdapter;
    private AnsweredPresenter answeredPresenter;
    /**
     * Backing list given to the adapter, and passed with each new page to ViewUtil.loadData.
     */
    private List<AnsweredBean> list = new ArrayList<>();
    private int pageNum = 1;//页数
    /**
     * Whether more pages may be requested. It is reset to true on refresh and replaced by
     * ViewUtil.loadData's result after each page.
     */
    boolean isLoad = true;

    @Override
    protected void initView() {
        super.initView();
        setAdapter();
        answeredPresenter = new AnsweredPresenter(this);
        // The presenter is created first because onRefresh does nothing while it is null.
        onBGARefreshLayoutBeginRefreshing(refreshLayout);
    }

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(getContext())
                .contentView(R.layout.answer_fragment_layout)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this)
                .build();
        statusLayoutManager.showLoading();// 显示加载布局
    }

    @Override
    protected int titleLayoutId() {
        return 0;
    }

    @Override
    protected String titleString() {
        return null;
    }


    @Override
    protected void initRefreshLayout() {
        super.initRefreshLayout();
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new RefreshLayout().getRefreshLayout(getContext(),true));
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refresh) {
        onRefresh();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refresh) {
        // Once every page has been loaded, returns false so the refresh layout knows that no
        // load-more started.
        if (!isLoad) {//已经加载全部数据，不再执行后续操作
            return isLoad;
        }
        // Advanced before the request; showMsg steps it back if the request fails.
        pageNum++;
        //请求数据
        answeredPresenter.getAnsweredData(true,0,pageNum);
        return true;
    }

    private void setAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        notAnsweredAdapter = new NotAnsweredAdapter(list);
        recyclerView.setAdapter(notAnsweredAdapter);
        notAnsweredAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes 0 as the last argument. The already-answered list passes 1 there and
                // opens the screen for a result.
                QuestionDetailActivity.callActivity(getcontext(), notAnsweredAdapter.getItem(position),0);
            }
        });
    }


    @Override
    public Context getcontext() {
        return NotAnsweredFragment.this.getContext();
    }

    @Override
    public void showMsg(String msg) {
        Util.endRefreshOrLoadMore(refreshLayout);
        // A failed load of page 2 returns pageNum to 1, so the next load-more asks for page 2
        // again. Page 1 itself is never lowered.
        if (pageNum > 1) {
            pageNum--;
        }
        Util.showMsg(getContext(),msg,statusLayoutManager);
    }

    @Override
    public void getDataSuccess(List<AnsweredBean> answeredBeans) {
        // The returned flag decides whether later load-more calls send a request.
        isLoad = ViewUtil.loadData(pageNum,list,answeredBeans,statusLayoutManager,refreshLayout,notAnsweredAdapter, R.drawable.img_no_data_see,"暂无答疑",isLoad);
    }

    @Override
    public void onRetry() {
        // Shows the loading view before asking for page 1 again.
        statusLayoutManager.showLoading();
        onBGARefreshLayoutBeginRefreshing(refreshLayout);
    }

    public void onRefresh() {
        // Paging is reset only once the presenter exists; before initView this call does nothing.
        if (answeredPresenter != null){
            isLoad = true;
            pageNum = 1;
            //请求数据
            answeredPresenter.getAnsweredData(true,0,pageNum);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int i);
    }
}
