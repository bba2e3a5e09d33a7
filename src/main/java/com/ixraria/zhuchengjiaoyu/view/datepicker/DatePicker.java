/*
 * Keeps a selected year, month and day within an inclusive range and shows them in three
 * WheelViews inside a bottom dialog with cancel, title and confirm. Every change made by a setter,
 * a wheel selection or construction ends in refresh, which clamps the selection into the range and
 * rebuilds each wheel so its first item is the earliest month or day allowed for the chosen year
 * and month. Wheel callbacks turn an index back into a value by adding firstMonth or firstDay, so
 * an index is always an offset into the current list. Confirm dismisses the dialog and reports the
 * selection as strings, with month and day padded to two digits.
 */
package com.ixraria.zhuchengjiaoyu.view.datepicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 年、月、日三个滚轮的日期选择器。月份从1开始；可选范围由 setRangeStart / setRangeEnd 限定，
 * 滚动年或月时，月和日的可选项随之变化。
 * 滚轮部分由 getContentView() 取出嵌到别的界面；它本身还带一个底部对话框（取消、标题、确定），
 * 点“确定”时回调 OnYearMonthDayPickListener。
 */
public class DatePicker {
    private final Activity activity;
    private final Dialog dialog;
    private final LinearLayout headerView;
    private final TextView cancelView, titleView, submitView;
    private final LinearLayout contentView;
    private final WheelView yearWheel, monthWheel, dayWheel;
    private final TextView[] labels;

    /**
     * Default range runs from 1900/1/1 to 2100/12/31; months are 1-based here, unlike
     * java.util.Calendar.
     */
    private int startYear = 1900, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    /**
     * Set to today in the constructor and pulled back into the range by refresh.
     */
    private int selectedYear, selectedMonth, selectedDay;
    /**
     * true: moving the year or month jumps month and day to the first allowed item; false: the old
     * values stay where they still fit.
     */
    private boolean resetWhileWheel = true;
    /**
     * Stored so the one-argument setTextColor can keep the other color; focusColor also colors the
     * labels when they are created.
     */
    private int focusColor = 0xFF333333, normalColor = 0xFF999999;
    private boolean dividerVisible = true;
    private int dividerColor = 0xFFE5E5E5;
    private OnWheelListener onWheelListener;
    private OnYearMonthDayPickListener onDatePickListener;

    public DatePicker(Activity activity) {
        this(activity, 0);
    }

    /**
     * @param mode 0：年月日（唯一的模式）
     */
    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
        java.util.Calendar today = java.util.Calendar.getInstance();
        selectedYear = today.get(java.util.Calendar.YEAR);
        // Calendar.MONTH counts from 0, so +1 matches this class's months.
        selectedMonth = today.get(java.util.Calendar.MONTH) + 1;
        selectedDay = today.get(java.util.Calendar.DATE);

        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setGravity(Gravity.CENTER);
        contentView.setBackgroundColor(Color.WHITE);
        yearWheel = new WheelView(activity);
        monthWheel = new WheelView(activity);
        dayWheel = new WheelView(activity);
        WheelView[] wheels = {yearWheel, monthWheel, dayWheel};
        String[] names = {"年", "月", "日"};
        labels = new TextView[3];
        // Each wheel is followed by its unit label, giving the order year, 年, month, 月, day, 日.
        for (int i = 0; i < 3; i++) {
            contentView.addView(wheels[i]);
            labels[i] = new TextView(activity);
            labels[i].setText(names[i]);
            labels[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            labels[i].setTextColor(focusColor);
            contentView.addView(labels[i]);
        }
        // Runs after the wheels are added, so the LayoutParams apply inside contentView.
        setUseWeight(false);
        yearWheel.setOnSelectedListener(index -> {
            // Index 0 is startYear, because the year list always spans startYear to endYear.
            selectedYear = startYear + index;
            if (resetWhileWheel) {
                // Month is reset before day because firstDay reads selectedMonth: with a range
                // starting at year 2020, month 3, day 15, choosing 2020 gives month 03 and day 15,
                // while choosing 2021 gives 01 and 01.
                selectedMonth = firstMonth();
                selectedDay = firstDay();
            }
            // Rebuilds the month and day lists for the new year, for example a different day count
            // for February.
            refresh();
            if (onWheelListener != null) {
                onWheelListener.onYearWheeled(index, getSelectedYear());
            }
        });
        monthWheel.setOnSelectedListener(index -> {
            // With the range starting at month 3 and the start year selected, index 2 means month
            // 5.
            selectedMonth = firstMonth() + index;
            if (resetWhileWheel) {
                selectedDay = firstDay();
            }
            refresh();
            if (onWheelListener != null) {
                onWheelListener.onMonthWheeled(index, getSelectedMonth());
            }
        });
        dayWheel.setOnSelectedListener(index -> {
            // No refresh is needed because no other wheel depends on the day.
            selectedDay = firstDay() + index;
            if (onWheelListener != null) {
                onWheelListener.onDayWheeled(index, getSelectedDay());
            }
        });

        headerView = new LinearLayout(activity);
        headerView.setGravity(Gravity.CENTER_VERTICAL);
        headerView.setBackgroundColor(Color.WHITE);
        cancelView = headerText("取消");
        titleView = headerText("");
        titleView.setGravity(Gravity.CENTER);
        submitView = headerText("确定");
        headerView.addView(cancelView);
        // Weight 1 gives the title the space between the two buttons, keeping it centered.
        headerView.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        headerView.addView(submitView);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(headerView);
        root.addView(contentView);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The content's LayoutParams do not widen the dialog window, so the window itself is set
        // to full width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelView.setOnClickListener(v -> dialog.dismiss());
        submitView.setOnClickListener(v -> {
            dialog.dismiss();
            if (onDatePickListener != null) {
                onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
            }
        });
        // Builds the first item lists, clamping today into the default range.
        refresh();
    }

