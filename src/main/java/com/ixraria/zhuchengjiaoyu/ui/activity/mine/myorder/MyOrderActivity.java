/*
 * Lists orders in a pull-to-refresh RecyclerView, fetching them a page at a time. Refresh and
 * load-more set page, byUser and isLoad, then call MyOrderPresenter, which reads those fields back
 * through the view interface. The presenter answers with getMyOrderInfoSuccess or showMsg. Results
 * go into orderList through ViewUtil.loadData, whose return value decides whether load-more may
 * run again. Tapping a confirmed order opens MyOrderDetailActivity, and tapping an unconfirmed one
 * opens OrderInfoDialogFragment; sure then marks the tapped row confirmed.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.myorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.annimon.stream.Exceptional;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.MyOrderAdapter;
import com.ixraria.zhuchengjiaoyu.bean.MyOrderBean;
import com.ixraria.zhuchengjiaoyu.calback.DialogBackListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.fragment.orderinfodialog.OrderInfoDialogFragment;
import com.ixraria.zhuchengjiaoyu.util.RefreshLayout;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements OnRetryListener, BGARefreshLayout.BGARefreshLayoutDelegate, MyOrderContract.IMyOrderView,
        DialogBackListener<String> {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout refreshLayout;
    private MyOrderPresenter myOrderPresenter;
    private MyOrderAdapter myOrderAdapter;
    /**
     * Page to request next: a refresh sets it to 1, and each load-more raises it by one.
     */
    private int page = 1;
    /**
     * Passed through the presenter to the model's request; both refresh and load-more set it to
     * true before asking.
     */
    private boolean byUser = false;
    /**
     * Backing list shared with myOrderAdapter, so changes to it appear once the adapter is
     * notified.
     */
    private List<MyOrderBean> orderList = new ArrayList<>();
    /**
     * Index of the last tapped row, -1 until an item is clicked; sure uses it to find the order to
     * update.
     */
    private int position = -1;
    /**
     * Whether load-more may fetch another page; a refresh resets it to true, and each successful
     * page replaces it with the result of ViewUtil.loadData.
     */
    private boolean isLoad = true;


    @Override
    protected void initStatusLayout() {
        // The retry action of the state views is routed to onRetry through onRetryListener(this).
        statusLayoutManager = StatusLayoutManager.newBuilder(this).contentView(R.layout.my_order_content_layout)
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
        // The presenter only exists once initView has run, and until then a retry does nothing.
        if (myOrderPresenter != null) {
            statusLayoutManager.showLoading();
            onBGARefreshLayoutBeginRefreshing(refreshLayout);
        }
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "我的课程";
    }


    @Override
    protected void initView() {
        super.initView();
        // The refresh layout and adapter are set up before the presenter is created, and the first
        // page is then requested through the same path as a pull-to-refresh.
        initRefresh();
        setAdapter();
        myOrderPresenter = new MyOrderPresenter(this);
        onBGARefreshLayoutBeginRefreshing(refreshLayout);
    }


    @Override
    public Context getcontext() {
        return this;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public boolean getByUser() {
        return byUser;
    }

    @Override
    public void showMsg(String msg) {
        if (page > 1) {
            // A failed load-more leaves the page where it was, so the next attempt asks for it again.
            page -= 1;
        }
        Util.endRefreshOrLoadMore(refreshLayout);
        Util.showMsg(this, msg, statusLayoutManager);
    }

    @Override
    public void getMyOrderInfoSuccess(List<MyOrderBean> orderList) {
        // The value returned by ViewUtil.loadData is kept in isLoad and decides whether the next
        // load-more may run.
        isLoad = ViewUtil.loadData(page, this.orderList, orderList, statusLayoutManager, refreshLayout,
                myOrderAdapter, R.drawable.img_no_data_order, "暂无课程", isLoad);
    }

    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        myOrderAdapter = new MyOrderAdapter(orderList);
        recyclerView.setAdapter(myOrderAdapter);
        // The clicked row is looked up through the adapter, and its index is kept for a later sure
        // call.
        myOrderAdapter.setOnItemClickListener((adapter, view, position) -> clickItem(myOrderAdapter.getItem(position), position));
    }

    public void clickItem(MyOrderBean bean, int position) {
        this.position = position;
        // Confirmed orders open the detail screen and unconfirmed ones show a dialog; both get the
        // order under the key "bean", which MyOrderDetailActivity reads back with
        // getSerializableExtra.
        if (bean.isSureOrNot()) {
            //跳转到详情页面
            Intent intent=new Intent(this,MyOrderDetailActivity.class);
            intent.putExtra("bean",bean);
            startActivity(intent);
        } else {
            OrderInfoDialogFragment dialogFragment = new OrderInfoDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getSupportFragmentManager(), "OrderInfoDialogFragment");
        }
    }


    @Override
    public void sure(String value) {
        // Marks the order at the last tapped index as confirmed and redraws the list, so tapping
        // it again opens the detail screen instead of the dialog; Exceptional.of captures an
        // exception thrown by the update instead of letting it propagate.
        Exceptional.of(() -> {
            orderList.get(position).setSureOrNot(true);
            if (position != -1) {
                orderList.get(position).setSureOrNot(true);
                myOrderAdapter.notifyDataSetChanged();
            }
            return 0;
        });
    }

    private void initRefresh() {
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new RefreshLayout().getRefreshLayout(this, true));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refresh) {
        if (myOrderPresenter != null) {
            isLoad = true;
            // A refresh always starts over at page 1 and re-enables load-more.
            page = 1;
            byUser = true;
            myOrderPresenter.getMyOrderInfo();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refresh) {
        if (myOrderPresenter != null) {
            // Once loadData has reported no further pages, returning false tells BGARefreshLayout
            // that no load-more was started.
            if (!isLoad) {
                return false;
            }
            // Example: after page 2 is shown this asks for page 3, and if that fails, showMsg
            // steps page back to 2.
            page += 1;
            byUser = true;
            myOrderPresenter.getMyOrderInfo();
        }
        return true;
    }
}
