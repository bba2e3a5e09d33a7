/*
 * Binds the feedback screen's counter text, input field, submit text, input wrapper, image list
 * and camera icon into the activity's fields. unbind nulls all six and can run only once. No click
 * listeners are attached here, so the activity must wire the submit and camera actions itself.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Searches from the window's decor view, so the activity must have set its content view first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type; the whole constructor
    // fails on the first miss.
    target.counterTextView = Utils.findRequiredViewAsType(source, R.id.counter_text_view, "field 'counterTextView'", TextView.class);
    target.feedbackEdit = Utils.findRequiredViewAsType(source, R.id.feedback_edit, "field 'feedbackEdit'", TextInputEditText.class);
    // submit comes from submit_text and cameraImageView from ask_camera_image, so the layout ids
    // differ from the field names.
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit_text, "field 'submit'", TextView.class);
    // The input field and its TextInputLayout wrapper are bound separately, as two fields.
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout, "field 'textInputLayout'", TextInputLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.cameraImageView = Utils.findRequiredViewAsType(source, R.id.ask_camera_image, "field 'cameraImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Once target is cleared, any further unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.counterTextView = null;
    target.feedbackEdit = null;
    target.submit = null;
    target.textInputLayout = null;
    target.recyclerView = null;
    target.cameraImageView = null;
  }
}
