/*
 * Shows one subject's page of the course pager. It reads the subject id from its arguments and
 * posts it to the server. It turns the returned array of chapters, each with a "section" array of
 * classes, into a DataTree list for CourseAdapter. Pull-to-refresh repeats the same request with
 * the auto-refresh flag set. Each class's image URL is saved in the "video_img" preferences under
 * the page title plus the class name. Tapping a class sends that same string as "path" to
 * CourseListActivity.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.course.course;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.blankj.utilcode.util.LogUtils;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.CourseAdapter;
import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.bean.DataTree;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseFragment;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.course.courselist.CourseListActivity;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.RefreshLayout;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseInnerFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, CourseAdapter.IClickItem, OnRetryListener {


    @BindView(R.id.refreshLayout)
    BGARefreshLayout refreshLayout;

    @BindView(R.id.content_rv)
    RecyclerView contentRv;
    @Override
    protected void initStatusLayout() {
        // Uses the same status views as CourseFragment but with the inner page's content layout,
        // starting in loading.
        statusLayoutManager = StatusLayoutManager.newBuilder(getContext()).contentView(R.layout.course_inner_fragment_layout).emptyDataView(R.layout.empty_data_layout).
                errorView(R.layout.error_layout).loadingView(R.layout.loading_data_layout).netWorkErrorView(R.layout.network_error_layout).onRetryListener(this).build();
        statusLayoutManager.showLoading();
    }

    @Override
    public void onRetry() {
        statusLayoutManager.showLoading();
        getSubjectData(false);
    }

    private CourseAdapter courseAdapter;
    /**
     * Subject id taken from the "id" argument in initView and sent as subjectId.
     */
    private int id;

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
        initRefreshLayout();
        // The editor must exist before the first response is parsed, because parseSubjectJson
        // writes one entry per class through it.
        video_img_edit = getContext().getSharedPreferences("video_img", Context.MODE_PRIVATE).edit();
    }

    @Override
    protected void initView() {
        super.initView();
        setAdapter();
        // Falls back to 1 when the argument is missing; CourseFragment always puts "id" when it
        // creates a page.
        id = getArguments().getInt("id",1);
        getSubjectData(false);
    }

    /**
     * Sends {"subjectId": id} through MyHttpUtil.getDataNotSame with two paths. Success goes to
     * parseSubjectJson, and failure ends the refresh header and shows the message through the
     * status layout.
     */
    private void getSubjectData(boolean isAutoRefresh) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("subjectId", id);
            new MyHttpUtil().getDataNotSame(isAutoRefresh, getContext(), "/member/media/study", "/education/exam_season/user_exam_season", jsonObject, new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    parseSubjectJson(s);
                }

                @Override
                public void onFail(String msg) {
                    Util.endRefreshOrLoadMore(refreshLayout);
                    Util.showMsg(getContext(), msg, statusLayoutManager);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each array element is a chapter (id, name), and its "section" entries become child beans
     * (class_id, class_name, download, image_url, teacher_name). For example,
     * [{"id":3,"name":"C1","section":[{"class_id":11,"class_name":"L1"}]}] yields one tree with
     * parent 3/"C1" and one child 11/"L1". Missing optional fields default to 0 or "".
     */
    private void parseSubjectJson(String s) {
        try {
            JSONArray jsonArray = new JSONArray(s);
            if (jsonArray.length()==0){
                statusLayoutManager.showEmptyData(R.drawable.img_no_data_update,"课程更新中");
            }else {
                List<DataTree<CourseVideoBean, CourseVideoBean>> trees = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CourseVideoBean videoBean = new CourseVideoBean();
                    videoBean.setId(jsonObject.optInt("id"));
                    videoBean.setVideoTitle(jsonObject.optString("name"));
                    List<CourseVideoBean> list = new ArrayList<>();
                    // Unlike the opt* reads, getJSONArray throws when "section" is absent, which
                    // sends the whole page to the empty state below.
                    JSONArray array = jsonObject.getJSONArray("section");
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject jsonObject1 = array.getJSONObject(j);
                        CourseVideoBean bean = new CourseVideoBean();
                        bean.setId(jsonObject1.optInt("class_id"));
                        bean.setVideoTitle(jsonObject1.optString("class_name"));
                        bean.setDownload(jsonObject1.optInt("download"));
                        String image_url = jsonObject1.optString("image_url");
                        bean.setVideoImgUrl(image_url);
                        // With page title "Math" and class "L1" the key is "MathL1", the same
                        // string clickItem sends as "path". commit writes each entry
                        // synchronously.
                        video_img_edit.putString(getArguments().getString("title")+bean.getVideoTitle(),image_url).commit();
                        bean.setVideoTeacher(jsonObject1.optString("teacher_name"));
                        list.add(bean);
                    }
                    trees.add(new DataTree<>(videoBean, list));
                }
                // The whole tree list replaces the adapter data; the refresh header is then ended
                // and the content shown.
                courseAdapter.setDataList(trees);
                refreshLayout.endRefreshing();
                statusLayoutManager.showContent();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any malformed chapter discards everything parsed so far and shows the same empty
            // view as an empty array.
            statusLayoutManager.showEmptyData(R.drawable.img_no_data_update,"课程更新中");
        }
    }

    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        contentRv.setLayoutManager(layoutManager);
        courseAdapter = new CourseAdapter(getContext());
        contentRv.setAdapter(courseAdapter);
        // Tapping a class reaches clickItem through this callback.
        courseAdapter.setiClickItem(this);
    }

    @Override
    public void clickItem(CourseVideoBean childBean) {
        Intent intent = new Intent(getContext(), CourseListActivity.class);
        intent.putExtra("bean", childBean);
        LogUtils.i("999",getArguments().getString("title")+"=="+childBean.getVideoTitle());
        // The path matches the preference key written for this class in parseSubjectJson.
        intent.putExtra("path", getArguments().getString("title")+childBean.getVideoTitle());
        startActivity(intent);
    }

    private void initRefreshLayout() {
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new RefreshLayout().getRefreshLayout(getContext(), false));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down reloads the same subject with the auto-refresh flag set to true.
        getSubjectData(true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more, so the whole chapter list comes from one response.
        return false;
    }

    /**
     * Editor for the "video_img" preferences, created in initData.
     */
    private SharedPreferences.Editor video_img_edit;
}
