/*
 * Shows study reports per purchased subject, under a category picked from a drop-down popup in the
 * title bar. initView creates the presenter and requests the category groups. getPopupDataSuccess
 * selects the first entry of the first group, sets the title, builds the popup and requests that
 * category's subjects. getTablayoutSuccess rebuilds one MyStudyFragment per subject as a tab and
 * switches from loading to content. Choosing another entry calls onTextChosen, which repeats the
 * subject request. Retrying starts the whole chain again from the category request.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.mystudy;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.ixraria.zhuchengjiaoyu.ui.fragment.mine.mystudy.MyStudyFragment;
import com.ixraria.zhuchengjiaoyu.util.HomePopupUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.ViewUtil;
import com.ixraria.zhuchengjiaoyu.view.HomePopupWin;
import com.ixraria.zhuchengjiaoyu.view.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyStudyActivity extends BaseActivity implements MyStudyContract.IMyStudyView, IHomePopupChooseText, OnRetryListener {

    private SlidingTabLayout myStudyTab;
    private ViewPager myStudyViewpager;
    private HomePopupWin homePopupWin;//选项卡pop

    private TextView title_text;
    private ConstraintLayout title_layout;
    private ImageView ivTextDown;

    private MyStudyPresenter studyPresenter;
    private List<HomePopupBean> popupList = new ArrayList<>();//头部popup数据
    private List<TabLayoutTitleBean> tablayoutList = new ArrayList<>();//tablayout数据

    /**
     * Id of the category entry currently selected. It is sent as the subject request parameter.
     */
    private int popupId;
    private List<Fragment> fragmentList = new ArrayList<>();

    private List<String> titleList = new ArrayList<>();

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.activity_my_study)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this)
                .build();
        // Data arrives over the network, so the screen starts in the loading state. setAdapter or
        // an empty or error path later replaces it.
        statusLayoutManager.showLoading();
    }

    @Override
    public void onRetry() {
        // The presenter is null until initView runs, so a retry before then does nothing. A retry
        // reloads the categories, which resets the selection to the first entry.
        if (studyPresenter != null) {
            statusLayoutManager.showLoading();
            studyPresenter.getPopupData();
        }
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_droppable_tablayout_actionbar;
    }

    @Override
    protected String titleString() {
        return "学习报告";
    }

    @Override
    protected void clickTitle() {
        // The popup exists only after a category load with at least one group. Before that,
        // tapping the title does nothing. The arrow turns down here and turns back up through the
        // dismiss listener.
        if (homePopupWin != null) {
            homePopupWin.showAsDropDown(title_layout);
            ViewUtil.titleDown(ivTextDown);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        findView();
    }

    @Override
    protected void initView() {
        super.initView();
        studyPresenter = new MyStudyPresenter(this);
        studyPresenter.getPopupData();
        ivTextDown.setImageResource(R.drawable.ic_drop_white);
    }

    @Override
    public Context getcontext() {
        return this;
    }

    @Override
    public void showMsg(String msg) {
        Util.showMsg(this, msg, statusLayoutManager);
    }

    @Override
    public void getPopupDataSuccess(List<HomePopupBean> popupList) {
        // With no groups, the empty state is shown and no popup is built, so the title stays
        // inert.
        if (popupList == null || popupList.size() == 0) {
            statusLayoutManager.showEmptyData(R.drawable.img_no_data_report, "暂无学习报告");
            return;
        }
        this.popupList.clear();
        this.popupList.addAll(popupList);

        // An empty first category group shows the empty state, but the popup is still built so
        // another category can be chosen. The first entry is also the one the model marks as clicked.
        if (popupList.get(0).getDataList().isEmpty()) {
            statusLayoutManager.showEmptyData(R.drawable.img_no_data_report, "暂无学习报告");
        } else {
            // The title is the entry's shortName followed by " • 学习报告". For example, a shortName
            // of A gives "A • 学习报告".
            title_text.setText(popupList.get(0).getDataList().get(0).getShortName() + " • " + "学习报告");
            popupId = popupList.get(0).getDataList().get(0).getId();
            studyPresenter.getSubjectData(popupId);
        }

        // A new popup is built on each successful category load, replacing the earlier one and its
        // dismiss listener.
        homePopupWin = new HomePopupUtil().initPopup(this, popupList, this);
        homePopupWin.setOnDismissListener(() -> ViewUtil.titleUp(ivTextDown));
    }

    @Override
    public void getTablayoutSuccess(List<TabLayoutTitleBean> tablayoutList) {
        // No purchased subjects for this category. The empty state covers the screen, and the tabs
        // built for an earlier category are left as they were.
        if (tablayoutList == null || tablayoutList.size() == 0) {
            statusLayoutManager.showEmptyData(R.drawable.no_course,"你没有购买相关课程");
            return;
        }
        this.tablayoutList.clear();
        this.tablayoutList.addAll(tablayoutList);
        initFragment();
        setAdapter();
    }

    @Override
    public void onTextChosen(int id, String text, String shortName) {
        // The shortName updates the title and the id drives the request. Loading stays visible
        // until getTablayoutSuccess shows content or a failure goes to showMsg.
        title_text.setText(shortName + " • " + "学习报告");
        popupId = id;
        statusLayoutManager.showLoading();
        studyPresenter.getSubjectData(popupId);
    }

    private void setAdapter() {
        ViewPageAdapter pageAdapter = new ViewPageAdapter(getSupportFragmentManager(), fragmentList, titleList);
        myStudyViewpager.setAdapter(pageAdapter);
        // With four or fewer subjects, the tabs share the strip width equally. With five or more,
        // equal spacing is not set.
        if (titleList.size() <= 4){
            myStudyTab.setTabSpaceEqual(true);
        }
        myStudyTab.setViewPager(myStudyViewpager);
        // Ends the loading state started in initStatusLayout, onRetry or onTextChosen.
        statusLayoutManager.showContent();
    }

    private void initFragment() {
        // Clears the pager's current page views and both lists before refilling them. This keeps
        // tabs from an earlier category from mixing with the new ones.
        myStudyViewpager.removeAllViewsInLayout();
        titleList.clear();
        fragmentList.clear();
        for (TabLayoutTitleBean bean : tablayoutList) {
            titleList.add(bean.getTitle());

            MyStudyFragment myStudyFragment = new MyStudyFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets its subject id under the key "id". The title at the same index is
            // that subject's name.
            bundle.putInt("id",bean.getId());
            myStudyFragment.setArguments(bundle);
            fragmentList.add(myStudyFragment);
        }
    }

    /**
     * initView uses ivTextDown, so this lookup has to run first, through initData.
     */
    private void findView() {
        myStudyTab = findViewById(R.id.tab_layout);
        myStudyViewpager = findViewById(R.id.my_study_viewpager);
        title_text = findViewById(R.id.title_text_view);
        title_layout = findViewById(R.id.title_constraint_layout);
        ivTextDown = findViewById(R.id.title_image_view);
    }

}
