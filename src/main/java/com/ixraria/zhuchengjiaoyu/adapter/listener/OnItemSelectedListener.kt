package com.ixraria.zhuchengjiaoyu.adapter.listener

import android.view.View

/**
 * desc   :Spinner选中事件
 */
fun interface OnItemSelectedListener {
    /**
     * 条目被选中
     *
     * @param view     被选中的条目View
     * @param position 被点击的条目位置
     */
    fun onItemSelected(view: View, position: Int)
}
