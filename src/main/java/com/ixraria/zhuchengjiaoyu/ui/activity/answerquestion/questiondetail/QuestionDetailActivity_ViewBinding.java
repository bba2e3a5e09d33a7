/*
 * Binds five views of QuestionDetailActivity by id: the refresh layout, the list, the ask-question
 * text, the card and the tip text. unbind sets the same five fields to null, so the activity keeps
 * no view references afterwards. Each lookup is required and typed, so a missing id or a wrong
 * view class fails when binding, not later.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.answerquestion.questiondetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.meetsl.scardview.SCardView;
import com.ixraria.zhuchengjiaoyu.R;

public class QuestionDetailActivity_ViewBinding implements Unbinder {
  private QuestionDetailActivity target;

  @UiThread
  public QuestionDetailActivity_ViewBinding(QuestionDetailActivity target) {
    // Defaults the search root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionDetailActivity_ViewBinding(QuestionDetailActivity target, View source) {
    this.target = target;

    // Binding stops at the first failing lookup, and the fields after it stay unset.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", BGARefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.askQuestionText = Utils.findRequiredViewAsType(source, R.id.ask_question_text, "field 'askQuestionText'", TextView.class);
    target.sCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'sCardView'", SCardView.class);
    target.questionTipText = Utils.findRequiredViewAsType(source, R.id.question_tip_text, "field 'questionTipText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind throw instead of running twice.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.askQuestionText = null;
    target.sCardView = null;
    target.questionTipText = null;
  }
}
