/*
 * Lists the user's sign-in records page by page, ten per page. The first page is requested from
 * initView, and again on pull-to-refresh and on the status layout's retry; load-more asks for the
 * next page only while isLoad is true. Each response is parsed with Gson and handed, with the
 * views, to ViewUtil.loadData, whose return value becomes the new isLoad. signRecordList is shared
 * with the adapter and ends with one blank SignRecordBean used as a footer row, which is taken off
 * before each merge and put back after it.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.signinrecord;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.annimon.stream.Exceptional;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.SignRecordRecyclerAdapter;
import com.ixraria.zhuchengjiaoyu.bean.SignRecordBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.RefreshLayout;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 签到记录
 */

@Route(path = "/signinrecord/signinrecordactivity")
public class SignInRecordActivity extends BaseActivity {
    @BindView(R.id.sign_refresh_layout)
    BGARefreshLayout signRefreshLayout;

    @BindView(R.id.sign_recycler_view)
    RecyclerView signRecyclerView;

    /**
     * Whether load-more may fetch another page; a refresh sets it true, and each loadData call
     * replaces it.
     */
    private boolean isLoad = true;


    /**
     * The same instance the adapter displays, so every change here is followed by a notify call.
     */
    private List<SignRecordBean> signRecordList;

    /**
     * 1-based page counter; the getSignRecordList parameter of the same name shadows it inside the
     * callbacks.
     */
    private int pageNum;
    private static final int DEFAULT_PAGE_SIZE = 10;
    private int pageSize = DEFAULT_PAGE_SIZE;

    public static void startSelf(@NonNull Context context) {
        context.startActivity(new Intent(context, SignInRecordActivity.class));
    }

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.activity_sign_in_record)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(() -> {
                    //显示正在加载中视图
                    statusLayoutManager.showLoading();
                    // Retry restarts from the first page.
                    pageNum = 1;
                    getSignRecordList(pageNum, pageSize);
                })
                .build();
        //显示正在加载中视图
        statusLayoutManager.showLoading();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "签到记录";
    }


    @Override
    protected void initData() {
        super.initData();
        ARouter.getInstance().inject(this);
        // Must exist before initView hands it to the adapter.
        signRecordList = new ArrayList<>();
    }


    @Override
    protected void initView() {
        super.initView();
        initRefreshLayout();

        initRecyclerView();

        pageNum = 1;
        // Requested only after the refresh layout and adapter are set up, because the response
        // callbacks use both.
        getSignRecordList(pageNum, pageSize);
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    private void initRefreshLayout() {

        //创建更新头部
        RefreshLayout refreshLayout = new RefreshLayout();

        signRefreshLayout.setRefreshViewHolder(refreshLayout.getRefreshLayout(SignInRecordActivity.this, true));

        signRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // A refresh re-enables load-more, which an earlier loadData call may have turned
                // off.
                isLoad = true;
                pageNum = 1;
                getSignRecordList(pageNum, pageSize);
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                if (isLoad) {
                    pageNum++;
                    getSignRecordList(pageNum, pageSize);
                }
                // Returning false tells BGARefreshLayout not to start a load-more, and the page
                // counter is then left unchanged.
                return isLoad;
            }
        });
    }

    private void initRecyclerView() {
        RecyclerView.Adapter adapter = new SignRecordRecyclerAdapter(signRecordList);
        signRecyclerView.setAdapter(adapter);
        signRecyclerView.setItemAnimator(new DefaultItemAnimator());
        signRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }


    private void getSignRecordList(int pageNum, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        // The body is {"pageNum": n, "pageSize": 10}; Exceptional.of catches a JSONException from
        // put instead of letting it escape.
        Exceptional.of(() -> jsonObject.put("pageNum", pageNum)
                .put("pageSize", pageSize));

        MyHttpUtil myHttpUtil = new MyHttpUtil();
        myHttpUtil.getDataNotSame(false, this, "/auth/user/current", "/auth/user/sign_record", jsonObject, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String results) {
                List<SignRecordBean> signRecordBeanList = new Gson().fromJson(results, new TypeToken<List<SignRecordBean>>() {
                }.getType());

                //去掉bottom
                if (!signRecordList.isEmpty()) {
                    // Drops the footer: with 10 records plus the footer the size is 11, so index
                    // 10 is removed and position 10 is reported.
                    signRecordList.remove((signRecordList.size() - 1));
                    signRecyclerView.getAdapter().notifyItemRemoved(signRecordList.size());
                }

                // pageNum here is the requested page, not the field.
                isLoad = ViewUtil.loadData(pageNum, signRecordList, signRecordBeanList, statusLayoutManager, signRefreshLayout, signRecyclerView.getAdapter(), 0, "暂无签到记录", isLoad);

                //添加bottom
                signRecordList.add(new SignRecordBean());
                // The footer is re-added after each successful response, at the last position.
                signRecyclerView.getAdapter().notifyItemInserted(signRecordList.size() - 1);
            }

            @Override
            public void onFail(String error) {
                if (pageNum > 1) {
                    // Undoes the increment so the next load-more asks for the same page again; a
                    // failed page 3 sets the field back to 2, while a failure on page 1 leaves it
                    // at 1.
                    SignInRecordActivity.this.pageNum = pageNum - 1;
                }
                Util.endRefreshOrLoadMore(signRefreshLayout);

                String errorMsg = Util.showMsgWithoutEmpty(SignInRecordActivity.this, error, statusLayoutManager);
                // Only a non-empty message leads to loadData with an empty page, which updates
                // isLoad and the status views; the footer is not touched on failure.
                if (!errorMsg.isEmpty()) {
                    isLoad = ViewUtil.loadData(pageNum, signRecordList, Collections.emptyList(), statusLayoutManager, signRefreshLayout, signRecyclerView.getAdapter(), 0, "暂无签到记录", isLoad);
                }
            }
        });
    }


}
