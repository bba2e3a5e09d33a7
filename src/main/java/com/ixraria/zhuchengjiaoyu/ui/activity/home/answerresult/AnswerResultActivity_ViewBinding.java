/*
 * Connects AnswerResultActivity to its layout. The constructor looks up every bound view by id
 * under the given root, stores it in the activity's field, and throws if any view is absent. It
 * also sends clicks on the result text and on lin_left to the activity's onViewClicked through
 * debouncing listeners. unbind clears the fields and both listeners, and it may run only once.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home.answerresult;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.view.CircleProgress;

public class AnswerResultActivity_ViewBinding implements Unbinder {
  private AnswerResultActivity target;

  private View view2131297058;

  private View view2131296748;

  @UiThread
  public AnswerResultActivity_ViewBinding(AnswerResultActivity target) {
    // Without an explicit root, lookups start at the window's decor view, so the content layout
    // must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerResultActivity_ViewBinding(final AnswerResultActivity target, View source) {
    this.target = target;

    View view;
    target.roundView = Utils.findRequiredViewAsType(source, R.id.roundView, "field 'roundView'", CircleProgress.class);
    target.doneText = Utils.findRequiredViewAsType(source, R.id.done_text, "field 'doneText'", TextView.class);
    target.doErrorText = Utils.findRequiredViewAsType(source, R.id.do_error_text, "field 'doErrorText'", TextView.class);
    target.time1Text = Utils.findRequiredViewAsType(source, R.id.time1_text, "field 'time1Text'", TextView.class);
    target.radioGridview = Utils.findRequiredViewAsType(source, R.id.radio_gridview, "field 'radioGridview'", RecyclerView.class);
    target.multiselectGridview = Utils.findRequiredViewAsType(source, R.id.multiselect_gridview, "field 'multiselectGridview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.see_result_text, "field 'seeResultText' and method 'onViewClicked'");
    target.seeResultText = Utils.castView(view, R.id.see_result_text, "field 'seeResultText'", TextView.class);
    // Kept only so that unbind can detach the listener.
    view2131297058 = view;
    // The debouncing listener calls doClick, which passes the clicked view on so that
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scoreText = Utils.findRequiredViewAsType(source, R.id.score_text, "field 'scoreText'", TextView.class);
    target.caseGridview = Utils.findRequiredViewAsType(source, R.id.case_gridview, "field 'caseGridview'", RecyclerView.class);
    target.tvCase = Utils.findRequiredViewAsType(source, R.id.tv_case, "field 'tvCase'", TextView.class);
    target.tvSingle = Utils.findRequiredViewAsType(source, R.id.tv_single, "field 'tvSingle'", TextView.class);
    target.tvMulti = Utils.findRequiredViewAsType(source, R.id.tv_multi, "field 'tvMulti'", TextView.class);
    target.tvRoundAlready = Utils.findRequiredViewAsType(source, R.id.tv_round_already, "field 'tvRoundAlready'", TextView.class);
    target.tvAlready = Utils.findRequiredViewAsType(source, R.id.tv_already, "field 'tvAlready'", TextView.class);
    target.relTitle = Utils.findRequiredViewAsType(source, R.id.rel_title, "field 'relTitle'", RelativeLayout.class);
    // lin_left has no activity field. It is looked up only to attach the click handler, and its
    // view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.lin_left, "method 'onViewClicked'");
    view2131296748 = view;
    // Shares onViewClicked with the result text, and that method tells the two apart by view id.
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
    AnswerResultActivity target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roundView = null;
    target.doneText = null;
    target.doErrorText = null;
    target.time1Text = null;
    target.radioGridview = null;
    target.multiselectGridview = null;
    target.seeResultText = null;
    target.scoreText = null;
    target.caseGridview = null;
    target.tvCase = null;
    target.tvSingle = null;
    target.tvMulti = null;
    target.tvRoundAlready = null;
    target.tvAlready = null;
    target.relTitle = null;

    // Listeners are detached before the references are dropped, so a later click no longer reaches
    // the cleared activity.
    view2131297058.setOnClickListener(null);
    view2131297058 = null;
    view2131296748.setOnClickListener(null);
    view2131296748 = null;
  }
}
