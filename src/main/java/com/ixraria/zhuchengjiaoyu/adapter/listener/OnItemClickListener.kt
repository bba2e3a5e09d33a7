package com.ixraria.zhuchengjiaoyu.adapter.listener

import android.view.View

/**
 * desc   : 条目单击事件
 */
fun interface OnItemClickListener {
    /**
     * 条目被点击了
     *
     * @param view     被点击的条目View
     * @param position 被点击的条目位置
     */
    fun onItemClick(view: View, position: Int)
}
