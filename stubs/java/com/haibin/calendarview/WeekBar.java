/* Stand-in for the com.haibin.calendarview library's WeekBar (not served): the row of weekday
 * names above the calendar pages, given by class to CalendarView.setWeekBar and made through its
 * (Context) constructor. It is an empty horizontal LinearLayout; subclasses fill it (for example
 * by inflating a layout into it) with the names Sunday first, the order of the day columns. */
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

public class WeekBar extends LinearLayout {
    public WeekBar(Context context) {
        super(context);
    }
}
