/*
 * Connects the answer-card fragment's fifteen annotated view fields to the views in its layout,
 * looking each one up by id, and clears them again on unbind. The constructor fills the fields
 * from the given root view, and unbind nulls them and drops its reference to the fragment. Once
 * unbind has run, this object cannot be used again.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.answercard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class ChapterExerciseAnswerCardFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks that the bindings have been cleared.
   */
  private ChapterExerciseAnswerCardFragment target;

  @UiThread
  public ChapterExerciseAnswerCardFragment_ViewBinding(ChapterExerciseAnswerCardFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.background_image_view, "field 'backgroundImageView'", AppCompatImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", AppCompatTextView.class);
    target.actionImageView = Utils.findRequiredViewAsType(source, R.id.action_image_view, "field 'actionImageView'", AppCompatImageView.class);
    target.actionTextView = Utils.findRequiredViewAsType(source, R.id.action_text_view, "field 'actionTextView'", AppCompatTextView.class);
    target.actionConstraintLayout = Utils.findRequiredViewAsType(source, R.id.action_constraint_layout, "field 'actionConstraintLayout'", ConstraintLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.radioGridview = Utils.findRequiredViewAsType(source, R.id.radio_gridview, "field 'radioGridview'", RecyclerView.class);
    target.multiselectGridview = Utils.findRequiredViewAsType(source, R.id.multiselect_gridview, "field 'multiselectGridview'", RecyclerView.class);
    target.choosedNumText = Utils.findRequiredViewAsType(source, R.id.choosed_num_text, "field 'choosedNumText'", TextView.class);
    target.tvSingle = Utils.findRequiredViewAsType(source, R.id.tv_single, "field 'tvSingle'", TextView.class);
    target.tvMulti = Utils.findRequiredViewAsType(source, R.id.tv_multi, "field 'tvMulti'", TextView.class);
    target.tvCase = Utils.findRequiredViewAsType(source, R.id.tv_case, "field 'tvCase'", TextView.class);
    target.caseGridview = Utils.findRequiredViewAsType(source, R.id.case_gridview, "field 'caseGridview'", RecyclerView.class);
    target.tvRoundAlready = Utils.findRequiredViewAsType(source, R.id.tv_round_already, "field 'tvRoundAlready'", TextView.class);
    target.tvAlready = Utils.findRequiredViewAsType(source, R.id.tv_already, "field 'tvAlready'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterExerciseAnswerCardFragment target = this.target;
    // A second unbind call throws here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so later calls see the cleared state even if
    // this call stops partway.
    this.target = null;

    // Nulling the fields lets the fragment outlive its views without keeping the view tree in
    // memory.
    target.backgroundImageView = null;
    target.titleTextView = null;
    target.actionImageView = null;
    target.actionTextView = null;
    target.actionConstraintLayout = null;
    target.toolbar = null;
    target.radioGridview = null;
    target.multiselectGridview = null;
    target.choosedNumText = null;
    target.tvSingle = null;
    target.tvMulti = null;
    target.tvCase = null;
    target.caseGridview = null;
    target.tvRoundAlready = null;
    target.tvAlready = null;
  }
}
