/*
 * Connects the answer-card fragment's view fields to views in an inflated layout and later clears
 * them. The constructor looks up twelve views by resource id in the given source view, casts each
 * to the field's type and stores it in the fragment. unbind nulls the same twelve fields. The
 * constructor must run before the fragment uses these fields, and unbind can succeed only once per
 * binding.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.answercard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class ZhenTiAnswerCardFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields were filled; unbind sets this to null so that a second unbind call
   * can be detected.
   */
  private ZhenTiAnswerCardFragment target;

  @UiThread
  public ZhenTiAnswerCardFragment_ViewBinding(ZhenTiAnswerCardFragment target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from source or the view has another type, the
    // lookup throws with the quoted field name in its message, so the layout and the fields must
    // stay in step.
    target.tvSingle = Utils.findRequiredViewAsType(source, R.id.tv_single, "field 'tvSingle'", TextView.class);
    target.radioGridview = Utils.findRequiredViewAsType(source, R.id.radio_gridview, "field 'radioGridview'", RecyclerView.class);
    target.tvMulti = Utils.findRequiredViewAsType(source, R.id.tv_multi, "field 'tvMulti'", TextView.class);
    target.multiselectGridview = Utils.findRequiredViewAsType(source, R.id.multiselect_gridview, "field 'multiselectGridview'", RecyclerView.class);
    target.tvCase = Utils.findRequiredViewAsType(source, R.id.tv_case, "field 'tvCase'", TextView.class);
    target.caseGridview = Utils.findRequiredViewAsType(source, R.id.case_gridview, "field 'caseGridview'", RecyclerView.class);
    target.seeResultText = Utils.findRequiredViewAsType(source, R.id.see_result_text, "field 'seeResultText'", TextView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", AppCompatTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.linAnswer = Utils.findRequiredViewAsType(source, R.id.lin_answer, "field 'linAnswer'", LinearLayout.class);
    target.tvRoundAlready = Utils.findRequiredViewAsType(source, R.id.tv_round_already, "field 'tvRoundAlready'", TextView.class);
    target.tvAlready = Utils.findRequiredViewAsType(source, R.id.tv_already, "field 'tvAlready'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhenTiAnswerCardFragment target = this.target;
    // Guards against a double unbind: the first call clears target, so any later call throws
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to these views so that it no longer holds them after
    // unbinding.
    target.tvSingle = null;
    target.radioGridview = null;
    target.tvMulti = null;
    target.multiselectGridview = null;
    target.tvCase = null;
    target.caseGridview = null;
    target.seeResultText = null;
    target.titleTextView = null;
    target.toolbar = null;
    target.linAnswer = null;
    target.tvRoundAlready = null;
    target.tvAlready = null;
  }
}
