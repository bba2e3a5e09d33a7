/*
 * Shows the user's study material grouped by subject: a title drop-down chooses a subject, and a
 * tab pager holds one DataBaseFragment per tab. Loading runs in two steps through
 * MyStudyPresenter. getPopupData returns the subject groups and the first entry of the first group
 * is chosen; getSubjectData then returns the tabs that rebuild the fragments. The status layout
 * shows loading, empty, error or content around these calls, and retry restarts from getPopupData.
 * An action button toggles a selecting mode on the current fragment, and page changes keep its
 * label in step with each fragment's own state.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.mydatabase;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.ViewPageAdapter;
import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.bean.TabLayoutTitleBean;
import com.ixraria.zhuchengjiaoyu.calback.IHomePopupChooseText;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.mystudy.MyStudyContract;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.mystudy.MyStudyPresenter;
import com.ixraria.zhuchengjiaoyu.ui.fragment.home.database.DataBaseFragment;
import com.ixraria.zhuchengjiaoyu.util.HomePopupUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.ViewUtil;
import com.ixraria.zhuchengjiaoyu.view.HomePopupWin;
import com.ixraria.zhuchengjiaoyu.view.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyDataBaseActivity extends BaseActivity implements MyStudyContract.IMyStudyView, IHomePopupChooseText, OnRetryListener {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TextView title_text;
    private ConstraintLayout title_layout;
    private ImageView ivTextDown;
    private HomePopupWin homePopupWin;
    private ConstraintLayout actionConstraintLayout;
    private TextView actionTextView;

    /**
     * Null until initView creates it, which onRetry checks before retrying.
     */
    private MyStudyPresenter myDataBasePresenter;

    private List<HomePopupBean> popupList = new ArrayList<>();
    private List<TabLayoutTitleBean> tablayoutList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    /**
     * popupId and title hold the current subject: title goes into each fragment's arguments and
     * popupId into getSubjectData.
     */
    private int popupId;
    private String title;


    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.data_base_content_layout)
                .emptyDataView(R.layout.empty_data_layout)
                .loadingView(R.layout.loading_data_layout)
                .errorView(R.layout.error_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this)
                .build();
        // Starts in the loading view; content is shown only once tabs arrive and setAdapter runs.
        statusLayoutManager.showLoading();
    }

    @Override
    public void onRetry() {
        if (myDataBasePresenter != null) {
            statusLayoutManager.showLoading();
            myDataBasePresenter.getPopupData();
        }
    }


    @Override
    protected int titleLayoutId() {
        return R.layout.layout_droppable_tablayout_actionbar;
    }

    @Override
    protected String titleString() {
        return "我的资料";
    }

    /**
     * Does nothing until getPopupDataSuccess has built the popup; the arrow turns down on show and
     * back up through the popup's dismiss listener.
     */
    @Override
    protected void clickTitle() {
        if (homePopupWin != null) {
            homePopupWin.showAsDropDown(title_layout);
            ViewUtil.titleDown(ivTextDown);
        }
    }


    @Override
    protected void initData() {
        super.initData();
        // findView fills the view fields that initView and the presenter callbacks dereference.
        findView();
    }

    @Override
    protected void initView() {
        super.initView();

        ivTextDown.setImageResource(R.drawable.ic_drop_white);
        actionTextView.setText("选择");
        // Uses the label text itself as the state: "选择" means the current fragment is not
        // selecting, so a click switches it on and relabels to "取消", and the next click reverses
        // both.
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

        myDataBasePresenter = new MyStudyPresenter(this);
        myDataBasePresenter.getPopupData();
    }

    @Override
    public Context getcontext() {
        return this;
    }

    @Override
    public void showMsg(String msg) {
        Util.showMsg(this, msg, statusLayoutManager);
    }

    /**
     * A null or empty list shows the empty view and stops, so no subject request is made and
     * clickTitle stays inert.
     */
    @Override
    public void getPopupDataSuccess(List<HomePopupBean> popupList) {
        if (popupList != null && popupList.size() != 0) {
            this.popupList.clear();
            this.popupList.addAll(popupList);
            // Defaults to the first item of the first group; the header reads "<shortName> •
            // 我的资料", while title keeps the full name for the fragments.
            title_text.setText(popupList.get(0).getDataList().get(0).getShortName() + " • 我的资料");
            title = popupList.get(0).getDataList().get(0).getName();
            popupId = popupList.get(0).getDataList().get(0).getId();
            myDataBasePresenter.getSubjectData(popupId);
            // Each success builds a new popup, for example after a retry, replacing the previous
            // one.
            homePopupWin = new HomePopupUtil().initPopup(this, popupList, this);
            homePopupWin.setOnDismissListener(() -> ViewUtil.titleUp(ivTextDown));
        } else {
            statusLayoutManager.showEmptyData(R.drawable.no_course, "你没有购买相关课程");
        }
    }

    @Override
    public void getTablayoutSuccess(List<TabLayoutTitleBean> tablayoutList) {
        // A non-empty list rebuilds every page; an empty one shows the no-data view and leaves
        // fragmentList unchanged.
        if (tablayoutList != null && tablayoutList.size() != 0) {
            this.tablayoutList.clear();
            this.tablayoutList.addAll(tablayoutList);
            initFragment();
            setAdapter();
        } else {
            statusLayoutManager.showEmptyData(R.drawable.img_no_data_data, "暂无资料");
        }
    }

    private void setAdapter() {
        ViewPageAdapter pageAdapter = new ViewPageAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(pageAdapter);
        // With four or fewer tabs, for example 3, they share the width equally; with 5 or more the
        // strip keeps its default spacing.
        if(titleList.size()<=4){
            tabLayout.setTabSpaceEqual(true);
        }
        tabLayout.setViewPager(viewPager);
        statusLayoutManager.showContent();
        // Each page keeps its own selecting state, so selecting a page sets the label from that
        // fragment rather than from the previous page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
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
    }

    private void initFragment() {
        // Clears the old pages and titles so a subject change rebuilds them; titleList and
        // fragmentList stay index-aligned with tablayoutList.
        viewPager.removeAllViewsInLayout();
        titleList.clear();
        fragmentList.clear();
        for (TabLayoutTitleBean bean : tablayoutList) {
            titleList.add(bean.getTitle());
            DataBaseFragment myStudyFragment = new DataBaseFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id", bean.getId());
            bundle.putString("title", title);
            // Each fragment gets its tab id, the current subject's full name and free set to
            // false.
            bundle.putBoolean("free", false);
            myStudyFragment.setArguments(bundle);
            fragmentList.add(myStudyFragment);

        }
        actionConstraintLayout.setVisibility(tablayoutList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Updates the header, then requests the chosen subject's tabs again behind the loading view;
     * the label resets to "选择" for the rebuilt pages.
     */
    @Override
    public void onTextChosen(int id, String text, String shortName) {
        title_text.setText(shortName + " • 我的资料");
        title = text;
        popupId = id;
        statusLayoutManager.showLoading();
        myDataBasePresenter.getSubjectData(popupId);
        actionTextView.setText("选择");
    }

    private void findView() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        title_text = (TextView) findViewById(R.id.title_text_view);
        title_layout = (ConstraintLayout) findViewById(R.id.title_constraint_layout);
        ivTextDown = (ImageView) findViewById(R.id.title_image_view);
        actionConstraintLayout = (ConstraintLayout) findViewById(R.id.action_constraint_layout);
        actionTextView = (TextView) findViewById(R.id.action_text_view);
    }
}
