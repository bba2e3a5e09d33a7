/*
 * Callbacks for a row tap and a row's delete action, both by position.
 */
package com.ixraria.zhuchengjiaoyu.calback;

import android.view.View;

/**
 * 侧滑列表（SideslipRecyclerView）的条目点击与删除
 */
public interface OnItemClickListener {
    void onItemClick(View v, int position);

    void onDeleteClick(int position);
}
