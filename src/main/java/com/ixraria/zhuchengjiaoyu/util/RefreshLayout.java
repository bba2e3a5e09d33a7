/*
 * Builds a pull-to-refresh header holder from the BGA refresh layout library, setting app
 * drawables for the pull-down image, the release-to-refresh animation and the refreshing
 * animation. This is an instance method, so callers create a RefreshLayout first.
 */
package com.ixraria.zhuchengjiaoyu.util;

import android.content.Context;

import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;

import com.ixraria.zhuchengjiaoyu.R;

public class RefreshLayout {
    /**
     * 获取刷新样式
     *
     * @param context context
     * @param isLoadingMoreEnabled 是否显示加载更多
     * @return BGAMeiTuanRefreshViewHolder
     */
    public BGAMeiTuanRefreshViewHolder getRefreshLayout(Context context, boolean isLoadingMoreEnabled) {
        BGAMeiTuanRefreshViewHolder meiTuanRefreshViewHolder = new BGAMeiTuanRefreshViewHolder(context, isLoadingMoreEnabled);
        meiTuanRefreshViewHolder.setPullDownImageResource(R.drawable.a1);
        meiTuanRefreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.refresh_up_animate);
        meiTuanRefreshViewHolder.setRefreshingAnimResId(R.drawable.refreshing_animate);
        return meiTuanRefreshViewHolder;
    }
}
