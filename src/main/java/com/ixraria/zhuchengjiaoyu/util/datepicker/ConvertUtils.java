package com.ixraria.zhuchengjiaoyu.util.datepicker;

import android.content.Context;

/**
 * 日期选择器用的尺寸换算
 */
public class ConvertUtils {

    /**
     * dp 转 px
     */
    public static int toPx(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
