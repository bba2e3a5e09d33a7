/* Stand-in for the com.haibin.calendarview library's WeekView (not served): the one-row week page
 * that CalendarView shows while its CalendarLayout is shrunk, given by class to
 * CalendarView.setWeekView and made through its (Context) constructor. Subclasses draw the seven
 * cells (Sunday first) through the hooks of BaseView. */
package com.haibin.calendarview;

import android.content.Context;

import java.util.List;

public abstract class WeekView extends BaseView {
    public WeekView(Context context) {
        super(context);
    }

    @Override
    List<Calendar> cells() {
        return calendarView.getCurrentWeekCalendars();
    }
}
