/*
 * Provides view helpers for title arrow animations, an endless spinner and paged list loading.
 * loadData is the main entry point: it takes one page of server results, updates the backing list
 * and notifies the adapter. It then switches the status layout, ends the refresh or load-more
 * state and returns whether more pages should be requested. When a later page comes back empty, it
 * shows a delayed no-data tip through loadSnackBar.
 */
package com.ixraria.zhuchengjiaoyu.util;

import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.blankj.utilcode.util.SnackbarUtils;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;

import java.util.List;

public class ViewUtil {
    /**
     * 标题按钮向下旋转动画
     *
     * @param view
     */
    public static void titleDown(View view) {
        RotateAnimation rotateAnimation = new RotateAnimation(
                0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(500);
        view.startAnimation(rotateAnimation);
    }

    /**
     * 标题按钮向上旋转动画
     *
     * @param view
     */
    public static void titleUp(View view) {
        RotateAnimation rotateAnimation = new RotateAnimation(
                180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        view.startAnimation(rotateAnimation);
    }

    /**
     * 动画旋转
     *
     * @param view
     */
    public static void rotating(View view) {
        //实现view持续旋转
        int i = 10000;
        RotateAnimation a = new RotateAnimation(0f, 360f * i,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        int duration = 1000 * i;
        //每圈1秒,共10000圈
        a.setDuration(duration);
        // A linear interpolator keeps the speed constant, so there is no slow-down within a turn
        // or at each restart.
        LinearInterpolator lir = new LinearInterpolator();
        a.setInterpolator(lir);
        a.setRepeatCount(Animation.INFINITE);
        a.setRepeatMode(Animation.RESTART);
        view.startAnimation(a);
    }

    /**
     * 加载rv页面 无数据的 底部提示 0.9s后加载
     *
     * @param refreshLayout
     */
    public static void loadSnackBar(View refreshLayout) {
        new Handler().postDelayed(() -> {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            SnackbarUtils snackBar = SnackbarUtils.with(refreshLayout);
            snackBar.setBgColor(Color.WHITE).show();
            SnackbarUtils.addView(R.layout.tip_nodata, params);
        }, 900L);
    }

    /**
     * 处理分页请求结果
     * @param page
     * @param data
     * @param responseData
     * @param statusLayoutManager
     * @param srl
     * @param mAdapter
     * @param image
     * @param notes
     * @param isLoad
     * @return
     */
    public static boolean loadData(int page, List  data, List  responseData, StatusLayoutManager statusLayoutManager,
                                   BGARefreshLayout srl, RecyclerView.Adapter mAdapter, int image, String notes, boolean isLoad) {
        // Page 1 is a fresh load. An empty response shows the empty-data view with image and notes
        // and leaves data as it was; otherwise data is replaced. data must be the list that
        // mAdapter shows, because the adapter is only told through notifyDataSetChanged.
        if (page == 1) {//初始化
            if (responseData.isEmpty()) {
                statusLayoutManager.showEmptyData(image, notes);
            } else {
                data.clear();
                data.addAll(responseData);
                mAdapter.notifyDataSetChanged();
                statusLayoutManager.showContent();
            }
            Util.endRefreshOrLoadMore(srl);
        } else {//加载更多
            // An empty later page means the list has ended, so the returned flag becomes false and
            // the tip appears. For example, an empty page 3 returns false whatever isLoad was.
            if (responseData.isEmpty()) {
                isLoad = false;
                loadSnackBar(srl);
                statusLayoutManager.showContent();
            } else {
                data.addAll(responseData);
                mAdapter.notifyDataSetChanged();
                statusLayoutManager.showContent();
            }
            Util.endRefreshOrLoadMore(srl);
        }
        // isLoad is a local copy of the argument, so the caller sees the change only through this
        // return value.
        return isLoad;
    }
}
