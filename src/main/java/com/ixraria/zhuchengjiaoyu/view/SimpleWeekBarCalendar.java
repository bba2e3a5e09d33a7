/*
 * Reuses the labels SimpleWeekBar creates and then restyles each one to 12 sp in the lighter
 * color999.
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;

/**
 * 做题日历弹窗的星期栏：星期名同直播日历，字小一号、颜色浅一些
 */
public class SimpleWeekBarCalendar extends SimpleWeekBar {

    public SimpleWeekBarCalendar(Context context) {
        super(context);
        // Runs after the parent constructor has added the labels; the cast assumes every child is
        // one of those TextViews.
        for (int i = 0; i < getChildCount(); i++) {
            TextView textView = (TextView) getChildAt(i);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(ContextCompat.getColor(context, R.color.color999));
        }
    }
}
