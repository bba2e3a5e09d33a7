package com.ixraria.zhuchengjiaoyu.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.meetsl.scardview.SCardView;
import com.ixraria.zhuchengjiaoyu.R;

/**
 * Fills seven view fields of CustomDialogDayCalendar from a source view. It attaches click
 * handlers to the previous, next and close views, and each handler forwards to onViewClicked.
 * Those three clickable views are also kept in fields so that unbind can detach their listeners.
 * unbind clears every field and every listener, and it may be called only once.
 */
public class CustomDialogDayCalendar_ViewBinding implements Unbinder {
    private CustomDialogDayCalendar target;

    /**
     * The three clickable views, held only so that unbind can remove their click listeners.
     */
    private View view7f09029e;
    private View view7f09026d;
    private View view7f0901e8;

    @UiThread
    public CustomDialogDayCalendar_ViewBinding(CustomDialogDayCalendar target, View source) {
        this.target = target;

        View view;
        // The view is found once and then used both for the typed field and as the click source.
        // The message names both the field and the method in case the id is missing.
        view = Utils.findRequiredView(source, R.id.prev_image_view, "field 'prevImageView' and method 'onViewClicked'");
        target.prevImageView = Utils.castView(view, R.id.prev_image_view, "field 'prevImageView'", AppCompatImageView.class);
        view7f09029e = view;
        // ButterKnife's debouncing listener ignores repeat clicks that come in quick succession
        // and passes the clicked view to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // One handler serves all three views, because onViewClicked switches on the view
                // id.
                target.onViewClicked(p0);
            }
        });
        // Views without click handling are looked up and cast in a single call.
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'dateTextView'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.next_image_view, "field 'nextImageView' and method 'onViewClicked'");
        target.nextImageView = Utils.castView(view, R.id.next_image_view, "field 'nextImageView'", AppCompatImageView.class);
        view7f09026d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", CalendarView.class);
        target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar_layout, "field 'calendarLayout'", CalendarLayout.class);
        target.seeAnalysisLayout = Utils.findRequiredViewAsType(source, R.id.see_analysis_layout, "field 'seeAnalysisLayout'", SCardView.class);
        view = Utils.findRequiredView(source, R.id.lin_close, "field 'linClose' and method 'onViewClicked'");
        target.linClose = Utils.castView(view, R.id.lin_close, "field 'linClose'", LinearLayout.class);
        view7f0901e8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomDialogDayCalendar target = this.target;
        // A second unbind throws, because the target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.prevImageView = null;
        target.dateTextView = null;
        target.nextImageView = null;
        target.calendarView = null;
        target.calendarLayout = null;
        target.seeAnalysisLayout = null;
        target.linClose = null;

        // Removing the listeners matters, because each anonymous listener holds a reference to the
        // target. Clearing them lets the views stop referring to the fragment.
        view7f09029e.setOnClickListener(null);
        view7f09029e = null;
        view7f09026d.setOnClickListener(null);
        view7f09026d = null;
        view7f0901e8.setOnClickListener(null);
        view7f0901e8 = null;
    }
}
