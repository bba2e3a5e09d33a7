/*
 * Draws the collapsed one-week row of the live calendar with the same Cell helper as
 * SimpleMonthView, so both rows look alike. It keeps its own selected record the same way: cleared
 * at the start of each draw, set when the selected day is painted, and compared in onDrawScheme to
 * choose the dot color.
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.content.Context;
import android.graphics.Canvas;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

/**
 * 直播日历收起时的周视图，画法同 SimpleMonthView
 */
public class SimpleWeekView extends WeekView {
    private final SimpleMonthView.Cell cell;
    /** 本次绘制中选中的日子 */
    private Calendar selected;

    public SimpleWeekView(Context context) {
        super(context);
        // A separate Cell instance, so color changes made while drawing this view never touch the
        // month view's Paints.
        cell = new SimpleMonthView.Cell(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Forgets the previous pass's selection before the library draws the cells again.
        selected = null;
        super.onDraw(canvas);
    }

    @Override
    protected void onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        selected = calendar;
        cell.drawSelected(canvas, x, y, mItemWidth, mItemHeight);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // White dot on the selected circle, theme-colored dot on other days with a scheme.
        cell.drawScheme(canvas, calendar.equals(selected), x, y, mItemWidth, mItemHeight);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        cell.drawText(canvas, calendar, isInRange(calendar), isSelected, x, y, mItemWidth, mItemHeight);
    }
}
