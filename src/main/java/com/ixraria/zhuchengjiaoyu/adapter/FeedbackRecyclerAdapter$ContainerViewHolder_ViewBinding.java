/*
 * Assigns a feedback image holder's two ImageView fields from views in its item layout, and nulls
 * them again on unbind.
 */
package com.ixraria.zhuchengjiaoyu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class FeedbackRecyclerAdapter$ContainerViewHolder_ViewBinding implements Unbinder {
  private FeedbackRecyclerAdapter.ContainerViewHolder target;

  @UiThread
  public FeedbackRecyclerAdapter$ContainerViewHolder_ViewBinding(
      FeedbackRecyclerAdapter.ContainerViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an ImageView. The
    // quoted field name goes into that error.
    target.picImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'picImageView'", ImageView.class);
    target.delImageView = Utils.findRequiredViewAsType(source, R.id.delete_img, "field 'delImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackRecyclerAdapter.ContainerViewHolder target = this.target;
    // Unbinding works only once: target is nulled here, so a second call hits this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picImageView = null;
    target.delImageView = null;
  }
}
