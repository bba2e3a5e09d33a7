/* Stand-in for the com.haibin.calendarview library's MonthView (not served): the month page of
 * CalendarView, given by class to CalendarView.setMonthView and made through its (Context)
 * constructor. It shows the weeks of the page's month; the first and last rows are filled with
 * days of the months around it (Calendar.isCurrentMonth() false). Subclasses draw the cells
 * through the hooks of BaseView. */
package com.haibin.calendarview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class MonthView extends BaseView {
    public MonthView(Context context) {
        super(context);
    }

    @Override
    List<Calendar> cells() {
        int year = calendarView.showYear;
        int month = calendarView.showMonth;
        Calendar first = new Calendar(year, month, 1);
        int offset = first.dayOfWeek();
        int days = new java.util.GregorianCalendar(year, month - 1, 1)
                .getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int count = (offset + days + 6) / 7 * 7;
        List<Calendar> cells = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            Calendar c = first.plusDays(i - offset);
            cells.add(calendarView.decorate(c, c.getYear() == year && c.getMonth() == month));
        }
        return cells;
    }
}
