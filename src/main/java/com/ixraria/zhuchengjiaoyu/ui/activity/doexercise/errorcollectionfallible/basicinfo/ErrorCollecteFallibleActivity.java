/*
 * Shows the collected or error questions of one topic as tabs, with one
 * ErrorCollecteFallibleFragment per tab inside a ViewPager that is bound to a sliding tab strip.
 * initData reads the TopicDataBean passed under "bean". initView then asks CollectionPresenter for
 * the tab titles using the bean's type and intent id. The presenter answers through
 * getTabLayoutDataSuccess, which either builds the pages or shows the empty view. The status
 * layout starts in its loading state, and onRetry repeats the same request. initView, titleString
 * and onRetry all dereference topicDataBean, so they rely on initData having set it.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.errorcollectionfallible.basicinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.ViewPageAdapter;
import com.ixraria.zhuchengjiaoyu.bean.CollectionFolderDataBean;
import com.ixraria.zhuchengjiaoyu.bean.TabLayoutTitleBean;
import com.ixraria.zhuchengjiaoyu.bean.TopicDataBean;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.errorcollectionfallible.CollectionContract;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.errorcollectionfallible.CollectionPresenter;
import com.ixraria.zhuchengjiaoyu.ui.fragment.doexercise.errorcollectefallible.ErrorCollecteFallibleFragment;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础错题收藏
 */
public class ErrorCollecteFallibleActivity extends BaseActivity implements CollectionContract.CollectionFolderView, OnRetryListener{
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Holds the last non-empty tab list delivered by the presenter.
     */
    private List<TabLayoutTitleBean> tabList =new ArrayList<>();//tablayout集合
    private TopicDataBean topicDataBean;
    private CollectionPresenter folderPresenter;

    @Override
    protected void initStatusLayout() {
        // Builds the state views for loading, content, empty, error and network error, with this
        // activity as the retry handler.
        statusLayoutManager = StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.error_collect_fallibale_content_layout)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .loadingView(R.layout.loading_data_layout)
                .netWorkErrorView(R.layout.network_error_layout)
                .onRetryListener(this)
                .build();
        statusLayoutManager.showLoading();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_tablayout_actionbar;
    }

    @Override
    protected String titleString() {
        return topicDataBean.getTitle();
    }

    @Override
    protected void initData() {
        super.initData();
        // Null if the intent carries no "bean" extra, in which case every later use of the bean
        // throws.
        topicDataBean= (TopicDataBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    protected void initView() {
        super.initView();
        folderPresenter=new CollectionPresenter(this);
        folderPresenter.getTabLayoutData(topicDataBean.getType(),topicDataBean.getIntentId());
    }

    @Override
    public Context getcontext() {
        return this;
    }

    @Override
    public TopicDataBean getTopicBean() {
        return null;
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void hideDialog() {

    }

    @Override
    public void showMsg(String msg) {
        Util.showMsg(this,msg,statusLayoutManager);
    }

    @Override
    public void getTabLayoutDataSuccess(List<TabLayoutTitleBean> tabList1) {
        // Both a null and an empty list lead to the empty view, whose text embeds the title; for a
        // title "X" it reads "暂无X相关数据".
        if (tabList1 !=null&& tabList1.size()>0){
            statusLayoutManager.showContent();
            // Clearing before addAll replaces the tabs, so a retry that succeeds again does not
            // duplicate them.
            tabList.clear();
            tabList.addAll(tabList1);
            setTabLayout(tabList);
        }else {
            statusLayoutManager.showEmptyData(0,"暂无"+titleString()+"相关数据");
        }
    }

    @Override
    public void getListDataSuccess(List<CollectionFolderDataBean> listData) {

    }

    @Override
    public void deleteItemSuccess() {

    }

    /**
     * 设置tablayout
     */
    private void setTabLayout(List<TabLayoutTitleBean> titleList){
        // Titles and fragments are filled in the same loop, so index i of each list belongs to the
        // same tab.
        List<String> titleList1=new ArrayList<>();
        List<Fragment> fragmentList=new ArrayList<>();
        for (TabLayoutTitleBean titleString:titleList){
            titleList1.add(titleString.getTitle());
            ErrorCollecteFallibleFragment taskFragment=new ErrorCollecteFallibleFragment();
            Bundle bundle = new Bundle();
            // Every page gets the same topic bean plus its own tab id under "id", which is what
            // tells the pages apart.
            bundle.putSerializable("bean", topicDataBean);
            bundle.putInt("id",titleString.getId());
            taskFragment.setArguments(bundle);
            fragmentList.add(taskFragment);
        }
        ViewPageAdapter viewPageAdapter=new ViewPageAdapter(getSupportFragmentManager(),fragmentList,titleList1);
        viewPager.setAdapter(viewPageAdapter);

        // With four or fewer tabs the strip gives them equal space; with five or more the tabs
        // keep their own widths.
        if(titleList.size()<=4){
            tabLayout.setTabSpaceEqual(true);
        }
        // Bound only after the pager has its adapter, so the strip is attached to a pager that
        // already holds the pages.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onRetry() {
        // Repeats the request made in initView with the same type and intent id.
        folderPresenter.getTabLayoutData(topicDataBean.getType(),topicDataBean.getIntentId());
    }
}
