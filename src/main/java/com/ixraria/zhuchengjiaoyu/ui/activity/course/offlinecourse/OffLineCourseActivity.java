/*
 * Shows the offline course screen: after storage read and write permissions are granted it builds
 * two tabs, finished downloads first and active downloads second, in a ViewPager. An action-bar
 * button toggles between a delete icon and a cancel label, and each press tells the fragment on
 * the current page to enter or leave edit mode through the IDeleteDownloaded or IDeleteDownloading
 * listener it registered. When the user swaps pages, the button is reset to match that page
 * fragment's bottomShow flag. If permission is denied the empty-data view is shown instead.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.course.offlinecourse;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lwkandroid.rtpermission.RTPermission;
import com.lwkandroid.rtpermission.listener.OnPermissionResultListener;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.ViewPageAdapter;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseActivity;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.fragment.course.offlinecourse.VideoDownloadedFragment;
import com.ixraria.zhuchengjiaoyu.ui.fragment.course.offlinecourse.VideoDownloadingFragment;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class OffLineCourseActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, OnPermissionResultListener, OnRetryListener {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> titleList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private ImageView delete_img;
    private TextView cacle_text;

    @Override
    protected void initStatusLayout() {
        // The screen starts on the content view; the retry listener re-requests permissions from
        // the empty view.
        statusLayoutManager=StatusLayoutManager.newBuilder(this)
                .contentView(R.layout.offline_course_content_layout)
                .emptyDataView(R.layout.empty_data_layout)
                .loadingView(R.layout.loading_data_layout)
                .onRetryListener(this)
                .build();
        statusLayoutManager.showContent();
    }

    @Override
    public void onRetry() {
        getPermission();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_actionbar;
    }

    @Override
    protected String titleString() {
        return "离线课程";
    }

    @Override
    protected void initData() {
        super.initData();
        // Looks up the views that setListener and onClick use, so it must have run before either.
        fingView();
    }

    @Override
    protected void initView() {
        super.initView();
        getPermission();
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The button starts in its non-edit state, with the icon shown and the cancel label
        // hidden.
        delete_img.setVisibility(View.VISIBLE);
        delete_img.setImageResource(R.drawable.ic_delete_white);
        cacle_text.setVisibility(View.GONE);
        cacle_text.setText("取消");
        View constraintLayout=findViewById(R.id.action_constraint_layout);
        constraintLayout.setOnClickListener(this);
        constraintLayout.setVisibility(View.VISIBLE);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_constraint_layout:
                // The icon's visibility encodes the mode: a visible icon means edit mode is off,
                // so this press turns it on for the current page and swaps in the cancel label.
                if (delete_img.getVisibility()==View.VISIBLE) {
                    // Page 0 is the downloaded fragment, matching the order set up in
                    // initFragment; the fragment on the page must have registered its listener
                    // before the button is pressed.
                    if (viewPager.getCurrentItem()==0) {
                        iDeleteDownloaded.deleteDownloaded(true);
                    } else {
                        iDeleteDownloading.deleteDownloading(true);
                    }
                    delete_img.setVisibility(View.GONE);
                    cacle_text.setVisibility(View.VISIBLE);
                } else {
                    // Turns edit mode off for the current page and restores the icon; when neither
                    // view is visible the press does nothing.
                    if (cacle_text.getVisibility()==View.VISIBLE) {
                        if (viewPager.getCurrentItem()==0) {
                            iDeleteDownloaded.deleteDownloaded(false);
                        } else {
                            iDeleteDownloading.deleteDownloading(false);
                        }
                        delete_img.setVisibility(View.VISIBLE);
                        cacle_text.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    private void getPermission() {
        new RTPermission.Builder()
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .start(this, this);

    }

    @Override
    public void onAllGranted(String[] allPermissions) {
        // Fragments and titles must be added before the adapter is built from those lists.
        initFragment();
        setAdapter();
    }

    @Override
    public void onDeined(String[] dinedPermissions) {
        Util.t(this, "获取内存读取权限失败");
        // Without permission no tabs are created, so the empty-data view with its retry handler is
        // the only content shown.
        statusLayoutManager.showEmptyData(R.drawable.img_no_data_box, "暂无缓存视频");
    }

    private void setAdapter() {
        ViewPageAdapter mAdapter = new ViewPageAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(viewPager);
        statusLayoutManager.showContent();
    }

    private void initFragment() {
        VideoDownloadedFragment downloadedFragment = new VideoDownloadedFragment();
        VideoDownloadingFragment downloadingFragment = new VideoDownloadingFragment();
        // List index is tab position: the downloaded fragment is 0 and the downloading fragment is
        // 1, and titleList uses the same order, which onClick and onPageSelected rely on.
        fragmentList.add(downloadedFragment);
        fragmentList.add(downloadingFragment);
        titleList.add("已缓存");
        titleList.add("正在缓存");
    }

    /**
     * Set by the fragments through the setters below and called from onClick with true to enter
     * edit mode and false to leave it.
     */
    public IDeleteDownloaded iDeleteDownloaded;
    public  IDeleteDownloading iDeleteDownloading;

    public interface IDeleteDownloaded {
        void deleteDownloaded(boolean isEditMode);
    }

    public interface IDeleteDownloading {
        void deleteDownloading(boolean isEditMode);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The cast depends on the index order from initFragment; a fragment whose bottomShow is
        // true gets the cancel label, any other gets the delete icon.
        if (position==0) {
            VideoDownloadedFragment fragment=(VideoDownloadedFragment)fragmentList.get(position);
            if (fragment.bottomShow) {
                hideOrShow(false);
            } else {
                hideOrShow(true);
            }
        } else {
            VideoDownloadingFragment fragment=(VideoDownloadingFragment) fragmentList.get(position);
            if (fragment.bottomShow) {
                hideOrShow(false);
            } else {
                hideOrShow(true);
            }
        }
    }

    /**
     * true shows the delete icon and hides the cancel label; false does the opposite, so exactly
     * one of the two is visible after the call.
     */
    private void hideOrShow(boolean isShow) {
        if (isShow) {
            delete_img.setVisibility(View.VISIBLE);
            cacle_text.setVisibility(View.GONE);
        } else {
            delete_img.setVisibility(View.GONE);
            cacle_text.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setiDeleteDownloaded(IDeleteDownloaded iDeleteDownloaded) {
        this.iDeleteDownloaded=iDeleteDownloaded;
    }

    public void setiDeleteDownloading(IDeleteDownloading iDeleteDownloading) {
        this.iDeleteDownloading = iDeleteDownloading;
    }

    /**
     * The action-bar icon and label come from the title layout given by titleLayoutId, not from
     * the content layout.
     */
    private void fingView(){
        tabLayout=(SlidingTabLayout) findViewById(R.id.tablayout);
        viewPager=(ViewPager)findViewById(R.id.viewPager);
        delete_img=(ImageView)findViewById(R.id.action_image_view);
        cacle_text=(TextView)findViewById(R.id.action_text_view);
    }
}
