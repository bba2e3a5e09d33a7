package com.ixraria.zhuchengjiaoyu.adapter.listener

import android.view.View

/**
 * desc   : 条目长按事件
 */
fun interface OnItemLongClickListener {

    /**
     * 条目被长按了
     *
     * @param view 被点击的条目View
     * @param position 被点击的条目位置
     * @return true /false
     */
    fun onItemLongClick(view: View, position: Int): Boolean
}
