/*
 * Shows a paged list of exam news for the intention id passed in the intent, requesting ten items
 * at a time, with pull-to-refresh, load-more and a status layout. initView wires the list and
 * starts the first request. Refresh and retry reset page to 1, load-more advances it, and every
 * request goes through getExamInfos. ViewUtil.loadData merges each page into examInfoList and
 * returns whether more may load, which gates later load-more calls. A failed request steps page
 * back so the same page is asked for again; tapping an item opens its content url in WebActivity.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home.examinfo;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.annimon.stream.Exceptional;
import com.google.gson.Gson;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.ExamInfoRecyclerAdapter;
import com.ixraria.zhuchengjiaoyu.bean.ExamInfoBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.web.WebActivity;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.RefreshLayout;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 考试资讯：所选意向的资讯列表，每页10条，点开看详情网页
 */
@Route(path = "/examinfo/examinfoactivity")
public class ExamInfoActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, OnRetryListener {
    private BGARefreshLayout refreshLayout;
    private ExamInfoRecyclerAdapter examInfoAdapter;
    /**
     * Passed to the adapter when it is built; loadData fills this list, and final keeps the
     * reference handed over unchanged.
     */
    private final List<ExamInfoBean.DataBean> examInfoList = new ArrayList<>();
    private long intentionId;
    /**
     * 1-based number of the page being requested; load-more raises it before the request and a
     * failure lowers it again.
     */
    private int page = 1;
    /**
     * Whether more pages may be requested, as last returned by loadData; refresh sets it back to
     * true.
     */
    private boolean isLoad = true;

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.recyclerview_content_layout)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this)
                .build();
        // The loading view stays until the first response or failure switches the state.
        statusLayoutManager.showLoading();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "考试资讯";
    }

    @Override
    protected void initView() {
        super.initView();
        // Defaults to 0 when the intent carries no intentionId.
        intentionId = getIntent().getLongExtra("intentionId", 0);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshViewHolder(new RefreshLayout().getRefreshLayout(this, true));
        refreshLayout.setDelegate(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is assigned inline so the click listener below can be attached to it.
        recyclerView.setAdapter(examInfoAdapter = new ExamInfoRecyclerAdapter(this, examInfoList));
        examInfoAdapter.setOnItemClickListener((view, bean) -> startActivity(new Intent(this, WebActivity.class)
                .putExtra("title", bean.getTitle()).putExtra("url", bean.getContentUrl())));
        // The first request goes out with page 1.
        getExamInfos();
    }

    @Override
    public void onRetry() {
        page = 1;
        statusLayoutManager.showLoading();
        getExamInfos();
    }

    private void getExamInfos() {
        JSONObject jsonObject = new JSONObject();
        // Exceptional.of runs the puts and captures the checked JSONException they declare. For
        // page 2 the body is {"intention":id,"pageNum":2,"pageSize":10}.
        Exceptional.of(() -> jsonObject.put("intention", intentionId).put("pageNum", page).put("pageSize", 10));
        new MyHttpUtil().getHomeData(false, this, jsonObject, "/online/exam_info/list", new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // Gson leaves data null when the response has none, so an empty list is passed
                // instead and loadData always gets a list.
                List<ExamInfoBean.DataBean> pageData = new Gson().fromJson(data, ExamInfoBean.class).getData();
                // The return value becomes isLoad, so after a page ends the list, load-more stops
                // asking.
                isLoad = ViewUtil.loadData(page, examInfoList, pageData == null ? new ArrayList<>() : pageData, statusLayoutManager,
                        refreshLayout, examInfoAdapter, 0, "暂无考试资讯", isLoad);
            }

            @Override
            public void onFail(String msg) {
                // Example: load-more moves page to 3 and fails, so page returns to 2 and the next
                // load-more asks for 3 again. A failure on page 1 leaves it at 1.
                if (page > 1) page--;
                // Stops whichever spinner is running before the message is shown.
                Util.endRefreshOrLoadMore(refreshLayout);
                Util.showMsg(ExamInfoActivity.this, msg, statusLayoutManager);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh allows load-more again even if an earlier page had ended the list.
        isLoad = true;
        page = 1;
        getExamInfos();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells BGARefreshLayout that there is nothing more to load, so it shows
        // no load-more state and page stays the same.
        if (isLoad) {
            page++;
            getExamInfos();
        }
        return isLoad;
    }
}
