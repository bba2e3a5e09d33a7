/*
 * Binds DozhentiFragment's annotated fields to views found by id in the inflated layout, and
 * connects the video-explain view's clicks to onViewClicked. The constructor does every lookup at
 * once and fails if a required id is missing or has the wrong type. unbind reverses this by
 * setting each field to null and removing the click listener, and it may run only once.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.home.dozhenti;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meetsl.scardview.SCardView;
import com.ixraria.zhuchengjiaoyu.R;

public class DozhentiFragment_ViewBinding implements Unbinder {
  private DozhentiFragment target;

  /**
   * Kept so unbind can remove the click listener set on this view.
   */
  private View tvVideoExplainView;

  @UiThread
  public DozhentiFragment_ViewBinding(final DozhentiFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with a message naming the field if the view is missing or has
    // another type.
    target.radioImg = Utils.findRequiredViewAsType(source, R.id.radio_img, "field 'radioImg'", TextView.class);
    target.subjectText = Utils.findRequiredViewAsType(source, R.id.subject_text, "field 'subjectText'", TextView.class);
    target.answerRv = Utils.findRequiredViewAsType(source, R.id.answer_rv, "field 'answerRv'", RecyclerView.class);
    target.sureSelectText = Utils.findRequiredViewAsType(source, R.id.sure_select_text, "field 'sureSelectText'", TextView.class);
    target.seeAnalysisText = Utils.findRequiredViewAsType(source, R.id.see_analysis_text, "field 'seeAnalysisText'", TextView.class);
    target.correctAnswerText = Utils.findRequiredViewAsType(source, R.id.correct_answer_text, "field 'correctAnswerText'", TextView.class);
    target.tvAnswerTip = Utils.findRequiredViewAsType(source, R.id.tv_answer_tip, "field 'tvAnswerTip'", TextView.class);
    target.myAnswerText = Utils.findRequiredViewAsType(source, R.id.my_answer_text, "field 'myAnswerText'", TextView.class);
    target.correctErrorImg = Utils.findRequiredViewAsType(source, R.id.correct_error_img, "field 'correctErrorImg'", ImageView.class);
    target.linAnswer = Utils.findRequiredViewAsType(source, R.id.lin_answer, "field 'linAnswer'", LinearLayout.class);
    target.viewSplit = Utils.findRequiredView(source, R.id.view_split, "field 'viewSplit'");
    target.analysisContentText = Utils.findRequiredViewAsType(source, R.id.analysis_content_text, "field 'analysisContentText'", TextView.class);
    target.userUpErrorText = Utils.findRequiredViewAsType(source, R.id.user_up_error_text, "field 'userUpErrorText'", TextView.class);
    // One lookup serves both the field and the click handler named in the message.
    view = Utils.findRequiredView(source, R.id.tv_video_explain, "field 'tvVideoExplain' and method 'onViewClicked'");
    target.tvVideoExplain = Utils.castView(view, R.id.tv_video_explain, "field 'tvVideoExplain'", TextView.class);
    tvVideoExplainView = view;
    // The debouncing listener keeps rapid repeat taps from calling onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.seeAnalysisLayout = Utils.findRequiredViewAsType(source, R.id.see_analysis_layout, "field 'seeAnalysisLayout'", SCardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DozhentiFragment target = this.target;
    // A second unbind throws instead of running again on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above catches any later call.
    this.target = null;

    target.radioImg = null;
    target.subjectText = null;
    target.answerRv = null;
    target.sureSelectText = null;
    target.seeAnalysisText = null;
    target.correctAnswerText = null;
    target.tvAnswerTip = null;
    target.myAnswerText = null;
    target.correctErrorImg = null;
    target.linAnswer = null;
    target.viewSplit = null;
    target.analysisContentText = null;
    target.userUpErrorText = null;
    target.tvVideoExplain = null;
    target.seeAnalysisLayout = null;

    // Removing the listener drops its reference to the fragment, which the anonymous listener
    // holds through target.
    tvVideoExplainView.setOnClickListener(null);
    tvVideoExplainView = null;
  }
}
