package com.ixraria.zhuchengjiaoyu.adapter.listener

import android.view.View

/**
 * desc   : 条目单击事件
 */
fun interface OnItemClickListener2<G> {
    /**
     * 条目被点击了
     * @param view     被点击的条目View
     * @param data     被点击的条目数据
     */
    fun onItemClick(view: View, data: G)
}
