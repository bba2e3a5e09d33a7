/*
 * Tells whether a tap on a view id is a repeat within a time window. Both overloads share the
 * static last-click time and last id, so every caller's taps affect the next answer.
 */
package com.ixraria.zhuchengjiaoyu.util;

import android.util.Log;

public class NoDoubleClick {
    private static long lastClickTime = 0;

    private static int viewId = 0;
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static int TIMES = 1000;

    public static boolean isFastClick(int Id) {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        Log.e("999", "isFastClick:" + (curClickTime - lastClickTime) + "==" + curClickTime + "==" + lastClickTime);
        // The time is stored even when a tap is flagged. Taps at 0, 800 and 1600 ms on one id
        // therefore return false, true, true.
        if ((curClickTime - lastClickTime) <= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        // A different id always yields false and becomes the tracked id.
        if (viewId != Id) {
            flag = false;
            viewId = Id;
        }
        return flag;
    }

    //可以设置时间间隔
    public static boolean isFastClick(int Id, int times) {
        // The given window stays in the static field after this call returns.
        TIMES = times;
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        Log.e("999", "isFastClick:" + (curClickTime - lastClickTime) + "==" + curClickTime + "==" + lastClickTime);
        if ((curClickTime - lastClickTime) <= TIMES) {
            flag = true;
        }
        lastClickTime = curClickTime;
        if (viewId != Id) {
            flag = false;
            viewId = Id;
        }
        return flag;
    }
}
