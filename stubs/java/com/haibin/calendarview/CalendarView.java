/* Stand-in for the com.haibin.calendarview library's CalendarView (not served): a month calendar.
 * From top to bottom it holds the week bar, the month page and the week page (set by class with
 * setWeekBar / setMonthView / setWeekView); the week page replaces the month page while the
 * enclosing CalendarLayout is shrunk. Months are 1-based, weeks start on Sunday. One day is
 * selected (today at first). scrollToPre/scrollToNext page by month, or by week on the week page,
 * within setRange; pages change at once (no animation, no swiping). Days found in the map of
 * setSchemeDate (keyed by Calendar.toString(), read again on every update()) get a scheme mark. */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {
    private final Calendar today;
    private Calendar selected;
    /** Month shown on the month page. */
    int showYear;
    int showMonth;
    /** Sunday of the week shown on the week page. */
    private Calendar weekStart;
    private boolean monthMode = true;
    private Calendar minDay;
    private Calendar maxDay;
    private Map<String, Calendar> schemes;
    private WeekBar weekBar;
    private MonthView monthView;
    private WeekView weekView;
    private OnCalendarSelectListener selectListener;
    private OnCalendarInterceptListener interceptListener;
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;
    private OnWeekChangeListener weekChangeListener;
    private OnViewChangeListener viewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DATE));
        selected = decorate(today.plusDays(0), true);
        showYear = today.getYear();
        showMonth = today.getMonth();
        weekStart = weekOf(today);
    }

    public void setMonthView(Class<? extends MonthView> cls) {
        monthView = create(cls);
        monthView.calendarView = this;
        rebuild();
    }

    public void setWeekView(Class<? extends WeekView> cls) {
        weekView = create(cls);
        weekView.calendarView = this;
        rebuild();
    }

    public void setWeekBar(Class<? extends WeekBar> cls) {
        weekBar = create(cls);
        rebuild();
    }

    /** Days outside [min, max] cannot be selected, and paging stops at the months (weeks) holding them. */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        this.minDay = new Calendar(minYear, minMonth, minDay);
        this.maxDay = new Calendar(maxYear, maxMonth, maxDay);
        update();
    }

    /** Keeps the map itself: refill it and call update() to change the marks. */
    public void setSchemeDate(Map<String, Calendar> schemeDate) {
        schemes = schemeDate;
        update();
    }

    /** Redraws the pages, for example after the scheme map changed. */
    public void update() {
        for (View v : new View[]{monthView, weekView}) {
            if (v != null) {
                v.requestLayout();
                v.invalidate();
            }
        }
    }

    /** Selects the day and shows its month (and week); the select listener hears isClick false. */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        // smoothScroll is ignored in this stub, which turns the page at once; the library animates
        // the page turn when it is true.
        Calendar c = decorate(new Calendar(year, month, day), true);
        if (!inRange(c)) {
            return;
        }
        selected = c;
        showMonth(year, month);
        if (!monthMode) {
            showWeek(weekOf(c));
        }
        update();
        if (selectListener != null) {
            selectListener.onCalendarSelect(c, false);
        }
    }

    public void scrollToNext() {
        if (monthMode) {
            Calendar first = new Calendar(showYear, showMonth, 1).plusDays(31);
            if (maxDay == null || first.getYear() * 100 + first.getMonth() <= maxDay.getYear() * 100 + maxDay.getMonth()) {
                showMonth(first.getYear(), first.getMonth());
            }
        } else {
            Calendar next = weekStart.plusDays(7);
            if (maxDay == null || next.key() <= maxDay.key()) {
                showWeek(next);
            }
        }
    }

    public void scrollToPre() {
        if (monthMode) {
            Calendar last = new Calendar(showYear, showMonth, 1).plusDays(-1);
            if (minDay == null || last.getYear() * 100 + last.getMonth() >= minDay.getYear() * 100 + minDay.getMonth()) {
                showMonth(last.getYear(), last.getMonth());
            }
        } else {
            Calendar pre = weekStart.plusDays(-7);
            if (minDay == null || pre.plusDays(6).key() >= minDay.key()) {
                showWeek(pre);
            }
        }
    }

    /** Today's year. */
    public int getCurYear() {
        return today.getYear();
    }

    /** Today's month, 1-based. */
    public int getCurMonth() {
        return today.getMonth();
    }

    /** Today's day of the month. */
    public int getCurDay() {
        return today.getDay();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** The seven days of the week page, Sunday first. */
    public List<Calendar> getCurrentWeekCalendars() {
        List<Calendar> week = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            week.add(decorate(weekStart.plusDays(i), true));
        }
        return week;
    }

    /**
     * The listener first hears the selected day with isClick false once the current work on the
     * main thread is done (posted, so whatever the caller sets up after this call is ready), then
     * every later selection.
     */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
        if (listener != null) {
            post(() -> {
                if (selectListener == listener && selected != null) {
                    listener.onCalendarSelect(selected, false);
                }
            });
        }
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        weekChangeListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        viewChangeListener = listener;
    }

    /** A tap on a day of a page. */
    void onDayClick(Calendar c) {
        if (!inRange(c)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(c);
            }
            return;
        }
        if (interceptListener != null && interceptListener.onCalendarIntercept(c)) {
            interceptListener.onCalendarInterceptClick(c, true);
            return;
        }
        selected = c;
        if (monthMode) {
            // a grey day of the month before or after turns the page to its month
            showMonth(c.getYear(), c.getMonth());
        }
        update();
        if (selectListener != null) {
            selectListener.onCalendarSelect(c, true);
        }
    }

    /**
     * Switches between the month page (true) and the week page, for CalendarLayout. Returns false
     * when there is no week page to switch to. The week page shows the week of the selected day if
     * it is on the month page, else the month's first week; the month page shows the month of the
     * selected day if it is in the week, else the month holding most of the week.
     */
    boolean setMonthMode(boolean month) {
        if (month == monthMode) {
            return true;
        }
        if (!month && weekView == null) {
            return false;
        }
        monthMode = month;
        if (month) {
            boolean inWeek = selected != null && selected.key() >= weekStart.key()
                    && selected.key() <= weekStart.plusDays(6).key();
            Calendar c = inWeek ? selected : weekStart.plusDays(3);
            showMonth(c.getYear(), c.getMonth());
        } else {
            boolean inMonth = selected != null && selected.getYear() == showYear && selected.getMonth() == showMonth;
            weekStart = weekOf(inMonth ? selected : new Calendar(showYear, showMonth, 1));
        }
        rebuild();
        if (viewChangeListener != null) {
            viewChangeListener.onViewChange(month);
        }
        return true;
    }

    boolean inRange(Calendar c) {
        return (minDay == null || c.key() >= minDay.key()) && (maxDay == null || c.key() <= maxDay.key());
    }

    boolean hasScheme(Calendar c) {
        return schemes != null && schemes.containsKey(c.toString());
    }

    /** Sets the drawing flags and the scheme colour of a day about to be shown. */
    Calendar decorate(Calendar c, boolean currentMonth) {
        c.setCurrentMonth(currentMonth);
        c.setCurrentDay(c.equals(today));
        Calendar scheme = schemes == null ? null : schemes.get(c.toString());
        if (scheme != null) {
            c.setSchemeColor(scheme.getSchemeColor());
        }
        return c;
    }

    private void showMonth(int year, int month) {
        if (year == showYear && month == showMonth) {
            return;
        }
        boolean yearChanged = year != showYear;
        showYear = year;
        showMonth = month;
        update();
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    private void showWeek(Calendar start) {
        if (start.equals(weekStart)) {
            return;
        }
        weekStart = start;
        update();
        if (weekChangeListener != null) {
            weekChangeListener.onWeekChange(getCurrentWeekCalendars());
        }
    }

    private static Calendar weekOf(Calendar c) {
        return c.plusDays(-c.dayOfWeek());
    }

    private void rebuild() {
        removeAllViews();
        for (View v : new View[]{weekBar, monthView, weekView}) {
            if (v != null) {
                addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        if (monthView != null) {
            monthView.setVisibility(monthMode ? VISIBLE : GONE);
        }
        if (weekView != null) {
            weekView.setVisibility(monthMode ? GONE : VISIBLE);
        }
        update();
    }

    private <T extends View> T create(Class<T> cls) {
        try {
            return cls.getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(cls + " needs a public (Context) constructor", e);
        }
    }

    public interface OnCalendarSelectListener {
        /** A tap on a day outside setRange. */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarInterceptListener {
        /** True keeps the day from being selected. */
        boolean onCalendarIntercept(Calendar calendar);

        /** A tap on a day kept from selection. */
        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        /** The month page now shows this month (1-based). */
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        /** The month page now shows a month of this year; heard before the month change. */
        void onYearChange(int year);
    }

    public interface OnWeekChangeListener {
        /** The week page now shows these seven days. */
        void onWeekChange(List<Calendar> weekCalendars);
    }

    public interface OnViewChangeListener {
        /** True when the month page is shown, false for the week page. */
        void onViewChange(boolean isMonthView);
    }
}
