/*
 * Shows scheduled live broadcasts for one chosen intention, filtered by subject tags and by a date
 * range picked on a calendar, and lets the user subscribe to a broadcast or join it. Loading runs
 * as a chain through the presenter: getOccupations, then getLiveCourses for the chosen intention,
 * then getLiveVideos for the current subject and range, then getLiveDates to mark days on the
 * calendar. Each success callback starts the next request, and each failure callback ends the
 * chain with a message. The fields intention, subject, startDate, endDate and lastCalendar hold
 * the current filter, and every later refresh reuses them. Subscribing skips the presenter: it
 * posts its own request and then reloads the video list.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.livevideo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.adapter.LiveRecyclerAdapter;
import com.ixraria.zhuchengjiaoyu.api.BaseCallModel;
import com.ixraria.zhuchengjiaoyu.api.MyStringCallback;
import com.ixraria.zhuchengjiaoyu.api.RequestUtil;
import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.bean.LiveCourseBean;
import com.ixraria.zhuchengjiaoyu.bean.LiveDateBean;
import com.ixraria.zhuchengjiaoyu.bean.LiveVideoBean;
import com.ixraria.zhuchengjiaoyu.calback.IHomePopupChooseText;
import com.ixraria.zhuchengjiaoyu.statuslayout.BaseFragment;
import com.ixraria.zhuchengjiaoyu.statuslayout.OnRetryListener;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.livevideo.LiveVideoActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.LoginActivity;
import com.ixraria.zhuchengjiaoyu.util.HomePopupUtil;
import com.ixraria.zhuchengjiaoyu.util.LoadDialog;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;
import com.ixraria.zhuchengjiaoyu.util.SharedPreferencesUtils;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.util.ViewUtil;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTip;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;
import com.ixraria.zhuchengjiaoyu.view.SimpleMonthView;
import com.ixraria.zhuchengjiaoyu.view.SimpleWeekBar;
import com.ixraria.zhuchengjiaoyu.view.SimpleWeekView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class LiveVideoFragment extends BaseFragment implements LiveVideoContract.ILiveVideoView, IHomePopupChooseText, OnRetryListener {
    /**
     * Milliseconds in 24 hours (24 × 60 × 60 × 1000). Adding it to a midnight and subtracting 1000
     * gives 23:59:59 of that same day, which is how every endDate here is built.
     */
    private static final int MILLIS_OF_DAY = 86400000;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.date_text_view)
    AppCompatTextView dateTextView;
    @BindView(R.id.next_image_view)
    AppCompatImageView nextImageView;
    @BindView(R.id.prev_image_view)
    AppCompatImageView prevImageView;
    @BindView(R.id.calendar_view)
    CalendarView calendarView;
    @BindView(R.id.tag_flow_layout)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.live_recycler_view)
    RecyclerView liveRecyclerView;
    @BindView(R.id.calendar_layout)
    CalendarLayout calendarLayout;
    @BindView(R.id.expand_image_view)
    AppCompatImageView expandImageView;
    @BindView(R.id.empty_constraint_layout)
    ConstraintLayout emptyConstraintLayout;
    @BindView(R.id.date_linear_layout)
    LinearLayoutCompat dateLinearLayout;
    @BindView(R.id.title_text_view)
    AppCompatTextView titleTextView;
    @BindView(R.id.title_image_view)
    AppCompatImageView titleImageView;
    @BindView(R.id.action_image_view)
    AppCompatImageView actionImageView;
    @BindView(R.id.action_constraint_layout)
    ConstraintLayout actionConstraintLayout;
    /**
     * Backing list of the subject tag adapter. After a course load, index 0 is always a synthetic
     * "全部" entry with no id set, and the server's courses follow it.
     */
    private List<LiveCourseBean> liveCourseList;
    /**
     * Backing list handed to LiveRecyclerAdapter; the adapter's own insert and delete methods fill
     * it.
     */
    private List<LiveVideoBean> liveVideoList;
    private LoadDialog loadDialog;
    private Dialog dialog;
    private LiveRecyclerAdapter liveRecyclerAdapter;
    private LiveVideoContract.ILiveVideoPresenter liveVideoPresenter;
    /**
     * Library date the user last selected. It lets a repeated selection of the same day be
     * skipped, and it supplies the date for the header shown when the list is empty.
     */
    private com.haibin.calendarview.Calendar lastCalendar;
    /**
     * Today at 00:00:00.000 local time. It is set once in initialize and is the anchor of every
     * computed range.
     */
    private Calendar currentCalendar;
    /**
     * Updated by the view change listener and read by the delayed touch handler that shows or
     * hides the month navigation row.
     */
    private boolean isMonthView;
    /**
     * First day of the previous month at midnight; together with rangeMaxCalendar it bounds which
     * days can be picked.
     */
    private Calendar rangeMinCalendar;
    private Calendar rangeMaxCalendar;
    /**
     * The same map instance is handed to calendarView.setSchemeDate, so getLiveDatesSuccess
     * refills it in place and only needs calendarView.update to redraw the marks.
     */
    private Map<String, com.haibin.calendarview.Calendar> schemeMap;
    private TagAdapter<LiveCourseBean> courseTagAdapter;
    @BindDrawable(R.drawable.ic_box_orange)
    Drawable checkDrawable;
    @BindDrawable(R.drawable.ic_box_gray)
    Drawable uncheckDrawable;
    /**
     * Query parameters kept between requests. intention is an id in string form. subject is a
     * comma-separated list of course ids, or an empty string for all subjects.
     */
    private String intention;
    private String subject;
    /**
     * Epoch milliseconds of the current query range, inclusive, from a midnight to 23:59:59 of the
     * same or a later day.
     */
    private long startDate;
    private long endDate;
    /**
     * Stays false until the first load chain ends, with a video success or with any failure. Until
     * then tryToShowDialog does nothing, so no blocking dialog covers the loading status view.
     */
    private boolean isInitialized;
    /**
     * Null until getOccupationsSuccess builds it, so a title click before that does nothing.
     */
    private PopupWindow homePopup;
    private Unbinder unbinder;

    /**
     * Binding has to happen here, before initialize, because initialize reads the bound views and
     * drawables; the view comes from BaseFragment.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initialize();
    }

    /**
     * After the presenter is set to null, the null check in subscribe's success callback skips the
     * reload once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        liveVideoPresenter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The page starts in the loading state. getOccupationsSuccess switches it to content or to the
     * empty view.
     */
    @Override
    protected void initStatusLayout() {
        statusLayoutManager =
                StatusLayoutManager.newBuilder(getContext())
                        .contentView(R.layout.fragment_live_video)
                        .emptyDataView(R.layout.empty_data_layout)
                        .errorView(R.layout.error_layout)
                        .loadingView(R.layout.loading_data_layout)
                        .netWorkErrorView(R.layout.network_error_layout)
                        .onRetryListener(this)
                        .build();
        statusLayoutManager.showLoading();
    }

    @Override
    protected int titleLayoutId() {
        return R.layout.layout_droppable_actionbar;
    }

    /**
     * Placeholder title ("fetching"), replaced by the intention name once occupations arrive.
     */
    @Override
    protected String titleString() {
        return "正在获取";
    }

    /**
     * Restarts the whole chain from getOccupations. isInitialized is reset first so
     * tryToShowDialog stays silent during the restart, and the calendar is scrolled back to today.
     * Months get +1 because java.util.Calendar counts months from 0 and the calendar view counts
     * them from 1.
     */
    @Override
    public void onRetry() {
        isInitialized = false;
        calendarView.scrollToCalendar(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1,
                currentCalendar.get(Calendar.DATE), true);
        //noinspection ConstantConditions
        statusLayoutManager.showLoading();
        liveVideoPresenter.getOccupations();
    }

    /**
     * Builds the UI, wires the listeners and starts loading. The presenter is created and queried
     * last, so every view, list and listener already exists before the first callback can arrive.
     */
    public void initialize() {
        toolbar.setNavigationIcon(R.drawable.active_today);
        titleTextView.setText("正在获取");
        titleImageView.setImageResource(R.drawable.ic_drop_white);
        actionImageView.setImageResource(R.drawable.active_date);
        actionConstraintLayout.setVisibility(View.VISIBLE);
        // Truncates now to local midnight. Clearing MILLISECOND matters because set() with six
        // arguments leaves the milliseconds untouched.
        currentCalendar = GregorianCalendar.getInstance(Locale.getDefault());
        currentCalendar.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH),
                currentCalendar.get(Calendar.DATE), 0, 0, 0);
        currentCalendar.clear(Calendar.MILLISECOND);
        // This order is required: the calendar setup scrolls to currentCalendar, and
        // initializeRecyclerView creates liveCourseList and liveVideoList before any callback
        // fills them.
        initializeCalendarLayout();
        initializeRecyclerView();
        // The default range is today only. With today's midnight at T, startDate is T and endDate
        // is T + 86,399,000.
        startDate = currentCalendar.getTimeInMillis();
        endDate = currentCalendar.getTimeInMillis() + MILLIS_OF_DAY - 1000;
        // orElseThrow throws if the fragment has no context at this point.
        loadDialog = LoadDialog.getInstance(Optional.ofNullable(getContext()).orElseThrow());
        loadDialog.newDialog(getContext());
        // Month header such as a four-digit year and a zero-padded two-digit month. The same
        // pattern is parsed back in the view change listener.
        dateTextView.setText(String.format(Locale.getDefault(), "%04d年%02d月", currentCalendar.get(Calendar.YEAR),
                currentCalendar.get(Calendar.MONTH) + 1));
        // "Today" button: resets the range to today. If no courses have loaded yet (the list only
        // gains entries on a course success), it reloads courses, which then loads videos.
        // Otherwise it reloads videos only when the last selected day differs from the calendar's
        // current day.
        toolbar.setNavigationOnClickListener(v -> {
            calendarView.scrollToCalendar(currentCalendar.get(Calendar.YEAR),
                    currentCalendar.get(Calendar.MONTH) + 1, currentCalendar.get(Calendar.DATE), true);
            startDate = currentCalendar.getTimeInMillis();
            endDate = currentCalendar.getTimeInMillis() + MILLIS_OF_DAY - 1000;
            if (liveCourseList.isEmpty()) {
                liveVideoPresenter.getLiveCourses(intention);
            } else if (lastCalendar.getYear() != calendarView.getCurYear() ||
                    lastCalendar.getMonth() != calendarView.getCurMonth() ||
                    lastCalendar.getDay() != calendarView.getCurDay()) {
                liveVideoPresenter.getLiveVideos(intention, subject, startDate, endDate);
            }
        });
        // Toggles the calendar between month and week mode. The month navigation row is only
        // visible while expanded. The expand icon below does the same.
        actionConstraintLayout.setOnClickListener(v -> {
            if (calendarLayout.isExpand()) {
                calendarLayout.shrink();
                dateLinearLayout.setVisibility(View.GONE);
            } else {
                calendarLayout.expand();
                dateLinearLayout.setVisibility(View.VISIBLE);
            }
        });
        expandImageView.setOnClickListener(v -> {
            if (calendarLayout.isExpand()) {
                calendarLayout.shrink();
                dateLinearLayout.setVisibility(View.GONE);
            } else {
                calendarLayout.expand();
                dateLinearLayout.setVisibility(View.VISIBLE);
            }
        });
        // The arrows page the calendar; their visibility is managed by hideOrShowMonthArrow and
        // hideOrShowWeekArrow.
        prevImageView.setOnClickListener(v -> calendarView.scrollToPre());
        nextImageView.setOnClickListener(v -> calendarView.scrollToNext());
        liveVideoPresenter = new LiveVideoPresenter(this);
        liveVideoPresenter.getOccupations();
    }

    /**
     * Sets the selectable range from the start of the previous month to the end of the next month,
     * and wires selection, paging and mode changes to the query range and the arrow visibility.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initializeCalendarLayout() {
        rangeMinCalendar = GregorianCalendar.getInstance(Locale.getDefault());
        // Month - 1 relies on the calendar's lenient default. In January the month index becomes
        // -1, which normalizes to December of the previous year.
        rangeMinCalendar.set(rangeMinCalendar.get(Calendar.YEAR), rangeMinCalendar.get(Calendar.MONTH) - 1, 1, 0, 0, 0);
        rangeMinCalendar.clear(Calendar.MILLISECOND);
        rangeMaxCalendar = GregorianCalendar.getInstance(Locale.getDefault());
        // Month + 2 with day 0 gives the last day of the next month. For March (index 2), the
        // fields become index 4, day 0, which normalizes to April 30.
        rangeMaxCalendar.set(rangeMaxCalendar.get(Calendar.YEAR), rangeMaxCalendar.get(Calendar.MONTH) + 2, 0, 0, 0, 0);
        rangeMaxCalendar.clear(Calendar.MILLISECOND);
        schemeMap = new HashMap<>();
        calendarView.setMonthView(SimpleMonthView.class);
        calendarView.setWeekView(SimpleWeekView.class);
        calendarView.setWeekBar(SimpleWeekBar.class);
        // Both bounds are passed with 1-based months, as the calendar view expects.
        calendarView.setRange(rangeMinCalendar.get(Calendar.YEAR), rangeMinCalendar.get(Calendar.MONTH) + 1, rangeMinCalendar.get(Calendar.DATE),
                rangeMaxCalendar.get(Calendar.YEAR), rangeMaxCalendar.get(Calendar.MONTH) + 1, rangeMaxCalendar.get(Calendar.DATE));
        calendarView.setSchemeDate(schemeMap);
        calendarView.scrollToCalendar(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH) + 1,
                currentCalendar.get(Calendar.DATE), true);
        // Returning true marks a day as intercepted, so days outside the range cannot be chosen.
        // The click callback is empty, so tapping such a day does nothing.
        calendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
            @Override
            public boolean onCalendarIntercept(com.haibin.calendarview.Calendar calendar) {
                Calendar targetCalendar = GregorianCalendar.getInstance(Locale.getDefault());
                targetCalendar.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay(), 0, 0, 0);
                targetCalendar.clear(Calendar.MILLISECOND);
                return targetCalendar.before(rangeMinCalendar) || targetCalendar.after(rangeMaxCalendar);
            }

            @Override
            public void onCalendarInterceptClick(com.haibin.calendarview.Calendar calendar, boolean isClick) {

            }
        });
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                // Selecting the same day again does not refetch.
                if (!calendar.equals(lastCalendar)) {
                    lastCalendar = calendar;
                    // The range always covers both today and the selected day. A future day gives
                    // today 00:00 through that day at 23:59:59; a past day gives that day 00:00
                    // through today at 23:59:59; today gives today only. For example, picking the
                    // day after tomorrow gives startDate = T and endDate = T + 2 × 86,400,000 +
                    // 86,399,000.
                    long beforeDawnOfMillis = currentCalendar.getTimeInMillis();
                    Calendar selectCalendar = GregorianCalendar.getInstance(Locale.getDefault());
                    selectCalendar.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay(), 0, 0, 0);
                    selectCalendar.clear(Calendar.MILLISECOND);
                    if (selectCalendar.after(currentCalendar)) {
                        startDate = beforeDawnOfMillis;
                        endDate = selectCalendar.getTimeInMillis() + MILLIS_OF_DAY - 1000;
                    } else if (selectCalendar.before(currentCalendar)) {
                        startDate = selectCalendar.getTimeInMillis();
                        endDate = MILLIS_OF_DAY + beforeDawnOfMillis - 1000;
                    } else {
                        startDate = beforeDawnOfMillis;
                        endDate = MILLIS_OF_DAY + beforeDawnOfMillis - 1000;
                    }
                    // requireNonNull throws if a selection arrives after onDestroyView has cleared
                    // the presenter.
                    Objects.requireNonNull(liveVideoPresenter).getLiveVideos(intention, subject, startDate, endDate);
                }
            }
        });
        // In month mode, the shown year and month are recovered by parsing the header text, which
        // was written with the same pattern. In week mode, the days of the visible week decide
        // which arrows show.
        calendarView.setOnViewChangeListener(isMonth -> {
            isMonthView = isMonth;
            if (isMonth) {
                expandImageView.setImageResource(R.drawable.calendar_shrink);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
                Calendar calendar = GregorianCalendar.getInstance(Locale.getDefault());
                calendar.setTime(simpleDateFormat.parse(dateTextView.getText().toString(), new ParsePosition(0)));
                hideOrShowMonthArrow(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            } else {
                expandImageView.setImageResource(R.drawable.calendar_expand);
                hideOrShowWeekArrow(calendarView.getCurrentWeekCalendars());
            }
        });
        // Month paging keeps the header text and the arrows in step; m is already 1-based here.
        calendarView.setOnMonthChangeListener((y, m) -> {
            dateTextView.setText(String.format(Locale.getDefault(), "%04d年%02d月", y, m));
            hideOrShowMonthArrow(y, m);
        });
        calendarView.setOnWeekChangeListener(this::hideOrShowWeekArrow);
        // When the finger lifts, waits 280 ms and then sets the navigation row's visibility from
        // isMonthView. That value reflects any mode change the gesture caused within that time.
        // Returning false leaves the event to the layout's own drag handling, and the missing
        // break only falls through to the default case.
        calendarLayout.setOnTouchListener((v, e) -> {
            switch (e.getAction()) {
                case MotionEvent.ACTION_UP: {
                    new Handler().postDelayed(() -> {
                        if (isMonthView) {
                            dateLinearLayout.setVisibility(View.VISIBLE);
                        } else {
                            dateLinearLayout.setVisibility(View.GONE);
                        }
                    }, 280);
                }
                default:
                    break;
            }
            return false;
        });
    }

    /**
     * Sets up the subject tags, the video list and their click handling. Both backing lists are
     * created here and stay the same instances for the adapters' lifetime.
     */
    private void initializeRecyclerView() {
        liveCourseList = new ArrayList<>();
        liveVideoList = new ArrayList<>();
        // setCompoundDrawables draws a drawable at its current bounds, so the two shared box icons
        // get fixed 40 × 40 px bounds once here.
        checkDrawable.setBounds(0, 0, 40, 40);        //drawable 不加这一句显示不出来。
        uncheckDrawable.setBounds(0, 0, 40, 40);
        // Every tag is inflated unchecked; onSelected and unSelected then switch its text colour
        // and box icon. The rootView and textView fields only hold the view being handled in the
        // current call.
        tagFlowLayout.setAdapter(courseTagAdapter = new TagAdapter<LiveCourseBean>(liveCourseList) {
            private View rootView;
            private TextView textView;

            @Override
            public View getView(FlowLayout parent, int position, LiveCourseBean liveCourseBean) {
                rootView = getLayoutInflater().inflate(R.layout.item_live_video_course, parent, false);
                textView = rootView.findViewById(R.id.course_text_view);
                textView.setText(liveCourseBean.getSubjectName());
                textView.setCompoundDrawables(uncheckDrawable, null, null, null);
                return rootView;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                textView = view.findViewById(R.id.course_text_view);
                textView.setTextColor(Color.parseColor("#ffbf71"));
                textView.setCompoundDrawables(checkDrawable, null, null, null);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                textView = view.findViewById(R.id.course_text_view);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setCompoundDrawables(uncheckDrawable, null, null, null);
            }
        });
        liveRecyclerView.setAdapter(liveRecyclerAdapter = new LiveRecyclerAdapter(this, liveVideoList));
        liveRecyclerView.setItemAnimator(new DefaultItemAnimator());
        liveRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        liveRecyclerView.setNestedScrollingEnabled(false);
        // Tag 0 ("全部") acts as select all. If the selection now contains 0, every position is
        // selected; otherwise the selection is cleared. For any other tag, 0 is dropped, and if
        // every real subject is then selected, 0 is added back. With "全部" plus three subjects and
        // subjects 1 and 2 already on, turning on 3 gives a count of 3 = 4 − 1, so positions 0 to
        // 3 are all selected.
        tagFlowLayout.setOnTagClickListener((v, position, parent) -> {
            Set<Integer> selectedPosSet = tagFlowLayout.getSelectedList();
            if (position == 0) {
                if (selectedPosSet.contains(0)) {
                    courseTagAdapter.setSelectedList(Stream.range(0, liveCourseList.size()).collect(Collectors.toSet()));
                } else {
                    courseTagAdapter.setSelectedList(new HashSet<>());
                }
            } else {
                if (Stream.of(selectedPosSet).filter(u -> u != 0).count() == liveCourseList.size() - 1) {
                    courseTagAdapter.setSelectedList(Stream.range(0, liveCourseList.size()).collect(Collectors.toSet()));
                } else {
                    courseTagAdapter.setSelectedList(Stream.of(selectedPosSet).filter(u -> u != 0).collect(Collectors.toSet()));
                }
            }
            // Redraws the tags so the check icons match the selection just set.
            courseTagAdapter.notifyDataChanged();
            // Only real course ids are joined, for example "5,8". No subject selected gives an
            // empty string, the same value used for all subjects after a course load.
            String selectedSubject = Stream.of(tagFlowLayout.getSelectedList())
                    .filter(u -> u != 0)
                    .map(n -> String.valueOf(liveCourseList.get(n).getId()))
                    .collect(Collectors.joining(","));
            // The assignment stores the new subject for later reloads (today button, date marks,
            // subscribe refresh).
            liveVideoPresenter.getLiveVideos(intention, subject = selectedSubject, startDate, endDate);
            return true;
        });
        // Clicks are filtered per view id by NoDoubleClick. The subscribe button goes to
        // subscribe; any other view in an item asks the presenter to join the room, which leads to
        // joinLiveRoomSuccess and then to the login check.
        liveRecyclerAdapter.setOnItemClickListener((v, videoBean) -> {
            if (!NoDoubleClick.isFastClick(v.getId())) {
                switch (v.getId()) {
                    case R.id.tv_subscribe:
                        subscribe(videoBean);
                        break;
                    default:
                        liveVideoPresenter.joinLiveRoom(videoBean);
                        break;
                }
            }
        });
        // Image loading pauses while the list is dragged or flinging and resumes once it settles.
        liveRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        Glide.with(recyclerView).resumeRequests();
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_DRAGGING: {
                        Glide.with(recyclerView).pauseRequests();
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_SETTLING: {
                        Glide.with(recyclerView).pauseRequests();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Shows the intention popup under the title bar and turns the title arrow. The popup's dismiss
     * listener turns the arrow back.
     */
    @Override
    protected void clickTitle() {
        super.clickTitle();
        Optional.ofNullable(homePopup).ifPresent(p -> {
            p.showAsDropDown(titleLayout);
            ViewUtil.titleDown(titleImageView);
        });
    }

    /**
     * Called from the intention popup. The chosen id is saved so getOccupationsSuccess prefers it
     * on later loads, and courses, then videos, are reloaded for it.
     */
    @Override
    public void onTextChosen(int id, String text, String shortName) {
        SharedPreferencesUtils.Live.newInstance().setIntention(id);
        titleTextView.setText(text);
        liveVideoPresenter.getLiveCourses(intention = String.valueOf(id));
    }

    /**
     * Shows a blocking dialog only after the first load has finished, and only while this fragment
     * is HomeActivity's current one. The cast assumes the host is HomeActivity.
     */
    @Override
    public void tryToShowDialog(String message) {
        if (isInitialized && Optional.ofNullable((HomeActivity) getContext()).map(a -> a.getCurrentFragment().equals(this)).orElse(false)) {
            // Only the most recent dialog is kept, and hideDialog dismisses that one.
            dialog = loadDialog.loadDialog(message);
            dialog.show();
        }
    }

    @Override
    public void hideDialog() {
        Optional.ofNullable(dialog).ifPresent(Dialog::dismiss);
    }

    /**
     * Picks the saved intention among all groups' inner items. If none matches, it falls back to
     * the first item of the first group. findSingle throws if more than one inner item has that
     * id. isInitialized stays false here, since the chain continues with courses.
     */
    @Override
    public void getOccupationsSuccess(List<HomePopupBean> popupList) {
        if (popupList != null && !popupList.isEmpty()) {
            HomePopupBean.HomeInnerBean homeInnerBean = Stream.of(popupList)
                    .flatMap(o -> Stream.of(o.getDataList()))
                    .filter(i -> i.getId() == SharedPreferencesUtils.Live.newInstance().getIntention())
                    .findSingle().orElse(popupList.get(0).getDataList().get(0));
            titleTextView.setText(homeInnerBean.getName());
            homePopup = new HomePopupUtil().initPopup(getContext(), popupList, this);
            homePopup.setOnDismissListener(() -> ViewUtil.titleUp(titleImageView));
            liveVideoPresenter.getLiveCourses(intention = String.valueOf(homeInnerBean.getId()));
            // Shows content right away, while courses and videos are still loading behind it.
            statusLayoutManager.showContent();
        } else {
            statusLayoutManager.showEmptyData(R.drawable.img_no_data_live, "暂时没有直播~");
        }
    }

    /**
     * Every load failure ends the chain the same way: marks the page initialized, dismisses any
     * dialog and hands the reason to Util.showMsg with the status layout.
     */
    @Override
    public void getOccupationsFailure(String reason) {
        isInitialized = true;
        hideDialog();
        Util.showMsg(getContext(), reason, statusLayoutManager);
    }

    /**
     * Rebuilds the tags for a new intention: the selection is cleared, the synthetic "全部" goes
     * first and the server's courses follow. An empty course list clears the videos and shows the
     * empty view without asking for videos or dates; otherwise videos load with subject reset to
     * all.
     */
    @Override
    public void getLiveCoursesSuccess(List<LiveCourseBean> courseList) {
        liveCourseList.clear();
        courseTagAdapter.setSelectedList(new HashSet<>());
        LiveCourseBean liveCourseBean = new LiveCourseBean();
        liveCourseBean.setSubjectName("全部");
        liveCourseList.add(liveCourseBean);
        liveCourseList.addAll(courseList);
        courseTagAdapter.notifyDataChanged();
        if (courseList.isEmpty()) {
            liveRecyclerAdapter.deleteContainerItems();
            // The library's month is already 1-based, so no +1 is needed here.
            liveRecyclerAdapter.insertHeaderItem(String.format(Locale.getDefault(), "%04d-%02d-%02d",
                    lastCalendar.getYear(), lastCalendar.getMonth(), lastCalendar.getDay()));
            emptyConstraintLayout.setVisibility(View.VISIBLE);
        } else {
            liveVideoPresenter.getLiveVideos(intention, subject = "", startDate, endDate);
        }
    }

    @Override
    public void getLiveCoursesFailure(String reason) {
        isInitialized = true;
        hideDialog();
        Util.showMsg(getContext(), reason, statusLayoutManager);
    }

    /**
     * Replaces the list contents with the new page. For an empty result, a header with the
     * selected date and the empty view are shown instead. Date marks are then refreshed for the
     * same intention and subject.
     */
    @Override
    public void getLiveVideosSuccess(List<LiveVideoBean> videoList) {
        isInitialized = true;
        hideDialog();
        liveRecyclerAdapter.deleteContainerItems();
        liveRecyclerAdapter.insertContainerItems(videoList);
        if (videoList.isEmpty()) {
            liveRecyclerAdapter.insertHeaderItem(String.format(Locale.getDefault(), "%04d-%02d-%02d",
                    lastCalendar.getYear(), lastCalendar.getMonth(), lastCalendar.getDay()));
            emptyConstraintLayout.setVisibility(View.VISIBLE);
        } else {
            emptyConstraintLayout.setVisibility(View.GONE);
        }
        liveVideoPresenter.getLiveDates(intention, subject);
    }

    @Override
    public void getLiveVideosFailure(String reason) {
        isInitialized = true;
        hideDialog();
        Util.showMsg(getContext(), reason, statusLayoutManager);
    }

    /**
     * Parses the leading yyyy-MM-dd of each liveTime. The ParsePosition form ignores any trailing
     * text. A library Calendar is stored under its toString() key, as setSchemeDate expects, and
     * duplicate days collapse into one entry. One java Calendar is reused for every row.
     */
    @Override
    public void getLiveDatesSuccess(List<LiveDateBean> dateList) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar jCalendar = GregorianCalendar.getInstance(Locale.getDefault());
        schemeMap.clear();
        for (LiveDateBean dateBean : dateList) {
            jCalendar.setTime(simpleDateFormat.parse(dateBean.getLiveTime(), new ParsePosition(0)));
            com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
            calendar.setYear(jCalendar.get(Calendar.YEAR));
            calendar.setMonth(jCalendar.get(Calendar.MONTH) + 1);
            calendar.setDay(jCalendar.get(Calendar.DATE));
            schemeMap.put(calendar.toString(), calendar);
        }
        calendarView.update();
    }

    /**
     * Errors are ignored, so the previous marks stay on the calendar.
     */
    @Override
    public void getLiveDatesFailure(String reason) {
    }

    /**
     * A successful join is followed by the presenter's login check; only its success opens the
     * live screen.
     */
    @Override
    public void joinLiveRoomSuccess(String result, LiveVideoBean videoBean) {
        liveVideoPresenter.checkLoginLive(getActivity(), videoBean);
    }

    @Override
    public void joinLiveRoomFailure(String reason) {
        ToastUtils.showLong(reason);
        hideDialog();
    }

    @Override
    public void checkLoginLiveSuccess(String reason, LiveVideoBean videoBean) {
        LiveVideoActivity.callActivity(getContext(), videoBean);
        hideDialog();
    }

    @Override
    public void checkLoginLiveFail(String reason, LiveVideoBean videoBean) {
        ToastUtils.showLong(reason);
        hideDialog();
    }

    /**
     * Hides the previous arrow when the shown month is at or before the range's first month, and
     * the next arrow when it is at or after the range's last month. Year and month are compared as
     * separate conditions.
     */
    private void hideOrShowMonthArrow(int year, int month) {
        if (year <= rangeMinCalendar.get(Calendar.YEAR) && month <= rangeMinCalendar.get(Calendar.MONTH) + 1) {
            prevImageView.setVisibility(View.INVISIBLE);
        } else {
            prevImageView.setVisibility(View.VISIBLE);
        }
        if (year >= rangeMaxCalendar.get(Calendar.YEAR) && month >= rangeMaxCalendar.get(Calendar.MONTH) + 1) {
            nextImageView.setVisibility(View.INVISIBLE);
        } else {
            nextImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the first and last day of the visible week; the list must not be empty. The previous
     * arrow hides only when the week's first day falls in a month before the range's first month,
     * and the next arrow only when its last day falls after the range's last month. The local
     * lastCalendar shadows the field of the same name.
     */
    private void hideOrShowWeekArrow(@NonNull List<com.haibin.calendarview.Calendar> calendarList) {
        com.haibin.calendarview.Calendar firstCalendar = calendarList.get(0);
        com.haibin.calendarview.Calendar lastCalendar = calendarList.get(calendarList.size() - 1);
        if (firstCalendar.getYear() <= rangeMinCalendar.get(Calendar.YEAR) && firstCalendar.getMonth() < rangeMinCalendar.get(Calendar.MONTH) + 1) {
            prevImageView.setVisibility(View.INVISIBLE);
        } else {
            prevImageView.setVisibility(View.VISIBLE);
        }
        if (lastCalendar.getYear() >= rangeMaxCalendar.get(Calendar.YEAR) && lastCalendar.getMonth() > rangeMaxCalendar.get(Calendar.MONTH) + 1) {
            nextImageView.setVisibility(View.INVISIBLE);
        } else {
            nextImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 直播预约
     */
    public void subscribe(LiveVideoBean videoBean) {
        // Live states 2 and 1 with a subscribe flag of 0 or 1 only show a message (ended or
        // already started, cannot subscribe or unsubscribe). A logged-out user gets a dialog
        // leading to LoginActivity. Only the remaining cases send a request.
        if (videoBean.getLiveState() == 2 && videoBean.getSubscribe() == 0) {
            CustomDialogTip customDialogTip = new CustomDialogTip(getActivity(), "直播已结束，无法订阅！");
            customDialogTip.show();
        } else if (videoBean.getLiveState() == 2 && videoBean.getSubscribe() == 1) {
            CustomDialogTip customDialogTip = new CustomDialogTip(getActivity(), "直播已结束，无法取消订阅！");
            customDialogTip.show();
        } else if (videoBean.getLiveState() == 1 && videoBean.getSubscribe() == 0) {
            CustomDialogTip customDialogTip = new CustomDialogTip(getActivity(), "直播已开始，无法订阅！");
            customDialogTip.show();
        } else if (videoBean.getLiveState() == 1 && videoBean.getSubscribe() == 1) {
            CustomDialogTip customDialogTip = new CustomDialogTip(getActivity(), "直播已开始，无法取消订阅！");
            customDialogTip.show();
        } else if (!Util.isLoggedIn()) {
            CustomDialogTipBtn customDialogTipBtn = new CustomDialogTipBtn(Optional.ofNullable(getContext()).orElseThrow());
            customDialogTipBtn.setTvTitle("您尚未登录，登录后可订阅直播");
            customDialogTipBtn.getSureText().setText("前往登录");
            customDialogTipBtn.setActionLisenter(v1 -> {
                startActivity(new Intent(getContext(), LoginActivity.class));
                customDialogTipBtn.dismiss();
            });
            customDialogTipBtn.setNoLisenter(v1 -> customDialogTipBtn.dismiss());
            customDialogTipBtn.show();
        } else {
            // The request body carries the room id and the inverted flag: subscribed (1) sends 0,
            // unsubscribed (0) sends 1.
            tryToShowDialog("执行中...");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("roomId", videoBean.getRoomId());
                jsonObject.put("state", videoBean.getSubscribe() == 0 ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PostRequest<BaseCallModel<String>> postRequest =
                    RequestUtil.postRequest(
                            getActivity(),
                            "/auth/user/current",
                            "/online_live/live/subscribe",
                            jsonObject,
                            true
                    );
            // A request is sent only when RequestUtil returns one.
            if (postRequest != null) {
                postRequest
                        .execute(new MyStringCallback<BaseCallModel<String>>(getActivity()) {
                            // onFinish dismisses the progress dialog on both success and error.
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                LiveVideoFragment.this.hideDialog();
                            }

                            @Override
                            public void onResponseSuccess(Response<BaseCallModel<String>> response) {
                                super.onResponseSuccess(response);
                                CustomDialogTip customDialogTip = new CustomDialogTip(LiveVideoFragment.this.getActivity(), response.body().getData());
                                customDialogTip.setCancelable(false);
                                customDialogTip.setCanceledOnTouchOutside(false);
                                customDialogTip.show();
                                if (liveVideoPresenter != null) {
                                    liveVideoPresenter.getLiveVideos(intention, subject, startDate, endDate);
                                }
                            }

                            @Override
                            public void onResponseError(int code, String msg) {
                                super.onResponseError(code, msg);
                                ToastUtils.showLong(msg);
                            }
                        });
            }
        }
    }
}
