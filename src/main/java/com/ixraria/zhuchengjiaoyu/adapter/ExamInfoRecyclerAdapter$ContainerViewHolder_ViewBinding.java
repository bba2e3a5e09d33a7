/*
 * Wires the four views of an exam info row into a ContainerViewHolder's fields when it is
 * constructed, and sets those fields back to null on unbind.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class ExamInfoRecyclerAdapter$ContainerViewHolder_ViewBinding implements Unbinder {
  private ExamInfoRecyclerAdapter.ContainerViewHolder target;

  @UiThread
  public ExamInfoRecyclerAdapter$ContainerViewHolder_ViewBinding(ExamInfoRecyclerAdapter.ContainerViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted field name appears in that error message.
    target.infoImageView = Utils.findRequiredViewAsType(source, R.id.info_image_view, "field 'infoImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.time_text_view, "field 'timeTextView'", TextView.class);
    target.recommendedImageView = Utils.findRequiredViewAsType(source, R.id.recommended_image_view, "field 'recommendedImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamInfoRecyclerAdapter.ContainerViewHolder target = this.target;
    // A second unbind call finds the target already nulled and throws, so each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoImageView = null;
    target.titleTextView = null;
    target.timeTextView = null;
    target.recommendedImageView = null;
  }
}
