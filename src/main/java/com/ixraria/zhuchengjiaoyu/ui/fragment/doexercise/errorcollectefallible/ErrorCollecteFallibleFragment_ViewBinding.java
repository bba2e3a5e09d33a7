/*
 * Attaches ErrorCollecteFallibleFragment's four count labels and four clickable rows to views
 * found under a root view, and sends every row click to onViewClicked. The constructor must find
 * each id with the expected type, and keeps the row views so unbind can later remove their
 * listeners. unbind clears the fragment's fields and these references, and a second call throws
 * IllegalStateException.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.doexercise.errorcollectefallible;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class ErrorCollecteFallibleFragment_ViewBinding implements Unbinder {
  /**
   * A null target marks the bindings as already cleared.
   */
  private ErrorCollecteFallibleFragment target;

  /**
   * Row views are kept only so unbind can detach their click listeners.
   */
  private View relPracticeView;
  private View relYearView;
  private View relSimulationView;
  private View relDayView;

  @UiThread
  public ErrorCollecteFallibleFragment_ViewBinding(final ErrorCollecteFallibleFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type fails here, and the quoted field name appears in the error
    // message.
    target.tvParam = Utils.findRequiredViewAsType(source, R.id.tv_param, "field 'tvParam'", TextView.class);
    // Finding and casting are separate steps because the plain view is also needed for its
    // listener.
    view = Utils.findRequiredView(source, R.id.rel_practice, "field 'relPractice' and method 'onViewClicked'");
    target.relPractice = Utils.castView(view, R.id.rel_practice, "field 'relPractice'", RelativeLayout.class);
    relPracticeView = view;
    // All four rows share onViewClicked, which tells them apart by view id; this listener also
    // drops a second click before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvYearParam = Utils.findRequiredViewAsType(source, R.id.tv_year_param, "field 'tvYearParam'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_year, "field 'relYear' and method 'onViewClicked'");
    target.relYear = Utils.castView(view, R.id.rel_year, "field 'relYear'", RelativeLayout.class);
    relYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSimulationParam = Utils.findRequiredViewAsType(source, R.id.tv_simulation_param, "field 'tvSimulationParam'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_simulation, "field 'relSimulation' and method 'onViewClicked'");
    target.relSimulation = Utils.castView(view, R.id.rel_simulation, "field 'relSimulation'", RelativeLayout.class);
    relSimulationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDayParam = Utils.findRequiredViewAsType(source, R.id.tv_day_param, "field 'tvDayParam'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_day, "field 'relDay' and method 'onViewClicked'");
    target.relDay = Utils.castView(view, R.id.rel_day, "field 'relDay'", RelativeLayout.class);
    relDayView = view;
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
    ErrorCollecteFallibleFragment target = this.target;
    // A second unbind is rejected instead of failing on null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding views after unbind.
    target.tvParam = null;
    target.relPractice = null;
    target.tvYearParam = null;
    target.relYear = null;
    target.tvSimulationParam = null;
    target.relSimulation = null;
    target.tvDayParam = null;
    target.relDay = null;

    // Removing each listener stops the row views from holding the fragment through the anonymous
    // listener.
    relPracticeView.setOnClickListener(null);
    relPracticeView = null;
    relYearView.setOnClickListener(null);
    relYearView = null;
    relSimulationView.setOnClickListener(null);
    relSimulationView = null;
    relDayView.setOnClickListener(null);
    relDayView = null;
  }
}
