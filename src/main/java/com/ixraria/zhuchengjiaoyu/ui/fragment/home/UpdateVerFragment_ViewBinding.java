/*
 * Assigns the eight views of the version-update dialog to UpdateVerFragment's fields and clears
 * them again. The constructor runs when the fragment calls ButterKnife.bind in `onCreateView`, and
 * `unbind` runs from its `onDestroyView`.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class UpdateVerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first `unbind`.
   */
  private UpdateVerFragment target;

  @UiThread
  public UpdateVerFragment_ViewBinding(UpdateVerFragment target, View source) {
    this.target = target;

    // Each id must exist under `source` with the stated class, or the lookup throws and names the
    // field in its message.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.content_text_view, "field 'contentTextView'", TextView.class);
    target.contentTextView2 = Utils.findRequiredViewAsType(source, R.id.content_text_view2, "field 'contentTextView2'", TextView.class);
    target.contentTextView3 = Utils.findRequiredViewAsType(source, R.id.content_text_view3, "field 'contentTextView3'", TextView.class);
    target.contentTextView4 = Utils.findRequiredViewAsType(source, R.id.content_text_view4, "field 'contentTextView4'", TextView.class);
    target.contentTextView5 = Utils.findRequiredViewAsType(source, R.id.content_text_view5, "field 'contentTextView5'", TextView.class);
    target.positiveTextView = Utils.findRequiredViewAsType(source, R.id.positive_text_view, "field 'positiveTextView'", TextView.class);
    // Only ImageView binding; `onStart` of the fragment may hide it.
    target.negativeImageView = Utils.findRequiredViewAsType(source, R.id.negative_image_view, "field 'negativeImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing `target` before nulling fields makes a repeated `unbind` throw "Bindings already
    // cleared."
    UpdateVerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling releases the fragment's references to the destroyed dialog views.
    target.titleTextView = null;
    target.contentTextView = null;
    target.contentTextView2 = null;
    target.contentTextView3 = null;
    target.contentTextView4 = null;
    target.contentTextView5 = null;
    target.positiveTextView = null;
    target.negativeImageView = null;
  }
}
