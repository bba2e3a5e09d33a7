/*
 * Shows a two-column grid of test entries for one subject and opens a test when an entry is
 * tapped. It starts in the loading state and switches to the empty, content or message state as
 * results arrive. In initView the adapter is built first, and then the presenter is created and
 * asked for data. Its list is handed to the adapter, so results are copied into that same list
 * instance instead of replacing the field.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.home.onlinetest;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.OnlineTestAdapter;
import com.ixraria.zhuchengjiaoyu.bean.OldSimulationBean;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseFragment;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.dozhenti.DoZhenTiActivity;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.util.ArrayList;
import java.util.List;

public class OnlineTestFragment extends BaseFragment implements OnlineTestContract.IOlineTestView,
        OnRetryListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private OnlineTestAdapter onlineTestAdapter;
    /**
     * Shared with onlineTestAdapter, which is constructed on this instance, so it must be updated
     * in place for the grid to see changes.
     */
    private List<OldSimulationBean> testList = new ArrayList<>();
    private OnlineTestPresenter onlineTestPresenter;

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(getContext())
                .contentView(R.layout.online_test_fragment_layout)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this)
                .build();
        // Loading is shown before initView requests data, so the first request has no blank state.
        statusLayoutManager.showLoading();
    }

    @Override
    public void onRetry() {
        // A retry that arrives before initView has created the presenter does nothing.
        if (onlineTestPresenter != null) {
            statusLayoutManager.showLoading();
            onlineTestPresenter.getTestData();
        }
    }

    @Override
    protected int titleLayoutId() {
        // Returning 0 and null asks the base fragment for no title bar of its own.
        return 0;
    }

    @Override
    protected String titleString() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        // Must run before the presenter's first request, since a successful result calls
        // notifyDataSetChanged on this adapter.
        setAdapter();
        onlineTestPresenter = new OnlineTestPresenter(this);
        onlineTestPresenter.getTestData();
    }

    @Override
    public Context getcontext() {
        return getContext();
    }

    @Override
    public int getSubjectId() {
        // Reads the "id" entry of the fragment arguments and falls back to 0 when the key is
        // absent; getArguments() must be non-null.
        return getArguments().getInt("id",0);
    }

    @Override
    public void showMsg(String msg) {
        Util.showMsg(getContext(), msg, statusLayoutManager);
    }

    @Override
    public void getTestDataSuccess(List<OldSimulationBean> testList) {
        // Clears and refills the adapter-backed list, so an empty result leaves no stale entries
        // behind.
        this.testList.clear();
        this.testList.addAll(testList);
        // A response with zero items shows the empty-data view with its image and text instead of
        // an empty grid.
        if (this.testList == null || this.testList.size() == 0) {
            statusLayoutManager.showEmptyData(R.drawable.img_no_data_update, "该项目题目更新中");
        } else {
            onlineTestAdapter.notifyDataSetChanged();
            statusLayoutManager.showContent();
        }
    }

    private void setAdapter() {
        GridLayoutManager manager = new GridLayoutManager(getActivity() , 2);
        recyclerView.setLayoutManager(manager);
        onlineTestAdapter = new OnlineTestAdapter(testList);
        recyclerView.setAdapter(onlineTestAdapter);

        // Reads the tapped item from the adapter's data, flags it as a home test, and passes it
        // under "bean" together with a "topicType" extra to the answering activity.
        onlineTestAdapter.setOnItemClickListener((adapter, view, position) -> {
            OldSimulationBean bean = onlineTestAdapter.getData().get(position);
            bean.setHomeTest(true);
            Intent intent = new Intent(getContext(), DoZhenTiActivity.class);
            intent.putExtra("bean", bean);
            intent.putExtra("topicType", "在线测试");
            startActivity(intent);
        });
    }
}
