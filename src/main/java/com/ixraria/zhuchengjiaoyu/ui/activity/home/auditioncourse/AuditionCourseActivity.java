/*
 * Shows a paged list of free audition videos for one intention category, fetched from the server
 * ten at a time. Pull-to-refresh, the status layout's retry and picking a category from the title
 * drop-down all reset `page` to 1 and call getAuditionCourseData. Load-more raises `page` first.
 * Each reply goes through parseAuditionJson and ViewUtil.loadData into courseList, the list the
 * adapter was built on. `page`, `isLoad` and `intentionId` are the shared state each request
 * reads, so they are set before getAuditionCourseData is called. Tapping an item opens
 * WatchVideoActivity with that course.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home.auditioncourse;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.annimon.stream.Optional;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.VideoCourseAdapter;
import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.watchvideo.WatchVideoActivity;
import com.ixraria.zhuchengjiaoyu.util.HomePopupUtil;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.RefreshLayout;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.ViewUtil;
import com.ixraria.zhuchengjiaoyu.view.HomePopupWin;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuditionCourseActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, OnRetryListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout refreshLayout;
    @BindView(R.id.title_text_view)
    TextView titleTextView;
    @BindView(R.id.title_image_view)
    ImageView titleImageView;
    @BindView(R.id.title_constraint_layout)
    ConstraintLayout titleConstraintLayout;
    private HomePopupWin popupWindow;
    /**
     * Backing list given to the adapter in setAdapter; ViewUtil.loadData receives it together with
     * each new page of results.
     */
    List<CourseVideoBean> courseList = new ArrayList<>();
    private VideoCourseAdapter videoCourseAdapter;
    /**
     * One-based page number sent as pageNum; it moves ahead before a load-more request and drops
     * back by one if that request fails.
     */
    private int page = 1;
    //加载更多判断字段
    private boolean isLoad = true;
    /**
     * Category sent as intentionId; 0 when the intent has no such extra, and replaced when a
     * category is picked from the drop-down.
     */
    private long intentionId;
    private String intentionName;

    @Override
    protected void initStatusLayout() {
        // Registers this activity as the retry listener, so the error views lead back to onRetry,
        // and shows the loading view until a request is answered.
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.recyclerview_content_layout)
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
        // A retry always reloads the first page.
        page = 1;
        statusLayoutManager.showLoading();
        getAuditionCourseData();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_droppable_actionbar;
    }

    @Override
    protected String titleString() {
        return "限时免费";
    }

    @Override
    protected void initView() {
        super.initView();
        initRefreshLayout();
        setAdapter();
        // Read before the first request because getAuditionCourseData sends it; a missing extra
        // gives 0.
        intentionId = getIntent().getLongExtra("intentionId", 0);
        getAuditionCourseData();
        titleImageView.setImageResource(R.drawable.ic_drop_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both extras are optional: without intentionName the title text is left as it is, and
        // without intentionList no drop-down is built, so clickTitle then does nothing.
        intentionName = intent.getStringExtra("intentionName");
        @SuppressWarnings("unchecked")
        List<HomePopupBean> intentionList = (List<HomePopupBean>) intent.getSerializableExtra("intentionList");
        Optional.ofNullable(intentionName)//就算传递进去的参数为null,返回的也是内容为null的OptionalString对象
                .ifPresent(s -> titleTextView.setText(s));
        Optional.ofNullable(intentionList)
                .ifPresent(this::initPopupWindow);

    }

    @Override
    protected void clickTitle() {
        super.clickTitle();
        // popupWindow stays null unless an intentionList extra was passed; the arrow turned down
        // here is turned back up by the dismiss listener set in initPopupWindow.
        Optional.ofNullable(popupWindow)
                .ifPresent(w -> {
                    w.showAsDropDown(titleConstraintLayout);
                    ViewUtil.titleDown(titleImageView);
                });
    }

    /**
     * 获取限时免费获得数据
     */
    private void getAuditionCourseData() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Request body holds 10 items per page, the current page and the selected category,
            // e.g. pageSize 10, pageNum 2, intentionId 5 for the second page of category 5.
            jsonObject.put("pageSize", 10);
            jsonObject.put("pageNum", page);
            jsonObject.put("intentionId", intentionId);
            MyHttpUtil myHttpUtil = new MyHttpUtil();
            myHttpUtil.getHomeData(true, this, jsonObject, "/resources/media/get_media_auditions", new OnHttpCallBack<String>() {

                @Override
                public void onSuccess(String json) {
                    parseAuditionJson(json);
                }

                @Override
                public void onFail(String msg) {
                    // The refresh or load-more spinner is stopped here because this reply never
                    // reaches parseAuditionJson.
                    Util.endRefreshOrLoadMore(refreshLayout);
                    // Undo the load-more increment so the next attempt asks for the same page
                    // again, e.g. a failed request for page 3 leaves page at 2; page 1 is never
                    // lowered.
                    if (page > 1) {
                        page--;
                    }
                    Util.showMsg(AuditionCourseActivity.this, msg, statusLayoutManager);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析数据
     */
    private void parseAuditionJson(String s) {
        List<CourseVideoBean> pageData = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(s);
            // A reply without a datas array throws JSONException, which is caught below, and the
            // list is then not updated.
            JSONArray jsonArray = jsonObject.getJSONArray("datas");
            for (int i = 0; i < jsonArray.length(); i++) {
                CourseVideoBean bean = new CourseVideoBean();
                jsonObject = jsonArray.getJSONObject(i);
                // optString and optInt give "" and 0 for absent keys, so an item with missing
                // fields still becomes a bean.
                bean.setVideoUrl(jsonObject.optString("media_url"));
                bean.setVideoTeacher(jsonObject.optString("teacher_name"));
                bean.setVideoImgUrl(jsonObject.optString("image_url"));
                bean.setVideoTitle(jsonObject.optString("name"));
                // The play count is the raw number followed by 次, e.g. 1234 viewers gives "1234次".
                bean.setVideoPlayNum(String.format(Locale.getDefault(), "%d次", jsonObject.optInt("viewers")));
                bean.setTime(jsonObject.optString("time"));
                bean.setId(jsonObject.optInt("media_id"));
                bean.setDefaultMediaImage(jsonObject.optString("defaultMediaImage"));
                pageData.add(bean);
            }

            // Passes the parsed page, the current page number and the empty-category message to
            // ViewUtil.loadData; its boolean result becomes isLoad and decides whether later
            // load-more calls fetch anything.
            isLoad = ViewUtil.loadData(page, courseList, pageData, statusLayoutManager, refreshLayout, videoCourseAdapter, 0, "该分类暂无试听课程", isLoad);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 对int数据进行处理，过万以万为单位显示并保留一位小数,eg:1.2万
     */
    private String getPlayNum(int viewers) {
        // From 10000 up the count is divided by 10000 and printed with one decimal, e.g. 12345
        // gives 1.2345 and then "1.2万"; below that, 9999 stays "9999".
        String s;
        if (viewers >= 10000) {
            float num = viewers / 10000.0f;
            DecimalFormat df = new DecimalFormat("0.0");
            s = df.format(num) + "万";
        } else {
            s = viewers + "";
        }
        return s;
    }

    /**
     * 初始化refreshLayout
     */
    private void initRefreshLayout() {
        // The refresh header comes from RefreshLayout; the delegate set next routes pull and
        // load-more gestures to the two callbacks below.
        refreshLayout.setRefreshViewHolder(new RefreshLayout().getRefreshLayout(this, true));
        refreshLayout.setDelegate(this);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull refresh re-enables load-more and reloads from page 1.
        isLoad = true;
        page = 1;
        getAuditionCourseData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // While isLoad is false this returns false without a request, reporting to
        // BGARefreshLayout that no load-more was started.
        if (!isLoad) {
            return isLoad;
        } else {
            // The page is bumped before the request goes out, and a failed request rolls it back.
            page++;
            getAuditionCourseData();
        }
        return isLoad;
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The adapter is built on courseList, the same list that ViewUtil.loadData receives.
        videoCourseAdapter = new VideoCourseAdapter(courseList);
        recyclerView.setAdapter(videoCourseAdapter);
        videoCourseAdapter.setOnItemClickListener((adapter, view, position) -> {
            //进入视频播放界面
            Intent intent = new Intent(this, WatchVideoActivity.class);
            intent.putExtra("isHome", true);
            // The whole bean goes to the player along with isHome true and its title;
            // requireNonNull throws if the adapter has no item at that position.
            intent.putExtra("bean", videoCourseAdapter.getItem(position));
            intent.putExtra("title", Objects.requireNonNull(videoCourseAdapter.getItem(position)).getVideoTitle());
            startActivity(intent);
        });
    }

    /**
     * 初始化下拉菜单
     */
    private void initPopupWindow(@NonNull List<HomePopupBean> intentionList) {
        // Picking a category switches intentionId, resets paging and load-more, shows the chosen
        // text as the title while storing it in intentionName, then reloads.
        popupWindow = new HomePopupUtil().initPopup(this, intentionList, (id, text, name) -> {
            intentionId = id;
            //切换分类后从第一页重新加载
            page = 1;
            isLoad = true;
            titleTextView.setText(intentionName = text);
            getAuditionCourseData();
        });
        // Dismissal turns the title arrow back up, undoing ViewUtil.titleDown from clickTitle.
        popupWindow.setOnDismissListener(() -> ViewUtil.titleUp(titleImageView));
    }

}
