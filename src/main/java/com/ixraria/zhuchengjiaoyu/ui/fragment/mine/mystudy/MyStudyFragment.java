/*
 * Shows a per-subject study report as a list. The fragment starts in a loading state and requests
 * the report for the subject id passed in its arguments. Each returned JSON object becomes a
 * parent row with one child row of counters. It then shows the list, or an empty, error or failure
 * view. findView must have stored recyclerView before any response reaches setAdapter. The retry
 * action reruns the same request, and the shared datas list is cleared on each parse so repeated
 * loads do not stack rows.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.mine.mystudy;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.MyStudyAdapter;
import com.ixraria.zhuchengjiaoyu.bean.DataTree;
import com.ixraria.zhuchengjiaoyu.bean.MyStudyBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseFragment;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:我的学习报告
 */
public class MyStudyFragment extends BaseFragment implements OnRetryListener {
    /**
     * Set by findView; setAdapter dereferences it, so it must be assigned before any response is
     * parsed.
     */
    private RecyclerView recyclerView;
    /**
     * Parent/child rows handed to the adapter; the same list is reused across loads and cleared at
     * the start of each parse.
     */
    List<DataTree<MyStudyBean,MyStudyBean>> datas = new ArrayList<>();

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(getContext())
                .contentView(R.layout.my_study_fragment_layout)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this)
                .build();
        // The loading view stays until setAdapter, the parse error branch or the failure callback
        // replaces it.
        statusLayoutManager.showLoading();
    }
    @Override
    public void onRetry() {
        // Retrying repeats the full request; the old rows are dropped when the new response is
        // parsed.
        getStudyData();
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
        findView();
    }
    @Override
    protected void initView() {
        super.initView();
        getStudyData();
    }
    //获取我的学习报告数据
    private void getStudyData() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Bundle.getInt yields 0 when no "id" was passed, so a missing argument sends
            // subjectId 0 rather than failing here.
            jsonObject.put("subjectId",getArguments().getInt("id"));
            new MyHttpUtil().getDataNotSame(false, getContext(), "/member/media/study", "/auth/member/get_study_record", jsonObject, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String json) {
                    parseStudyJson(json);
                }

                @Override
                public void onFail(String msg) {
                    Util.showMsg(getContext(),msg,statusLayoutManager);
                }
            });
        } catch (JSONException e) {
            // Only the put above can throw here; the request is then never sent and the loading
            // view stays.
            e.printStackTrace();
        }

    }
    //解析json数据
    private void parseStudyJson(String json) {
        try {
            datas.clear();
            // The body must be a top-level JSON array; anything else, or a non-object element,
            // throws and shows the error view.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                MyStudyBean fatherBean = new MyStudyBean();
                fatherBean.setExamSeasonName(object.optString("examSeasonName"));

                List<MyStudyBean> childList = new ArrayList<>();
                MyStudyBean childBean = new MyStudyBean();
                // Every element gets exactly one child holding all nine counters, and optInt gives
                // 0 for a missing or non-numeric key. A response of two objects yields two parents
                // with one child each.
                childBean.setSimulationTotal(object.optInt("simulationTotal"));
                childBean.setChapterStudy(object.optInt("chapterStudy"));
                childBean.setSimulationStudy(object.optInt("simulationStudy"));
                childBean.setMediaTotalNum(object.optInt("mediaTotalNum"));
                childBean.setChapterRight(object.optInt("chapterRight"));
                childBean.setOldExamStudy(object.optInt("oldExamStudy"));
                childBean.setMediaStudyNum(object.optInt("mediaStudyNum"));
                childBean.setChapterTotal(object.optInt("chapterTotal"));
                childBean.setOldExamTotal(object.optInt("oldExamTotal"));
                childList.add(childBean);

                datas.add(new DataTree(fatherBean,childList));
            }
            setAdapter();
        } catch (JSONException e) {
            // A malformed body shows the error view, and rows parsed before the failure stay in
            // datas.
            statusLayoutManager.showError();
        }
    }
    //给adapter添加数据
    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // A new layout manager and adapter are created on every load, replacing any from a
        // previous retry.
        MyStudyAdapter adapter = new MyStudyAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setDataList(datas);
        // An empty array still installs the adapter, then shows the empty-data view instead of the
        // list.
        if(datas.isEmpty()){
            statusLayoutManager.showEmptyData(R.drawable.img_no_data_report,"暂无学习报告");
            return;
        }
        statusLayoutManager.showContent();
    }
    //findView
    private void findView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }
}
