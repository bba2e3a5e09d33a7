/*
 * Shows practice tests for one intention as swipeable subject tabs, each tab an OnlineTestFragment
 * given its subject id. The intention id and the intention list come from the launching Intent.
 * The list feeds a drop-down popup in the title bar, and picking an entry stores its id and
 * reloads. Subject loading runs getSubjectData, parseSubjectJson, then setAdapter, while
 * statusLayoutManager switches among loading, content, empty and error views. Retrying from an
 * error view runs the same load again.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home.onlinetest;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;

import butterknife.BindView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.ViewPageAdapter;
import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.calback.IHomePopupChooseText;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.fragment.home.onlinetest.OnlineTestFragment;
import com.ixraria.zhuchengjiaoyu.util.HomePopupUtil;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.ViewUtil;
import com.ixraria.zhuchengjiaoyu.view.HomePopupWin;
import com.ixraria.zhuchengjiaoyu.view.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineTestActivity extends BaseActivity implements OnRetryListener, IHomePopupChooseText {

    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.title_image_view)
    AppCompatImageView ivTextDown;
    @BindView(R.id.title_constraint_layout)
    ConstraintLayout title_layout;
    @BindView(R.id.title_text_view)
    AppCompatTextView title_text;

    /**
     * Parallel lists: the title at index i labels the fragment at index i, and the adapter
     * receives both.
     */
    private List<Fragment> fragmentList = new ArrayList<>();//页面数据
    private List<String> titleList = new ArrayList<>();//标题数据

    private ViewPager viewPager;
    private HomePopupWin homePopoup;
    private List<HomePopupBean> intentionList;

    /**
     * Intention sent as intentionId in the subject request; 0 when the Intent has no "id" extra,
     * and replaced by the popup's choice in onTextChosen.
     */
    private long id;

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.online_test_content_layout)//布局id
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this)
                .build();
        // The loading view stays until the subject load ends in content, empty or error.
        statusLayoutManager.showLoading();
    }

    @Override
    public void onRetry() {
        // Shows loading again before reloading, so the error view is replaced while the request
        // runs.
        statusLayoutManager.showLoading();
        getSubjectData();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_droppable_tablayout_actionbar;
    }

    @Override
    protected String titleString() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void initData() {
        super.initData();
        // viewPager is looked up here because parseSubjectJson and setAdapter use it when the
        // subject response arrives.
        findView();
        ivTextDown.setImageResource(R.drawable.ic_drop_white);
        //获取id 和 intentionList
        intentionList = (List<HomePopupBean>) getIntent().getSerializableExtra("intentionList");
        id = getIntent().getLongExtra("id",0l);

        // With an empty list no popup is built, so homePopoup stays null and clickTitle does
        // nothing.
        if (!intentionList.isEmpty()){
            //初始化popWindow
            homePopoup = new HomePopupUtil().initPopup(this,intentionList,this);
            // Closing the popup by any means restores the title arrow that clickTitle changed.
            homePopoup.setOnDismissListener(() ->  ViewUtil.titleUp(ivTextDown));
        }else {
            statusLayoutManager.showEmptyData(R.drawable.no_data,"你没有购买相关课程");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        //获取科目数据
        getSubjectData();
    }

    private void getSubjectData() {
        try {
            JSONObject data = new JSONObject();
            data.put("intentionId", id);
            new MyHttpUtil().getHomeData(false,this,data, "/education/subject/get_subject_by_intention", new OnHttpCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    parseSubjectJson(result);
                }

                @Override
                public void onFail(String msg) {
                    Util.showMsg(OnlineTestActivity.this,msg,statusLayoutManager);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseSubjectJson(String result) {
        // 解析json
        try {
            JSONArray jsonArray = new JSONArray(result);
            // Both lists and the pager's views are cleared first, so a retry or a new intention
            // replaces the old tabs instead of adding to them.
            titleList.clear();
            fragmentList.clear();
            viewPager.removeAllViews();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                titleList.add(object.optString("name"));
                OnlineTestFragment fragment = new OnlineTestFragment();
                Bundle bundle = new Bundle();
                // Each fragment learns its subject through the "id" argument; a missing id becomes
                // 0 via optInt.
                bundle.putInt("id",object.optInt("id"));
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }
            setAdapter();
        } catch (JSONException e) {
            // Malformed JSON shows the error view, whose retry calls onRetry.
            statusLayoutManager.showError();
        }
    }

    private void setAdapter() {
        // An empty subject array from the server ends here.
        if (titleList.size() == 0 || fragmentList.size() == 0){
            statusLayoutManager.showEmptyData(0,"该项目题目更新中");
        }else {
            ViewPageAdapter adapter = new ViewPageAdapter(getSupportFragmentManager(), fragmentList,titleList);
            viewPager.setAdapter(adapter);
            // Four or fewer tabs share the width equally, for example 3 subjects each take a
            // third; with 5 or more the tab layout keeps its default spacing.
            if (titleList.size() <= 4){
                tabLayout.setTabSpaceEqual(true);
            }
            tabLayout.setViewPager(viewPager);
            statusLayoutManager.showContent();
        }
    }

    private void findView() {
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    public void onTextChosen(int id, String text, String shortName) {
        title_text.setText(text);
        // The chosen int id is widened into the long field and becomes the intentionId of the
        // reload.
        this.id = id;
        getSubjectData();
    }

    @Override
    protected void clickTitle() {
        super.clickTitle();
        // The popup exists only when the Intent gave a non-empty intention list.
        if (homePopoup != null) {
            homePopoup.showAsDropDown(title_layout);
            ViewUtil.titleDown(ivTextDown);
        }
    }
}
