/*
 * Builds the weekday header as seven equal-weight TextViews, Sunday first, each 36 dp high with 13
 * sp text in the c6 color.
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.haibin.calendarview.WeekBar;
import com.ixraria.zhuchengjiaoyu.R;

/**
 * 直播日历的星期栏：日 一 二 三 四 五 六，与日期列对齐
 */
public class SimpleWeekBar extends WeekBar {
    private static final String[] NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    public SimpleWeekBar(Context context) {
        super(context);
        // 36 dp converted to pixels and truncated: density 2.75 gives 99 px.
        int height = (int) (36 * getResources().getDisplayMetrics().density);
        for (String name : NAMES) {
            TextView textView = new TextView(context);
            textView.setText(name);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            textView.setTextColor(ContextCompat.getColor(context, R.color.c6));
            // Width 0 with weight 1 gives every label the same share of the bar's width.
            addView(textView, new LayoutParams(0, height, 1));
        }
    }
}
