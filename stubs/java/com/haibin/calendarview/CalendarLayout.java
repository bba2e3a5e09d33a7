/* Stand-in for the com.haibin.calendarview library's CalendarLayout (not served): a vertical
 * LinearLayout around a CalendarView (anywhere among its descendants) and the content below it.
 * expand() shows the calendar's month page, shrink() its week page (if it has one). A vertical
 * drag that ends on this layout, or starts on the calendar, expands (down) or shrinks (up). */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private boolean expand = true;
    private float downX;
    private float downY;
    private boolean downOnCalendar;
    private final int touchSlop;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isExpand() {
        return expand;
    }

    /**
     * Switches the page at once with no animation and returns nothing, whereas the library's
     * expand() and shrink() animate the slide and return whether the change was made.
     */
    public void expand() {
        CalendarView calendarView = findCalendar(this);
        if (calendarView != null && calendarView.setMonthMode(true)) {
            expand = true;
        }
    }

    public void shrink() {
        CalendarView calendarView = findCalendar(this);
        if (calendarView != null && calendarView.setMonthMode(false)) {
            expand = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                CalendarView calendarView = findCalendar(this);
                Rect rect = new Rect();
                downOnCalendar = calendarView != null && calendarView.getGlobalVisibleRect(rect)
                        && rect.contains((int) ev.getRawX(), (int) ev.getRawY());
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dy = Math.abs(ev.getY() - downY);
                return downOnCalendar && dy > touchSlop && dy > Math.abs(ev.getX() - downX);
            }
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP: {
                float dy = event.getY() - downY;
                if (dy > touchSlop) {
                    expand();
                } else if (dy < -touchSlop) {
                    shrink();
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    private static CalendarView findCalendar(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CalendarView) {
                return (CalendarView) child;
            }
            if (child instanceof ViewGroup) {
                CalendarView found = findCalendar((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
