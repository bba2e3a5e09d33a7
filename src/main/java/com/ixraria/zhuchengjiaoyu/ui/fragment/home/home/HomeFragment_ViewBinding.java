/*
 * Wires the home fragment's layout to its view fields. The constructor looks up every required
 * view under the given root and stores it on the fragment, and unbind clears those same fields.
 * Construction needs the layout already inflated. unbind may run once per binding, and a second
 * call throws. The fields set in the constructor and the fields cleared in unbind must stay in
 * step, or a view reference outlives the unbinding.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.home.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.youth.banner.Banner;
import com.ixraria.zhuchengjiaoyu.R;

import me.relex.circleindicator.CircleIndicator;

/**
 * Implements ButterKnife's Unbinder so the fragment can keep this object and release its views
 * later.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null also marks the binding as
   * already cleared.
   */
  private HomeFragment target;

  /**
   * Runs on the UI thread. Each lookup searches source's view tree by id and fails with an error
   * naming the field if the view is missing or has a different type. A layout change that drops or
   * retypes any of these ids therefore breaks construction.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Title bar group: the toolbar, plus a text title, an image title and an action icon, each
    // inside its own ConstraintLayout.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.titleConstraintLayout = Utils.findRequiredViewAsType(source, R.id.title_constraint_layout, "field 'titleConstraintLayout'", ConstraintLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.imageConstraintLayout = Utils.findRequiredViewAsType(source, R.id.image_constraint_layout, "field 'imageConstraintLayout'", ConstraintLayout.class);
    target.titleImageView = Utils.findRequiredViewAsType(source, R.id.title_image_view, "field 'titleImageView'", ImageView.class);
    target.actionConstraintLayout = Utils.findRequiredViewAsType(source, R.id.action_constraint_layout, "field 'actionConstraintLayout'", ConstraintLayout.class);
    target.actionImageView = Utils.findRequiredViewAsType(source, R.id.action_image_view, "field 'actionImageView'", ImageView.class);
    // The field name and the id differ here (scroll_view). The layout must contain the id.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // Four shortcut containers (exam, calendar, bank, brochure), bound only as containers with
    // none of their child views.
    target.examConstraintLayout = Utils.findRequiredViewAsType(source, R.id.exam_constraint_layout, "field 'examConstraintLayout'", ConstraintLayout.class);
    target.calendarConstraintLayout = Utils.findRequiredViewAsType(source, R.id.calendar_constraint_layout, "field 'calendarConstraintLayout'", ConstraintLayout.class);
    target.bankConstraintLayout = Utils.findRequiredViewAsType(source, R.id.bank_constraint_layout, "field 'bankConstraintLayout'", ConstraintLayout.class);
    target.brochureConstraintLayout = Utils.findRequiredViewAsType(source, R.id.brochure_constraint_layout, "field 'brochureConstraintLayout'", ConstraintLayout.class);
    // Pull-to-refresh container from the BGARefreshLayout library.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", BGARefreshLayout.class);
    // Audition section: a header with a "more" row and two fixed cards, first and second. Each
    // card has an image and title, subtitle, play and teacher text views.
    target.auditionConstraintLayout = Utils.findRequiredViewAsType(source, R.id.audition_constraint_layout, "field 'auditionConstraintLayout'", ConstraintLayout.class);
    target.auditionMoreConstraintLayout = Utils.findRequiredViewAsType(source, R.id.audition_more_constraint_layout, "field 'auditionMoreConstraintLayout'", ConstraintLayout.class);
    target.auditionMoreTextView = Utils.findRequiredViewAsType(source, R.id.audition_more_text_view, "field 'auditionMoreTextView'", TextView.class);
    target.auditionMoreImageView = Utils.findRequiredViewAsType(source, R.id.audition_more_image_view, "field 'auditionMoreImageView'", ImageView.class);
    target.firstConstraintLayout = Utils.findRequiredViewAsType(source, R.id.first_constraint_layout, "field 'firstConstraintLayout'", ConstraintLayout.class);
    target.firstImageView = Utils.findRequiredViewAsType(source, R.id.first_image_view, "field 'firstImageView'", ImageView.class);
    target.firstTitleTextView = Utils.findRequiredViewAsType(source, R.id.first_title_text_view, "field 'firstTitleTextView'", TextView.class);
    target.firstSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.first_subtitle_text_view, "field 'firstSubtitleTextView'", TextView.class);
    target.firstPlayTextView = Utils.findRequiredViewAsType(source, R.id.first_play_text_view, "field 'firstPlayTextView'", TextView.class);
    target.firstTeacherTextView = Utils.findRequiredViewAsType(source, R.id.first_teacher_text_view, "field 'firstTeacherTextView'", TextView.class);
    target.secondConstraintLayout = Utils.findRequiredViewAsType(source, R.id.second_constraint_layout, "field 'secondConstraintLayout'", ConstraintLayout.class);
    target.secondImageView = Utils.findRequiredViewAsType(source, R.id.second_image_view, "field 'secondImageView'", ImageView.class);
    target.secondTitleTextView = Utils.findRequiredViewAsType(source, R.id.second_title_text_view, "field 'secondTitleTextView'", TextView.class);
    target.secondSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.second_subtitle_text_view, "field 'secondSubtitleTextView'", TextView.class);
    target.secondPlayTextView = Utils.findRequiredViewAsType(source, R.id.second_play_text_view, "field 'secondPlayTextView'", TextView.class);
    target.secondTeacherTextView = Utils.findRequiredViewAsType(source, R.id.second_teacher_text_view, "field 'secondTeacherTextView'", TextView.class);
    // Examination section: a header with a "more" row, then a ViewPager paired with the
    // CircleIndicator bound just after it.
    target.examinationConstraintLayout = Utils.findRequiredViewAsType(source, R.id.examination_constraint_layout, "field 'examinationConstraintLayout'", ConstraintLayout.class);
    target.examinationMoreConstraintLayout = Utils.findRequiredViewAsType(source, R.id.examination_more_constraint_layout, "field 'examinationMoreConstraintLayout'", ConstraintLayout.class);
    target.examinationMoreTextView = Utils.findRequiredViewAsType(source, R.id.examination_more_text_view, "field 'examinationMoreTextView'", TextView.class);
    target.examinationMoreImageView = Utils.findRequiredViewAsType(source, R.id.examination_more_image_view, "field 'examinationMoreImageView'", ImageView.class);
    target.examinationViewPager = Utils.findRequiredViewAsType(source, R.id.examination_view_pager, "field 'examinationViewPager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator, "field 'circleIndicator'", CircleIndicator.class);
    // The live section's item list uses a RecyclerView rather than fixed cards.
    target.liveRecyclerView = Utils.findRequiredViewAsType(source, R.id.live_recycler_view, "field 'liveRecyclerView'", RecyclerView.class);
    // Bound from R.id.live_layout, which does not follow the field name the way the other ids do.
    target.liveConstraintLayout = Utils.findRequiredViewAsType(source, R.id.live_layout, "field 'liveConstraintLayout'", ConstraintLayout.class);
    // Uses findRequiredView with no type, so the field is a plain View and any view type at that
    // id is accepted.
    target.liveBottomView = Utils.findRequiredView(source, R.id.live_bottom_view, "field 'liveBottomView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing the field, so the nulling below still reaches
    // the fragment.
    HomeFragment target = this.target;
    // A second call throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops each view reference so the fragment keeps none of the bound views after unbinding.
    // This list must match the constructor's bindings.
    target.toolbar = null;
    target.titleConstraintLayout = null;
    target.titleTextView = null;
    target.imageConstraintLayout = null;
    target.titleImageView = null;
    target.actionConstraintLayout = null;
    target.actionImageView = null;
    target.nestedScrollView = null;
    target.banner = null;
    target.examConstraintLayout = null;
    target.calendarConstraintLayout = null;
    target.bankConstraintLayout = null;
    target.brochureConstraintLayout = null;
    target.refreshLayout = null;
    target.auditionConstraintLayout = null;
    target.auditionMoreConstraintLayout = null;
    target.auditionMoreTextView = null;
    target.auditionMoreImageView = null;
    target.firstConstraintLayout = null;
    target.firstImageView = null;
    target.firstTitleTextView = null;
    target.firstSubtitleTextView = null;
    target.firstPlayTextView = null;
    target.firstTeacherTextView = null;
    target.secondConstraintLayout = null;
    target.secondImageView = null;
    target.secondTitleTextView = null;
    target.secondSubtitleTextView = null;
    target.secondPlayTextView = null;
    target.secondTeacherTextView = null;
    target.examinationConstraintLayout = null;
    target.examinationMoreConstraintLayout = null;
    target.examinationMoreTextView = null;
    target.examinationMoreImageView = null;
    target.examinationViewPager = null;
    target.circleIndicator = null;
    target.liveRecyclerView = null;
    target.liveConstraintLayout = null;
    target.liveBottomView = null;
  }
}
