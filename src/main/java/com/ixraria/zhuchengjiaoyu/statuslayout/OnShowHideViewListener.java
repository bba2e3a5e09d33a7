package com.ixraria.zhuchengjiaoyu.statuslayout;

import android.view.View;

/**
 * The code passes through both callbacks so a listener can tell which status layout was shown or
 * hidden.
 */
public interface OnShowHideViewListener {
    /**
     * 显示布局
     *
     * @param layout 布局
     * @param code   标识
     */
    void onShowView(View layout, int code);

    /**
     * 隐藏布局
     *
     * @param layout 布局
     * @param code   标识
     */
    void onHideView(View layout, int code);
}
