/*
 * A RelativeLayout that claims every touch event for itself, so no child ever receives one.
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 直播文档区域的容器：拦截全部触摸，不交给里面的文档控件，
 * 点击因此落到外层（主区域显示控制栏，悬浮窗里拖动窗口）
 */
public class RelativeLayoutM extends RelativeLayout {

    public RelativeLayoutM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // After interception the layout's own onTouchEvent gets the gesture, and as a plain
        // RelativeLayout it consumes it only when made clickable.
        return true;
    }
}
