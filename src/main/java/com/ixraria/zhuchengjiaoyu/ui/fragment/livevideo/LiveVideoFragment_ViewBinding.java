/*
 * Binds the live-video fragment's views and two drawables from an inflated layout, and releases
 * the view references again. The constructor looks up each view by its resource id and assigns it
 * to the matching field of the target. It then loads a checked and an unchecked box drawable from
 * the layout's context. unbind nulls the view fields and detaches the target, so the binding can
 * be cleared only once.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.livevideo;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.ixraria.zhuchengjiaoyu.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class LiveVideoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while bound; null means unbind has already run.
   */
  private LiveVideoFragment target;

  @UiThread
  public LiveVideoFragment_ViewBinding(LiveVideoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the layout or the view has a
    // different type; the quoted field name is used in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", AppCompatTextView.class);
    target.actionConstraintLayout = Utils.findRequiredViewAsType(source, R.id.action_constraint_layout, "field 'actionConstraintLayout'", ConstraintLayout.class);
    target.actionImageView = Utils.findRequiredViewAsType(source, R.id.action_image_view, "field 'actionImageView'", AppCompatImageView.class);
    target.dateLinearLayout = Utils.findRequiredViewAsType(source, R.id.date_linear_layout, "field 'dateLinearLayout'", LinearLayoutCompat.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'dateTextView'", AppCompatTextView.class);
    target.prevImageView = Utils.findRequiredViewAsType(source, R.id.prev_image_view, "field 'prevImageView'", AppCompatImageView.class);
    target.nextImageView = Utils.findRequiredViewAsType(source, R.id.next_image_view, "field 'nextImageView'", AppCompatImageView.class);
    target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar_layout, "field 'calendarLayout'", CalendarLayout.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", CalendarView.class);
    target.expandImageView = Utils.findRequiredViewAsType(source, R.id.expand_image_view, "field 'expandImageView'", AppCompatImageView.class);
    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tag_flow_layout, "field 'tagFlowLayout'", TagFlowLayout.class);
    target.liveRecyclerView = Utils.findRequiredViewAsType(source, R.id.live_recycler_view, "field 'liveRecyclerView'", RecyclerView.class);
    target.emptyConstraintLayout = Utils.findRequiredViewAsType(source, R.id.empty_constraint_layout, "field 'emptyConstraintLayout'", ConstraintLayout.class);
    target.titleImageView = Utils.findRequiredViewAsType(source, R.id.title_image_view, "field 'titleImageView'", AppCompatImageView.class);

    // The drawables come from the context of the inflated view, so they follow that context's
    // resources and theme.
    Context context = source.getContext();
    // Orange box drawable, stored as the fragment's checked-state image.
    target.checkDrawable = ContextCompat.getDrawable(context, R.drawable.ic_box_orange);
    // Gray box drawable, stored as the fragment's unchecked-state image.
    target.uncheckDrawable = ContextCompat.getDrawable(context, R.drawable.ic_box_gray);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveVideoFragment target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later call fails the check above.
    this.target = null;

    // Only the view fields are nulled, while checkDrawable and uncheckDrawable keep their values
    // after unbinding.
    target.toolbar = null;
    target.titleTextView = null;
    target.actionConstraintLayout = null;
    target.actionImageView = null;
    target.dateLinearLayout = null;
    target.dateTextView = null;
    target.prevImageView = null;
    target.nextImageView = null;
    target.calendarLayout = null;
    target.calendarView = null;
    target.expandImageView = null;
    target.tagFlowLayout = null;
    target.liveRecyclerView = null;
    target.emptyConstraintLayout = null;
    target.titleImageView = null;
  }
}
