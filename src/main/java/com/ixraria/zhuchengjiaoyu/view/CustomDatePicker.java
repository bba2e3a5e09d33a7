/*
 * Shows a dimmed dialog pinned to the bottom of the screen that holds a year/month/day wheel
 * picker, limited to dates from 1920 up to today, with a given date or today preselected. The
 * first constructor sets up the window, binds the views, configures the picker and adds the
 * picker's content view to the bound container. The second constructor chains to the first and
 * makes the header text a confirm action. That action turns the picker's selected strings back
 * into a Calendar and hands it to the caller's listener.
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.view.datepicker.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CustomDatePicker extends Dialog {
    @BindView(R.id.lin_picker)
    LinearLayout linPicker;
    @BindView(R.id.head_cancel_text)
    TextView headCancelText;
    private DatePicker datePicker;

    /**
     * The context must be an Activity, because the picker is built with a cast to Activity further
     * down and any other context type throws there.
     */
    public CustomDatePicker(@NonNull Context context, @Nullable Calendar currentTime) {
        super(context);
        // Window features must be requested before setContentView, since Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getWindow();
        win.setBackgroundDrawableResource(android.R.color.transparent);
        win.setWindowAnimations(R.style.personal_popup_anim);
        win.setGravity(Gravity.BOTTOM);
        win.setDimAmount(0.3f);
        setContentView(R.layout.dialog_date_picker);
        // Binding has to happen here, before linPicker is used at the end of this constructor and
        // before the second constructor touches headCancelText.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);

        datePicker = new DatePicker((Activity) context, 0);
        datePicker.setOffset(2);
        datePicker.setLineSpaceMultiplier(2.0F);
        datePicker.setContentPadding(8, 0);
        datePicker.setUseWeight(true);
        datePicker.setDividerVisible(false);
        datePicker.setTextColor(ContextCompat.getColor(context, R.color.c3));
        datePicker.setLabelTextColor(ContextCompat.getColor(context, R.color.themeColor));
        Calendar calendar = GregorianCalendar.getInstance(Locale.getDefault());
        // A null currentTime falls back to now. It only decides the preselected day; the range end
        // always uses the fresh calendar above.
        Calendar currentDefault = Optional.ofNullable(currentTime).orElseGet(() -> GregorianCalendar.getInstance(Locale.getDefault()));
        // Calendar.MONTH is zero-based and the picker works one-based (the confirm handler
        // subtracts 1 again), so zero-based 0 for January is passed as 1.
        datePicker.setRangeEnd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
        datePicker.setRangeStart(1920, 1, 1);
        datePicker.setSelectedItem(currentDefault.get(Calendar.YEAR), currentDefault.get(Calendar.MONTH) + 1, currentDefault.get(Calendar.DATE));
        datePicker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {

            }

            @Override
            public void onMonthWheeled(int index, String month) {

            }

            @Override
            public void onDayWheeled(int index, String day) {

            }
        });
        linPicker.addView(datePicker.getContentView());
    }

    public CustomDatePicker(@NonNull Context context, @Nullable Calendar currentTime, @Nullable String singText, @Nullable OnDatePickListener singleLister) {
        this(context, currentTime);
        // A null label keeps the text already set in the layout.
        headCancelText.setText(Optional.ofNullable(singText).orElse(headCancelText.getText().toString()));
        headCancelText.setOnClickListener(v -> Optional.ofNullable(singleLister).ifPresent(singleListener -> {
            Calendar calendar = GregorianCalendar.getInstance(Locale.getDefault());
            // clear() zeroes every field first, so the result is midnight of the picked day with
            // no leftover time from now.
            calendar.clear();
            // The picker returns strings, which are parsed here. A month string of "3" becomes
            // zero-based 2, which is March for Calendar.
            calendar.set(Integer.valueOf(datePicker.getSelectedYear()), Integer.valueOf(datePicker.getSelectedMonth()) - 1, Integer.valueOf(datePicker.getSelectedDay()));
            // The dialog is not dismissed here; the listener gets the dialog so it can close it
            // itself.
            singleListener.onDatePicked(this, calendar);
        }));
    }


    @FunctionalInterface
    public interface OnDatePickListener {
        void onDatePicked(CustomDatePicker dialog, Calendar calendar);
    }

}