    private TextView headerText(String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = dp(15);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 15 dp at density 2.625 is 39.375, plus 0.5 truncates to 39.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 滚轮部分（从对话框里取出，可加到别的布局中） */
    public View getContentView() {
        // A view that still has a parent cannot be added elsewhere, so it is detached first; the
        // dialog then no longer holds the wheels.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    /**
     * Each range setter refreshes at once, so order matters: selecting year 1850 while the start
     * is still 1900 clamps it to the start, and lowering the start to 1800 afterwards leaves it
     * there.
     */
    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
        refresh();
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
        refresh();
    }

    /**
     * Clamped by refresh: year 2021, month 2, day 30 ends on day 28.
     */
    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        refresh();
    }

    public String getSelectedYear() {
        return String.valueOf(selectedYear);
    }

    public String getSelectedMonth() {
        // Locale.US keeps the digits ASCII whatever the device locale; month 3 becomes "03".
        return String.format(Locale.US, "%02d", selectedMonth);
    }

    public String getSelectedDay() {
        return String.format(Locale.US, "%02d", selectedDay);
    }

    /** 选中项上下各显示几行 */
    public void setOffset(int offset) {
        yearWheel.setOffset(offset);
        monthWheel.setOffset(offset);
        dayWheel.setOffset(offset);
    }

    /** 行高是字高的几倍 */
    public void setLineSpaceMultiplier(float multiplier) {
        yearWheel.setLineSpaceMultiplier(multiplier);
        monthWheel.setLineSpaceMultiplier(multiplier);
        dayWheel.setLineSpaceMultiplier(multiplier);
    }

    /** 滚轮文字的左右、上下内边距（dp） */
    public void setContentPadding(int leftRight, int topBottom) {
        for (WheelView wheel : new WheelView[]{yearWheel, monthWheel, dayWheel}) {
            wheel.setPadding(dp(leftRight), dp(topBottom), dp(leftRight), dp(topBottom));
        }
    }

