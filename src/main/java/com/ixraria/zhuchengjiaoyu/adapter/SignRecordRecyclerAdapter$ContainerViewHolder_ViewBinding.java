/*
 * Binds the nine row views of a sign-record holder by resource id and later releases them. The
 * constructor looks up each view in the inflated row and writes it straight into the holder's
 * fields, so the holder is usable as soon as construction returns. unbind then nulls those same
 * fields and drops its reference to the holder.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class SignRecordRecyclerAdapter$ContainerViewHolder_ViewBinding implements Unbinder {
  private SignRecordRecyclerAdapter.ContainerViewHolder target;

  @UiThread
  public SignRecordRecyclerAdapter$ContainerViewHolder_ViewBinding(
      SignRecordRecyclerAdapter.ContainerViewHolder target, View source) {
    this.target = target;

    // findRequiredView throws an exception naming the field if the id is missing from the row
    // layout, so the layout and the holder must stay in step. The timeline is kept as a plain View
    // because only its visibility is ever changed.
    target.timelineView = Utils.findRequiredView(source, R.id.timeline_view, "field 'timelineView'");
    target.indexTextView = Utils.findRequiredViewAsType(source, R.id.index_text_view, "field 'indexTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'dateTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.time_text_view, "field 'timeTextView'", TextView.class);
    target.stageTextView = Utils.findRequiredViewAsType(source, R.id.stage_text_view, "field 'stageTextView'", TextView.class);
    target.teacherTextView = Utils.findRequiredViewAsType(source, R.id.teacher_text_view, "field 'teacherTextView'", TextView.class);
    target.moreImageView = Utils.findRequiredViewAsType(source, R.id.more_image_view, "field 'moreImageView'", ImageView.class);
    target.stateImageView = Utils.findRequiredViewAsType(source, R.id.state_image_view, "field 'stateImageView'", ImageView.class);
    target.signCardView = Utils.findRequiredViewAsType(source, R.id.sign_card_view, "field 'signCardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied and then cleared, so a second call to unbind finds null and throws
    // instead of quietly succeeding.
    SignRecordRecyclerAdapter.ContainerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timelineView = null;
    target.indexTextView = null;
    target.dateTextView = null;
    target.timeTextView = null;
    target.stageTextView = null;
    target.teacherTextView = null;
    target.moreImageView = null;
    target.stateImageView = null;
    target.signCardView = null;
  }
}
