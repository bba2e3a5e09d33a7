/*
 * Connects DoExerciseInnerFragment's annotated fields to views found in the inflated source view,
 * and sends clicks on the four tiles to onViewClicked. Each lookup is required: a missing id or a
 * view of the wrong type throws, and the description string names the field in that message.
 * unbind nulls every field and detaches the tile listeners, and a second call throws
 * IllegalStateException.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.doexercise.doexercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ixraria.zhuchengjiaoyu.R;

public class DoExerciseInnerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind uses it as the marker for whether bindings were already
   * cleared.
   */
  private DoExerciseInnerFragment target;

  /**
   * The tile views are kept here because unbind nulls the fragment's fields before it removes the
   * listeners.
   */
  private View relPracticeView;
  private View relOldView;
  private View relSimulationView;
  private View relExerciseDayView;

  @UiThread
  public DoExerciseInnerFragment_ViewBinding(final DoExerciseInnerFragment target, View source) {
    this.target = target;

    target.correctRateText = Utils.findRequiredViewAsType(source, R.id.correct_rate_text, "field 'correctRateText'", TextView.class);
    target.correctNumText = Utils.findRequiredViewAsType(source, R.id.correct_num_text, "field 'correctNumText'", TextView.class);
    target.errorNumText = Utils.findRequiredViewAsType(source, R.id.error_num_text, "field 'errorNumText'", TextView.class);
    target.totalNumText = Utils.findRequiredViewAsType(source, R.id.total_num_text, "field 'totalNumText'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BGARefreshLayout.class);
    target.tvRightPercent = Utils.findRequiredViewAsType(source, R.id.tv_right_percent, "field 'tvRightPercent'", TextView.class);
    target.tvPracticePercent = Utils.findRequiredViewAsType(source, R.id.tv_practice_percent, "field 'tvPracticePercent'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tvRightCompletedTipOld = Utils.findRequiredViewAsType(source, R.id.tv_right_completed_tip_old, "field 'tvRightCompletedTipOld'", TextView.class);
    target.tvSimulationPaper = Utils.findRequiredViewAsType(source, R.id.tv_simulation_paper, "field 'tvSimulationPaper'", TextView.class);
    target.tvSimulationCompleted = Utils.findRequiredViewAsType(source, R.id.tv_simulation_completed, "field 'tvSimulationCompleted'", TextView.class);
    target.tvRightOldComplete = Utils.findRequiredViewAsType(source, R.id.tv_right_old_complete, "field 'tvRightOldComplete'", TextView.class);
    target.tvPaperOld = Utils.findRequiredViewAsType(source, R.id.tv_paper_old, "field 'tvPaperOld'", TextView.class);
    View view;
    // Each tile is found once, cast into the fragment's field and kept, so the view that gets the
    // listener is the same one unbind later detaches.
    view = Utils.findRequiredView(source, R.id.rel_practice, "field 'relPractice' and method 'onViewClicked'");
    target.relPractice = Utils.castView(view, R.id.rel_practice, "field 'relPractice'", RelativeLayout.class);
    relPracticeView = view;
    // DebouncingOnClickListener drops a click that follows another click too closely;
    // onViewClicked then applies its own per-id fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_old, "field 'relOld' and method 'onViewClicked'");
    target.relOld = Utils.castView(view, R.id.rel_old, "field 'relOld'", RelativeLayout.class);
    relOldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_simulation, "field 'relSimulation' and method 'onViewClicked'");
    target.relSimulation = Utils.castView(view, R.id.rel_simulation, "field 'relSimulation'", RelativeLayout.class);
    relSimulationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWaitingPractice = Utils.findRequiredViewAsType(source, R.id.tv_waiting_practice, "field 'tvWaitingPractice'", TextView.class);
    target.tvWaitingYear = Utils.findRequiredViewAsType(source, R.id.tv_waiting_year, "field 'tvWaitingYear'", TextView.class);
    target.tvWaitingSimulation = Utils.findRequiredViewAsType(source, R.id.tv_waiting_simulation, "field 'tvWaitingSimulation'", TextView.class);
    target.tvWaitingDay = Utils.findRequiredViewAsType(source, R.id.tv_waiting_day, "field 'tvWaitingDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_exercise_day, "field 'relExerciseDay' and method 'onViewClicked'");
    target.relExerciseDay = Utils.castView(view, R.id.rel_exercise_day, "field 'relExerciseDay'", RelativeLayout.class);
    relExerciseDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvCorrectRate = Utils.findRequiredViewAsType(source, R.id.tv_correct_rate, "field 'tvCorrectRate'", TextView.class);
    target.tvDayParam = Utils.findRequiredViewAsType(source, R.id.tv_day_param, "field 'tvDayParam'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoExerciseInnerFragment target = this.target;
    // Calling unbind twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard also holds if anything below throws.
    this.target = null;

    target.correctRateText = null;
    target.correctNumText = null;
    target.errorNumText = null;
    target.totalNumText = null;
    target.refreshLayout = null;
    target.tvRightPercent = null;
    target.tvPracticePercent = null;
    target.progress = null;
    target.tvRightCompletedTipOld = null;
    target.tvSimulationPaper = null;
    target.tvSimulationCompleted = null;
    target.tvRightOldComplete = null;
    target.tvPaperOld = null;
    target.relPractice = null;
    target.relOld = null;
    target.relSimulation = null;
    target.tvWaitingPractice = null;
    target.tvWaitingYear = null;
    target.tvWaitingSimulation = null;
    target.tvWaitingDay = null;
    target.relExerciseDay = null;
    target.tvDay = null;
    target.tvCorrectRate = null;
    target.tvDayParam = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer keep it reachable.
    relPracticeView.setOnClickListener(null);
    relPracticeView = null;
    relOldView.setOnClickListener(null);
    relOldView = null;
    relSimulationView.setOnClickListener(null);
    relSimulationView = null;
    relExerciseDayView.setOnClickListener(null);
    relExerciseDayView = null;
  }
}
