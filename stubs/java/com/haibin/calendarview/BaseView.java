/* Stand-in for the com.haibin.calendarview library (not served): the part MonthView and WeekView
 * share. It lays the days out in rows of seven cells (Sunday first), draws each cell through the
 * three hooks below and turns a tap on a cell into a day click on the owning CalendarView.
 * For every cell, in this order: onDrawSelected if it is the selected day, onDrawScheme if the
 * scheme map holds the day, then onDrawText. (x, y) is the top-left corner of the cell, which is
 * mItemWidth x mItemHeight pixels. */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public abstract class BaseView extends View {
    /** Cell size in pixels: a seventh of the width, and 50dp high. */
    protected int mItemWidth;
    protected int mItemHeight;
    CalendarView calendarView;

    BaseView(Context context) {
        super(context);
        mItemHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
    }

    /** The days shown, a multiple of seven, row by row. */
    abstract List<Calendar> cells();

    /** Background of the selected day. */
    protected abstract void onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Mark of a day found in the scheme map; its colour is calendar.getSchemeColor(). */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /** Day number, drawn last for every cell. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                       boolean isSelected);

    /** False for days outside CalendarView.setRange, which cannot be selected. */
    protected boolean isInRange(Calendar calendar) {
        return calendarView == null || calendarView.inRange(calendar);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = calendarView == null ? 1 : cells().size() / 7;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mItemWidth = width / 7;
        setMeasuredDimension(width, rows * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (calendarView == null) {
            return;
        }
        List<Calendar> cells = cells();
        for (int i = 0; i < cells.size(); i++) {
            Calendar c = cells.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean selected = c.equals(calendarView.getSelectedCalendar());
            boolean scheme = calendarView.hasScheme(c);
            if (selected) {
                onDrawSelected(canvas, c, x, y, scheme);
            }
            // This stub always draws the mark; in the library onDrawSelected returns a boolean,
            // and on the selected day the mark is drawn only if it returned true.
            if (scheme) {
                onDrawScheme(canvas, c, x, y);
            }
            onDrawText(canvas, c, x, y, scheme, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (calendarView == null || mItemWidth == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            List<Calendar> cells = cells();
            int column = Math.min(6, (int) (event.getX() / mItemWidth));
            int index = (int) (event.getY() / mItemHeight) * 7 + column;
            if (event.getX() >= 0 && event.getY() >= 0 && index < cells.size()) {
                calendarView.onDayClick(cells.get(index));
            }
        }
        return true;
    }
}
