/*
 * Draws the live calendar's month cells by delegating to Cell, a helper that SimpleWeekView also
 * uses. onDraw clears selected at the start of each pass, onDrawSelected records the day while
 * painting its filled circle, and onDrawScheme checks that record so the dot is white on the
 * selected circle and theme-colored elsewhere.
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.ixraria.zhuchengjiaoyu.R;

/**
 * 直播日历的月视图：选中日为主题色实心圆，有直播的日子在数字下方画小圆点，
 * 今天用主题色字，不是本月或不在可选范围的日子用浅灰字
 */
public class SimpleMonthView extends MonthView {
    private final Cell cell;
    /** 本次绘制中选中的日子（onDrawSelected 先于同一格的 onDrawScheme 调用） */
    private Calendar selected;

    public SimpleMonthView(Context context) {
        super(context);
        cell = new Cell(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cleared before each pass so a day selected in an earlier frame cannot turn another day's
        // dot white.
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
        // The dot is white only for the cell just recorded as selected, so it stays visible on the
        // theme-colored circle.
        cell.drawScheme(canvas, calendar.equals(selected), x, y, mItemWidth, mItemHeight);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        cell.drawText(canvas, calendar, isInRange(calendar), isSelected, x, y, mItemWidth, mItemHeight);
    }

    /** 月视图和周视图（SimpleWeekView）共用的单元格画法 */
    static class Cell {
        /**
         * fill is reused for both the selected circle and the dot, so each draw method sets its
         * color first.
         */
        private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;
        /**
         * Each view builds its own Cell, so Paint color changes in one view never reach another.
         */
        private final int theme, white, normal, light;

        Cell(Context context) {
            density = context.getResources().getDisplayMetrics().density;
            theme = ContextCompat.getColor(context, R.color.themeColor);
            white = ContextCompat.getColor(context, R.color.white);
            normal = ContextCompat.getColor(context, R.color.c3);
            light = ContextCompat.getColor(context, R.color.c2c2c2);
            text.setTextAlign(Paint.Align.CENTER);
            text.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        }

        private float radius(int w, int h) {
            // A 140 by 110 px cell at density 2 gives 55 - 12 = 43 px.
            return Math.min(w, h) / 2f - 6 * density;
        }

        void drawSelected(Canvas canvas, int x, int y, int w, int h) {
            fill.setColor(theme);
            canvas.drawCircle(x + w / 2f, y + h / 2f, radius(w, h), fill);
        }

        void drawScheme(Canvas canvas, boolean selected, int x, int y, int w, int h) {
            fill.setColor(selected ? white : theme);
            // The dot sits below center by 60% of the circle radius, under the number and inside
            // the selected circle; with radius 43 px that is about 25.8 px down, with a 2 dp dot
            // radius.
            canvas.drawCircle(x + w / 2f, y + h / 2f + radius(w, h) * 0.6f, 2 * density, fill);
        }

        void drawText(Canvas canvas, Calendar calendar, boolean inRange, boolean selected, int x, int y, int w, int h) {
            // Selection is checked first, so the number is white whenever the filled circle is
            // behind it.
            if (selected) {
                text.setColor(white);
            } else if (!inRange || !calendar.isCurrentMonth()) {
                text.setColor(light);
            } else {
                text.setColor(calendar.isCurrentDay() ? theme : normal);
            }
            canvas.drawText(String.valueOf(calendar.getDay()), x + w / 2f,
                    y + h / 2f - (text.descent() + text.ascent()) / 2, text);
        }
    }
}
