/*
 * Loads one tab of exercise records page by page, with pull-to-refresh and load-more, showing
 * unfinished or finished records according to its type argument. newInstance packs the topic and
 * the type into arguments. initData unpacks them, wires the adapter and the refresh layout, and
 * starts the first refresh. Refresh resets to page 1, and load-more raises the page while isLoad
 * holds. getData posts the subject id, type, page and a page size of 10, then hands the reply to
 * ViewUtil.loadData, whose result becomes the new isLoad. A result from a child activity triggers
 * a reload from page 1.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.exerciserecords;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.ExerciseRecordsAdapter;
import com.ixraria.zhuchengjiaoyu.api.BaseCallModel;
import com.ixraria.zhuchengjiaoyu.api.MyStringCallback;
import com.ixraria.zhuchengjiaoyu.api.RequestUtil;
import com.ixraria.zhuchengjiaoyu.bean.ExerciseRecordBean;
import com.ixraria.zhuchengjiaoyu.bean.TopicDataBean;
import com.ixraria.zhuchengjiaoyu.statuslayout.InnerBaseFragment;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.util.RefreshLayout;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseRecordsFragment extends InnerBaseFragment implements OnRetryListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    // 未完成
    public static int TYPE_NO_YET = 2;
    // 已完成
    public static int TYPE_ALREADY = 1;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout refreshLayout;
    /**
     * Either TYPE_NO_YET or TYPE_ALREADY, read from the arguments. It is sent as the request's
     * type and also passed to the adapter.
     */
    private int type;
    /**
     * Page number starting at 1 and sent as pageNum. Refresh resets it, load-more raises it, and a
     * failed later page lowers it again.
     */
    private int page = 1;
    /**
     * Whether more pages may be requested. Each refresh sets it to true, and each successful
     * response replaces it with the result of ViewUtil.loadData.
     */
    private boolean isLoad = true;
    /**
     * The list the adapter displays; the same instance is passed to ViewUtil.loadData with every
     * response.
     */
    private List<ExerciseRecordBean.DatasBean> data;
    private ExerciseRecordsAdapter mAdapter;
    private BGAMeiTuanRefreshViewHolder holder;
    private TopicDataBean topicDataBean;

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(getContext())
                .contentView(R.layout.fragment_exercise_records_layout)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this).build();
        // The loading view stays until a response arrives.
        statusLayoutManager.showLoading();
    }


    @Override
    public void onRetry() {
        statusLayoutManager.showLoading();
        // A retry goes through the refresh path, so it restarts at page 1.
        onBGARefreshLayoutBeginRefreshing(refreshLayout);
    }


    public static ExerciseRecordsFragment newInstance(TopicDataBean topicDataBean, int type) {
        ExerciseRecordsFragment fragment = new ExerciseRecordsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", topicDataBean);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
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
    protected void initData() {
        super.initData();
        data = new ArrayList<>();
        // Both values come from the Bundle that newInstance filled, so the fragment should be
        // created through newInstance.
        topicDataBean = (TopicDataBean) getArguments().getSerializable("bean");
        type = getArguments().getInt("type");
        mAdapter = new ExerciseRecordsAdapter(data, type, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        refreshLayout.setDelegate(this);
        //刷新头
        holder = new RefreshLayout().getRefreshLayout(getActivity(), true);
        refreshLayout.setRefreshViewHolder(holder);
        refreshLayout.setIsShowLoadingMoreView(true);

        // The first load is started directly here, without waiting for a user pull.
        onBGARefreshLayoutBeginRefreshing(refreshLayout);

    }

    /**
     * 获取数据
     */
    public void getData() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("subjectId", topicDataBean.getSubjectId());
            jsonObject.put("type", type);
            jsonObject.put("pageNum", page);
            // pageSize is sent as the string "10", while pageNum is sent as a number.
            jsonObject.put("pageSize", "10");
        } catch (JSONException e) {
            // A JSON error is only logged; the request is still sent with whatever fields were
            // already put.
            e.printStackTrace();
        }

        PostRequest<BaseCallModel<ExerciseRecordBean>> postRequest = RequestUtil.postRequest(getActivity(),
                "/member/topic/study", "/resources/topic/get_user_topic_record", jsonObject, true);
        // When RequestUtil.postRequest returns null, no request is sent.
        if (postRequest != null) {
            postRequest.execute(new MyStringCallback<BaseCallModel<ExerciseRecordBean>>(getActivity()) {
                @Override
                public void onResponseSuccess(Response<BaseCallModel<ExerciseRecordBean>> response) {
                    super.onResponseSuccess(response);
                    List<ExerciseRecordBean.DatasBean> responseData = response.body().getData().getDatas();

                    // Passes the page, list, adapter and refresh layout to ViewUtil.loadData,
                    // along with the empty-data image and text. Its return value decides whether
                    // load-more continues.
                    isLoad = ViewUtil.loadData(page, data, responseData, statusLayoutManager, refreshLayout, mAdapter, R.drawable.img_no_data_data, "您还没有做题记录", isLoad);

                    statusLayoutManager.showContent();
                }

                @Override
                public void onResponseError(int code, String msg) {
                    super.onResponseError(code, msg);
                    Util.showMsg(getActivity(), msg, statusLayoutManager);
                    // Stops the spinner on failure; a failed load-more rolls page back so the next
                    // load-more asks for that page again.
                    if (page > 1) {
                        page--;
                    }
                    Util.endRefreshOrLoadMore(refreshLayout);
                }
            });
        }

    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting isLoad first makes load-more possible again after an earlier page ran out.
        isLoad = true;
        page = 1;
        getData();
    }


    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: with isLoad true after page 2, a pull-up requests page 3. Once isLoad is false,
        // the page stays the same and no request is made.
        if (isLoad) {
            page++;
            getData();
        }
        // The returned value tells the refresh layout whether a load-more is now under way.
        return isLoad;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 whatever the requestCode and resultCode are. The data parameter here
        // is the result Intent, which shadows the record list field.
        onBGARefreshLayoutBeginRefreshing(refreshLayout);
    }
}
