/*
 * Shows a paged, pull-to-refresh list of questions fetched with status 1, and marks an entry as
 * read when its detail screen returns a result. Views are looked up in initData. initView then
 * builds the adapter, creates the presenter and starts the first refresh. The presenter answers
 * through getDataSuccess or showMsg. pageNum and isLoad are shared by refresh, load-more and those
 * callbacks: refresh resets them to page 1, load-more advances the page first, and a failure steps
 * it back.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.answerquestion.answerornot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.AlreadyAnsweredAdapter;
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
 * 已回答列表
 */
public class AlreadyAnsweredFragment extends InnerBaseFragment implements AnsweredContract.IAnsweredView, BGARefreshLayout.BGARefreshLayoutDelegate, OnRetryListener {
    /**
     * Request code used when opening the detail screen, and matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_CHECK = 10;
    private AnsweredPresenter answeredPresenter;
    private AlreadyAnsweredAdapter mAdapter;
    /**
     * Backing list given to the adapter, and passed with each new page to ViewUtil.loadData.
     */
    private List<AnsweredBean> mList = new ArrayList<>();
    private int pageNum = 1;//页数
    /**
     * Whether more pages may be requested. It is set from ViewUtil.loadData's return value and
     * reset to true on refresh, and load-more does nothing while it is false.
     */
    private boolean isLoad = true;
    private BGARefreshLayout refreshLayout;
    private RecyclerView alreadyAnsweredListView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CHECK:
                if (resultCode == Activity.RESULT_OK) {
                    // Finds every row whose id equals that of the bean returned under
                    // "ANSWER_BEAN", sets it read (1) and redraws only that row instead of the
                    // whole list.
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        if (mAdapter.getData().get(i).getId() == ((AnsweredBean) data.getSerializableExtra("ANSWER_BEAN")).getId()) {
                            mAdapter.getData().get(i).setRead(1);
                            mAdapter.notifyItemChanged(i);

                        }
                    }
                }

                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // setAdapter uses the list and refresh views found by findView in initData, so initData
        // must have run first.
        setAdapter();
        // The presenter must exist before the refresh below, because onRefresh does nothing while
        // it is null.
        answeredPresenter = new AnsweredPresenter(this);
        onBGARefreshLayoutBeginRefreshing(refreshLayout);
    }

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(getContext()).contentView(R.layout.already_answered_fragment_layout)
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
        // This inner fragment supplies no title layout id and no title text.
        return 0;
    }

    @Override
    protected String titleString() {
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        findView();

    }

    @Override
    protected void initRefreshLayout() {
        super.initRefreshLayout();
        // This fragment receives the refresh and load-more callbacks.
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new RefreshLayout().getRefreshLayout(getContext(), true));
    }

    @Override
    protected void setListener() {
        super.setListener();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the tapped question for a result under REQUEST_CODE_CHECK and passes 1 as the
            // last argument; the not-answered list passes 0.
            QuestionDetailActivity.callActivityForResult(getActivity(), REQUEST_CODE_CHECK, mAdapter.getData().get(position), 1);
        });
    }

    private void setAdapter() {
        mAdapter = new AlreadyAnsweredAdapter(mList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getcontext());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        alreadyAnsweredListView.setLayoutManager(linearLayoutManager);
        alreadyAnsweredListView.setHasFixedSize(true);
        alreadyAnsweredListView.setNestedScrollingEnabled(false);
        alreadyAnsweredListView.setAdapter(mAdapter);
        refreshLayout.setIsShowLoadingMoreView(true);
    }

    private void findView() {
        alreadyAnsweredListView = (RecyclerView) findViewById(R.id.already_answered_listview);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
    }


    @Override
    public Context getcontext() {
        return AlreadyAnsweredFragment.this.getContext();
    }

    @Override
    public void showMsg(String msg) {
        Util.endRefreshOrLoadMore(refreshLayout);
        // Load-more raises pageNum before it sends the request, so a failure steps the page back.
        // A failed request for page 3 leaves pageNum at 2, and the next load-more asks for page 3
        // again. Page 1 is never lowered.
        if (pageNum > 1) {
            pageNum--;
        }
        Util.showMsg(getContext(),msg,statusLayoutManager);
    }

    @Override
    public void getDataSuccess(List<AnsweredBean> list) {
        // ViewUtil.loadData receives the current page, the backing list and the new page. Its
        // return value decides whether further load-more requests are sent.
        isLoad = ViewUtil.loadData(pageNum,mList,list,statusLayoutManager,refreshLayout,mAdapter, R.drawable.img_no_data_see,"暂无答疑",isLoad);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refresh) {
        onRefresh();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refresh) {
        // Returning false tells the refresh layout that no load-more was started.
        if (!isLoad) {//已经加载全部数据，不再执行后续操作
            return isLoad;
        }
        // The page is advanced before the request; showMsg undoes this if the request fails.
        pageNum++;
        //请求数据
        answeredPresenter.getAnsweredData(true,1,pageNum);
        return true;
    }

    /**
     * 无数据的view点击重新加载数据时回调
     */
    @Override
    public void onRetry() {
        // Shows the loading view again before repeating the first-page request.
        statusLayoutManager.showLoading();
        onBGARefreshLayoutBeginRefreshing(refreshLayout);
    }

    public void onRefresh() {
        // Before initView creates the presenter this call does nothing, so an early refresh is
        // dropped rather than failing.
        if (answeredPresenter != null){
            isLoad = true;
            pageNum = 1;
            //请求数据
            answeredPresenter.getAnsweredData(true,1,pageNum);
        }
    }
}
