/*
 * Draws each day cell of the calendar library's MonthView: a filled circle in the day's scheme
 * color when it has one, a theme-colored ring around the selected day, and the day number in a
 * color chosen from its state. Paints and colors are built once in the constructor and reused on
 * every draw; only the fill and text colors change per cell.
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
 * 做题日历弹窗的月视图：做过题的日子按做题情况的颜色（scheme 颜色）画实心圆、白字，
 * 选中日画主题色圆环，今天用主题色字，不是本月或不在可选范围的日子用浅灰字
 */
public class SimpleDayMonthView extends MonthView {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Resolved once from resources so drawing does no lookups.
     */
    private final int theme, white, normal, light;

    public SimpleDayMonthView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        theme = ContextCompat.getColor(context, R.color.themeColor);
        white = ContextCompat.getColor(context, R.color.white);
        normal = ContextCompat.getColor(context, R.color.c3);
        light = ContextCompat.getColor(context, R.color.c2c2c2);
        ring.setStyle(Paint.Style.STROKE);
        // Scaled by density so the ring is 1.5 dp wide on every screen.
        ring.setStrokeWidth(1.5f * density);
        ring.setColor(theme);
        text.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes this 14 sp, following the user's font size setting.
        text.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    private float radius() {
        // Half the shorter cell side less a 6 dp margin: a 150 by 120 px cell at density 3 gives
        // 60 - 18 = 42 px.
        return Math.min(mItemWidth, mItemHeight) / 2f - 6 * density;
    }

    @Override
    protected void onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // The ring's radius is 2 dp larger than the scheme circle's, so it surrounds a filled day
        // instead of covering it.
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, radius() + 2 * density, ring);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // A scheme color of 0 draws nothing, leaving the day to look plain.
        if (calendar.getSchemeColor() != 0) {
            fill.setColor(calendar.getSchemeColor());
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, radius(), fill);
        }
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // Uses the same color test as onDrawScheme, so white text appears only where a filled
        // circle was drawn.
        if (hasScheme && calendar.getSchemeColor() != 0) {
            text.setColor(white);
        } else if (!isInRange(calendar) || !calendar.isCurrentMonth()) {
            text.setColor(light);
        } else {
            text.setColor(calendar.isCurrentDay() ? theme : normal);
        }
        canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f,
                y + mItemHeight / 2f - (text.descent() + text.ascent()) / 2, text);
    }
}
