/*
 * Shows free materials for one subject category as swipeable tabs, with one DataBaseFragment per
 * tab, once the user is logged in. findView runs from initData and fills the tab layout, pager and
 * action-button fields that initView then uses. For a logged-in user the inner getSubjectData
 * requests the tab list and parses the JSON into TabLayoutTitleBean objects. The outer overload
 * rebuilds fragmentList and titleList from them before setAdapter wires the pager and tabs
 * together. The action button toggles select mode on the visible fragment, a page listener keeps
 * its label in step, and logged-out users get a sign-in and sign-up overlay instead.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home.database;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.annimon.stream.Exceptional;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.ViewPageAdapter;
import com.ixraria.zhuchengjiaoyu.bean.TabLayoutTitleBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.LoginActivity;
import com.ixraria.zhuchengjiaoyu.ui.fragment.home.database.DataBaseFragment;
import com.ixraria.zhuchengjiaoyu.util.HookHelper;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataBaseActivity extends BaseActivity implements OnRetryListener {

    private ViewPager viewPager;
    /**
     * fragmentList and titleList are filled in step, so tab i shows titleList entry i over
     * fragmentList entry i.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private SlidingTabLayout tabLayout;
    private ConstraintLayout actionConstraintLayout;
    private TextView actionTextView;
    @BindView(R.id.relative_layout)
    RelativeLayout relativeLayout;
    @BindView(R.id.sign_in_text_view)
    TextView signInTextView;
    @BindView(R.id.sign_up_text_view)
    TextView signUpTextView;

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.data_base_content_layout)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this)
                .build();
        // The loading view stays until getSubjectData's callback shows content, the empty view or
        // a message, or until the logged-out branch shows content.
        statusLayoutManager.showLoading();
    }

    @Override
    public void onRetry() {
        statusLayoutManager.showLoading();
        // Retries with the same id extra as the first request; 0 when the intent has none.
        getSubjectData(this, getIntent().getLongExtra("id", 0));
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_tablayout_actionbar;
    }

    @Override
    protected String titleString() {
        return "免费资料";
    }

    @Override
    protected void initData() {
        super.initData();
        // initView reads actionTextView and actionConstraintLayout, so findView has to fill them
        // before initView runs.
        findView();
    }

    @Override
    protected void initView() {
        super.initView();
        actionTextView.setText("选择");
        // The label holds the select-mode state: 选择 turns select mode on for the current page's
        // fragment and shows 取消, while 取消 turns it off again; the cast relies on every page being
        // a DataBaseFragment, as getSubjectData builds them.
        actionConstraintLayout.setOnClickListener(v -> {
            DataBaseFragment fragment = (DataBaseFragment) fragmentList.get(viewPager.getCurrentItem());
            if (actionTextView.getText().equals("选择")) {
                actionTextView.setText("取消");
                fragment.setSelecting(true);
            } else {
                actionTextView.setText("选择");
                fragment.setSelecting(false);
            }
        });

        //判断是否登录
        if (!Util.isLoggedIn()) {
            //未登录界面
            relativeLayout.setVisibility(View.VISIBLE);
            //登录&注册
            signInTextView.setOnClickListener(v -> startActivity(new Intent(this, LoginActivity.class)));
            // Sign-up opens the same LoginActivity with register set to true, using request code
            // 0.
            signUpTextView.setOnClickListener(v -> startActivityForResult(new Intent(this, LoginActivity.class).putExtra("register", true), 0));
            // Each hookOnClickListener call is wrapped in Exceptional.of, so an exception it
            // throws is captured, and the result is not checked.
            Stream.of(signInTextView, signUpTextView)
                    .forEach(view ->
                            Exceptional.of(() -> HookHelper.hookOnClickListener(view))
                    );
            // While logged out no tabs are requested; the content view is shown beneath the
            // overlay.
            statusLayoutManager.showContent();
        } else
            //获取topicTabLayout的数据
            getSubjectData(this, getIntent().getLongExtra("id", 0));
    }

    private void getSubjectData(Context context, long id) {
        getSubjectData(context, id, new OnHttpCallBack<List<TabLayoutTitleBean>>() {
            @Override
            public void onSuccess(List<TabLayoutTitleBean> tabLayoutTitleBeans) {
                // A null or empty tab list shows the empty view; Gson also yields null for an
                // empty reply body.
                if (tabLayoutTitleBeans == null || tabLayoutTitleBeans.isEmpty()) {
                    statusLayoutManager.showEmptyData(R.drawable.img_no_data_data, "暂无资料");
                    return;
                }

                // Old fragments, titles and pager views are dropped first, so a retry rebuilds the
                // tabs instead of appending to them.
                fragmentList.clear();
                titleList.clear();
                viewPager.removeAllViews();
                Stream.of(tabLayoutTitleBeans)
                        .forEach(b -> {
                            DataBaseFragment dataBaseFragment = new DataBaseFragment();
                            Bundle bundle = new Bundle();
                            // Each fragment gets its tab id, the title extra from this activity's
                            // intent and free set to true.
                            bundle.putInt("id", b.getId());
                            bundle.putString("title", getIntent().getStringExtra("title"));
                            bundle.putBoolean("free", true);
                            dataBaseFragment.setArguments(bundle);
                            fragmentList.add(dataBaseFragment);
                            titleList.add(b.getTitle());
                        });
                setAdapter();
                actionConstraintLayout.setVisibility(tabLayoutTitleBeans.isEmpty() ? View.GONE : View.VISIBLE);
                statusLayoutManager.showContent();
            }

            @Override
            public void onFail(String msg) {
                Util.showMsg(DataBaseActivity.this, msg, statusLayoutManager);
            }
        });
    }

    //获取标题栏数据
    private void getSubjectData(Context context, long id, OnHttpCallBack<List<TabLayoutTitleBean>> callBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Body holds the category id from the intent and type 2.
            jsonObject.put("categoryId", id);
            jsonObject.put("type", 2);

            MyHttpUtil myHttpUtil = new MyHttpUtil();

            myHttpUtil.getDataNotSame(false, context, "/member/media/study", "/education/subject/user_subject", jsonObject, new OnHttpCallBack<String>() {

                @Override
                public void onSuccess(String json) {
                    // Gson reads the whole reply as a JSON array of TabLayoutTitleBean; a body of
                    // another shape makes fromJson throw inside this callback.
                    callBack.onSuccess(new Gson().fromJson(json, new TypeToken<List<TabLayoutTitleBean>>() {
                    }.getType()));
                }

                @Override
                public void onFail(String msg) {
                    callBack.onFail(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置viewPager的适配器
     */
    private void setAdapter() {
        ViewPageAdapter viewPageAdapter = new ViewPageAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each fragment keeps its own select mode, so switching pages relabels the action
                // button from that fragment's isSelecting.
                DataBaseFragment fragment = (DataBaseFragment) fragmentList.get(position);
                if (fragment.isSelecting()) {
                    actionTextView.setText("取消");
                } else {
                    actionTextView.setText("选择");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(viewPageAdapter);
        // Tabs get equal spacing only when there are four or fewer; with five or more tabs the
        // call is skipped.
        if (fragmentList.size() <= 4) {
            tabLayout.setTabSpaceEqual(true);
        }
        // The tab layout is linked only after the pager has its adapter and page listener.
        tabLayout.setViewPager(viewPager);
    }

    private void findView() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewPager);
        actionConstraintLayout = findViewById(R.id.action_constraint_layout);
        actionTextView = findViewById(R.id.action_text_view);
    }
}