    /** true 时三个滚轮平分宽度，否则按内容宽度居中排列 */
    public void setUseWeight(boolean useWeight) {
        for (WheelView wheel : new WheelView[]{yearWheel, monthWheel, dayWheel}) {
            wheel.setLayoutParams(useWeight
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // contentView's own params also change, so with weights it spans the parent width for the
        // wheels to share.
        contentView.setLayoutParams(new LinearLayout.LayoutParams(useWeight ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
        applyDivider();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        applyDivider();
    }

    private void applyDivider() {
        yearWheel.setDivider(dividerVisible, dividerColor);
        monthWheel.setDivider(dividerVisible, dividerColor);
        dayWheel.setDivider(dividerVisible, dividerColor);
    }

    /** 选中项的文字颜色 */
    public void setTextColor(int focusColor) {
        // Keeps the current color for the other items.
        setTextColor(focusColor, normalColor);
    }

    /** 选中项和其他项的文字颜色 */
    public void setTextColor(int focusColor, int normalColor) {
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        // The unit labels keep their color; setLabelTextColor changes them separately.
        yearWheel.setTextColor(focusColor, normalColor);
        monthWheel.setTextColor(focusColor, normalColor);
        dayWheel.setTextColor(focusColor, normalColor);
    }

    /** “年”“月”“日”的颜色 */
    public void setLabelTextColor(int color) {
        for (TextView label : labels) {
            label.setTextColor(color);
        }
    }

    /** false 时滚动年或月后，月和日尽量保持原来的值；true 时回到第一项 */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        // Takes effect on the next year or month selection; nothing is refreshed here.
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    // 以下设置对话框
    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public void setGravity(int gravity) {
        dialog.getWindow().setGravity(gravity);
    }

    /** 对话框标题栏的上内边距（像素） */
    public void setTopPadding(int topPadding) {
        // Only the top padding changes; the other sides keep their current values.
        headerView.setPadding(headerView.getPaddingLeft(), topPadding, headerView.getPaddingRight(), headerView.getPaddingBottom());
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public void setCancelTextColor(int color) {
        cancelView.setTextColor(color);
    }

    public void setSubmitTextColor(int color) {
        submitView.setTextColor(color);
    }

    private int firstMonth() {
        // The month list starts at startMonth only in the start year; every other year starts at
        // 1.
        return selectedYear == startYear ? startMonth : 1;
    }

    private int firstDay() {
        // The day list starts at startDay only in the start year and month; otherwise it starts at
        // 1.
        return selectedYear == startYear && selectedMonth == startMonth ? startDay : 1;
    }

    /** 把选中日期限制在范围内，再按它重建三个滚轮的可选项 */
    private void refresh() {
        // key packs a date into one number, so one comparison orders two dates: year 2021, month
        // 3, day 5 becomes 20210305.
        long key = key(selectedYear, selectedMonth, selectedDay);
        // A date outside the range snaps to that end entirely, e.g. year 1899, month 12, day 31
        // becomes the start date.
        if (key < key(startYear, startMonth, startDay)) {
            selectedYear = startYear;
            selectedMonth = startMonth;
            selectedDay = startDay;
        } else if (key > key(endYear, endMonth, endDay)) {
            selectedYear = endYear;
            selectedMonth = endMonth;
            selectedDay = endDay;
        }
        // Only the end year stops before December.
        int lastMonth = selectedYear == endYear ? endMonth : 12;
        // Catches months that pass the key test but are not real months: year 2021, month 13, day
        // 1 packs to 20211301, inside the default range, and is clamped to month 12.
        selectedMonth = Math.max(firstMonth(), Math.min(lastMonth, selectedMonth));
        // GregorianCalendar takes a 0-based month, hence -1; getActualMaximum gives 28 or 29 for
        // February depending on leap years.
        int daysInMonth = new GregorianCalendar(selectedYear, selectedMonth - 1, 1)
                .getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        // In the end year's end month the list stops at endDay, but never past the month's real
        // length.
        int lastDay = selectedYear == endYear && selectedMonth == endMonth ? Math.min(endDay, daysInMonth) : daysInMonth;
        selectedDay = Math.max(firstDay(), Math.min(lastDay, selectedDay));

        // Each wheel gets its full list and the selection's index, which is the value minus the
        // first value in that list.
        yearWheel.setItems(numbers(startYear, endYear, "%d"), selectedYear - startYear);
        monthWheel.setItems(numbers(firstMonth(), lastMonth, "%02d"), selectedMonth - firstMonth());
        dayWheel.setItems(numbers(firstDay(), lastDay, "%02d"), selectedDay - firstDay());
    }

    private static long key(int year, int month, int day) {
        // Month takes the hundreds and day the units, so for months 1 to 12 and days 1 to 31 a
        // larger key always means a later date.
        return year * 10000L + month * 100 + day;
    }

    private static List<String> numbers(int from, int to, String format) {
        // Both ends inclusive; from greater than to yields an empty list.
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.US, format, i));
        }
        return list;
    }

    /**
     * Called after each wheel selection with the wheel's index and the selected value as text,
     * after refresh has clamped year and month changes.
     */
    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    public interface OnYearMonthDayPickListener {
        /**
         * The year arrives unpadded, month and day as two digits.
         */
        void onDatePicked(String year, String month, String day);
    }
}
