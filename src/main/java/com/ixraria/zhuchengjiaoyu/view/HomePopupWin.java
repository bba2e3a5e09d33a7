/*
 * Popup window that spans the parent's full width and takes its content's height, is focusable,
 * and is dismissed by touches outside it.
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 标题下拉的意向选择弹窗（内容由 HomePopupUtil 设置）：与屏幕同宽，点外面或返回键关闭
 */
public class HomePopupWin extends PopupWindow {

    public HomePopupWin() {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background is what lets outside touches and Back dismiss the popup on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
