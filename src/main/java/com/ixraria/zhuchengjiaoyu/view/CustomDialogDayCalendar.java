/*
 * A dialog fragment that slides up from the bottom and shows a month calendar. The range runs from
 * the 1st of the month before, three years back, up to today, and days are coloured by a study
 * state fetched from the server. initView reads the subject id, sets the range and header, and
 * starts the first fetch. setListener keeps the header, the arrows and the requested month in step
 * as the user pages through months. subjectYear and subjectMonth together decide which month
 * getDayData asks for. Each response rebuilds schemeMap and redraws. Tapping a day reports its
 * time to selectListener and dismisses the dialog.
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.meetsl.scardview.SCardView;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.api.BaseCallModel;
import com.ixraria.zhuchengjiaoyu.api.MyStringCallback;
import com.ixraria.zhuchengjiaoyu.api.RequestUtil;
import com.ixraria.zhuchengjiaoyu.bean.DateBean;
import com.ixraria.zhuchengjiaoyu.ui.activity.basemain.BaseDialogFragment;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomDialogDayCalendar extends BaseDialogFragment {
    @BindView(R.id.prev_image_view)
    AppCompatImageView prevImageView;
    @BindView(R.id.date_text_view)
    AppCompatTextView dateTextView;
    @BindView(R.id.next_image_view)
    AppCompatImageView nextImageView;
    @BindView(R.id.calendar_view)
    CalendarView calendarView;
    @BindView(R.id.calendar_layout)
    CalendarLayout calendarLayout;
    @BindView(R.id.see_analysis_layout)
    SCardView seeAnalysisLayout;
    @BindView(R.id.lin_close)
    LinearLayout linClose;
    private Calendar currentCalendar;
    private Calendar rangeMinCalendar;
    private Calendar rangeMaxCalendar;
    /**
     * Day markers keyed by the marker's toString(). getDayData's callback rebuilds it on each
     * response.
     */
    private Map<String, com.haibin.calendarview.Calendar> schemeMap;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * This must be set through setSelectListener before the user taps a day, because the select
     * callback calls it without a check.
     */
    private CustomDialogDayCalendar.clickListener selectListener;
    private int subjectYear;
    /**
     * A value of -1 means no month change has happened yet, and requests then use the calendar
     * view's current month.
     */
    private int subjectMonth = -1;
    private int subjectId;


    @Override
    public void onStart() {
        super.onStart();
        // The animation is set in onStart, when the dialog and its window exist.
        getDialog().getWindow().setWindowAnimations(R.style.BottomDialog);

    }

    @Override
    public void initView() {
        // Bundle.getInt returns 0 when the "subjectId" key is absent, and the fragment must have
        // been given arguments.
        subjectId = getArguments().getInt("subjectId");
        calendarView.setMonthView(SimpleDayMonthView.class);
        calendarView.setWeekBar(SimpleWeekBarCalendar.class);
        currentCalendar = GregorianCalendar.getInstance(Locale.getDefault());
        //  日历最小时间为三年前再往前一个月的1日
        rangeMinCalendar = GregorianCalendar.getInstance(Locale.getDefault());
        // The month can go below zero here. For a current month of January, index 0 - 1 = -1, and
        // the lenient Calendar rolls it back to December of the year before, four years earlier in
        // all.
        rangeMinCalendar.set(rangeMinCalendar.get(Calendar.YEAR) - 3, rangeMinCalendar.get(Calendar.MONTH) - 1, 1, 0, 0, 0);
        rangeMinCalendar.clear(Calendar.MILLISECOND);
        //  日历的最大时间为当前时间
        rangeMaxCalendar = GregorianCalendar.getInstance(Locale.getDefault());
        // Hours, minutes, seconds and milliseconds are cleared, so the upper bound is the start of
        // today.
        rangeMaxCalendar.set(rangeMaxCalendar.get(Calendar.YEAR), rangeMaxCalendar.get(Calendar.MONTH), rangeMaxCalendar.get(Calendar.DATE), 0, 0, 0);
        rangeMaxCalendar.clear(Calendar.MILLISECOND);

        schemeMap = new HashMap<>(31);

        // The calendar view takes one-based months, hence the +1 on both ends.
        calendarView.setRange(rangeMinCalendar.get(Calendar.YEAR),
                rangeMinCalendar.get(Calendar.MONTH) + 1,
                rangeMinCalendar.get(Calendar.DATE),
                rangeMaxCalendar.get(Calendar.YEAR),
                rangeMaxCalendar.get(Calendar.MONTH) + 1,
                rangeMaxCalendar.get(Calendar.DATE));
        //  初始化显示时间
        dateTextView.setText(String.format(Locale.getDefault(), "%04d年%02d月", currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1));
        // Only the year is set here; subjectMonth stays -1, so the first request falls back to the
        // view's current month.
        subjectYear =  calendarView.getCurYear();
        // The request is asynchronous, so its callback runs later and fills whatever map schemeMap
        // holds at that time, which is the map created just below.
        getDayData();
        schemeMap = new HashMap<>();
        calendarView.setSchemeDate(schemeMap);
    }


    /**
     * Shows the previous arrow unless the given one-based month is at or before the range minimum,
     * and the next arrow unless it is at or after the range maximum. For example, if the minimum
     * is February of year Y, then Y/2 hides the previous arrow and Y/3 shows it.
     */
    private void hideOrShowMonthArrow(int year, int month) {
        if (year > rangeMinCalendar.get(Calendar.YEAR) || month > (rangeMinCalendar.get(Calendar.MONTH) + 1))
            prevImageView.setVisibility(View.VISIBLE);
        else
            prevImageView.setVisibility(View.INVISIBLE);
        if (year < rangeMaxCalendar.get(Calendar.YEAR) || month < (rangeMaxCalendar.get(Calendar.MONTH) + 1))
            nextImageView.setVisibility(View.VISIBLE);
        else
            nextImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setListener() {


        // The month argument is one-based. Storing it makes later fetches ask for this month,
        // together with the year held in subjectYear.
        calendarView.setOnMonthChangeListener((year, month) -> {
            dateTextView.setText(String.format(Locale.getDefault(), "%04d年%02d月", year, month));
            hideOrShowMonthArrow(year, month);
            subjectMonth = month;
            getDayData();
        });
        // Only the year changes here; subjectMonth keeps its last value for the request.
        calendarView.setOnYearChangeListener(year -> {
            subjectYear =  year;
            getDayData();
        });


        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                // Only user taps report a date and close the dialog, so selection changes made in
                // code are ignored.
                if (isClick) {
                        subjectYear = calendarView.getSelectedCalendar().getYear();
                        // Passes the calendar view as the clicked view, along with the selected
                        // day's time in milliseconds.
                        selectListener.click(calendarView,calendarView.getSelectedCalendar().getTimeInMillis());
                        dismiss();
                }
            }
        });
    }

    @OnClick({R.id.prev_image_view, R.id.next_image_view, R.id.lin_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.prev_image_view:
                // Scrolling fires the month-change listener, which updates the header, the arrows
                // and the data.
                calendarView.scrollToPre();
                break;
            case R.id.next_image_view:
                calendarView.scrollToNext();
                break;
            case R.id.lin_close:
                dismiss();
                break;
        }
    }


    public void getDayData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subjectId", subjectId);
            // Falls back to the view's current month until a month change has stored one.
            jsonObject.put("month", subjectMonth < 0 ? calendarView.getCurMonth() : subjectMonth);
            jsonObject.put("year", subjectYear);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When the helper returns null, no request is sent and the markers stay as they were.
        PostRequest<BaseCallModel<List<DateBean>>> request = RequestUtil.postRequest(getContext(), "/member/topic/study", "/resources/topic/get_user_day_topic_history", jsonObject, true);
        if (request != null) {
            request.execute(new MyStringCallback<BaseCallModel<List<DateBean>>>(getContext()) {
                @Override
                public void onResponseSuccess(Response<BaseCallModel<List<DateBean>>> response) {

                    super.onResponseSuccess(response);

                    // The response can arrive after the fragment is detached. A context is needed
                    // for the colours below, so in that case it returns without touching the
                    // views.
                    if (!CustomDialogDayCalendar.this.isAdded() || CustomDialogDayCalendar.this.getContext() == null)
                        return;
                    List<DateBean> dateBeans = response.body().getData();
                    // Dates from the server are expected as yyyy-MM-dd.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Calendar tempCalendar = GregorianCalendar.getInstance(Locale.getDefault());
                    // Old markers are dropped first, so the map reflects only the latest response.
                    schemeMap.clear();
                    for (DateBean bean : dateBeans) {
                        tempCalendar.setTime(dateFormat.parse(bean.getDate(), new ParsePosition(0)));
                        com.haibin.calendarview.Calendar schemeCalendar = new com.haibin.calendarview.Calendar();
                        schemeCalendar.setYear(tempCalendar.get(Calendar.YEAR));
                        schemeCalendar.setMonth(tempCalendar.get(Calendar.MONTH) + 1);
                        schemeCalendar.setDay(tempCalendar.get(Calendar.DATE));
                        // States 0, 1 and 2 each get their own colour. Any other state adds a
                        // marker with no colour set.
                        switch (bean.getState()) {
                            case 0:
                                schemeCalendar.setSchemeColor(ContextCompat.getColor(CustomDialogDayCalendar.this.getContext(), R.color.cbfc2c8));
                                break;
                            case 1:
                                schemeCalendar.setSchemeColor(ContextCompat.getColor(CustomDialogDayCalendar.this.getContext(), R.color.c87b4d6));
                                break;
                            case 2:
                                schemeCalendar.setSchemeColor(ContextCompat.getColor(CustomDialogDayCalendar.this.getContext(), R.color.ce28a68));
                                break;
                        }
                        // A date that appears twice overwrites the earlier entry, because both
                        // produce the same toString key.
                        schemeMap.put(schemeCalendar.toString(), schemeCalendar);
                    }
                    // update() redraws the view so the new markers appear.
                    calendarView.update();

                }

                @Override
                public void onResponseError(int code, String msg) {
                    super.onResponseError(code, msg);
                }

            });
        }
    }

    public CustomDialogDayCalendar setSelectListener(clickListener onClickListener) {
        selectListener = onClickListener;
        return this;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_day_calendar;
    }

    public CustomDialogDayCalendar setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs the base handling first, then forwards the dismiss to the optional listener.
        if (dismissListener != null)
            dismissListener.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    public interface clickListener {
        void click(View view, long time);
    }

}
