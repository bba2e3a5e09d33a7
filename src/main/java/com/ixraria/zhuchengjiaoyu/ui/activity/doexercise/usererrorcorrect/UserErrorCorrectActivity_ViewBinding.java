/*
 * Connects UserErrorCorrectActivity to its layout. The constructor looks up each bound view by id
 * under the given root and stores it in the activity's field. It also routes clicks on the submit
 * view to onViewClicked through a debouncing listener. unbind reverses this and may run only once
 * per binding.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.usererrorcorrect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class UserErrorCorrectActivity_ViewBinding implements Unbinder {
  private UserErrorCorrectActivity target;

  private View view2131297132;

  @UiThread
  public UserErrorCorrectActivity_ViewBinding(UserErrorCorrectActivity target) {
    // With no root given, the search starts at the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserErrorCorrectActivity_ViewBinding(final UserErrorCorrectActivity target,
      View source) {
    this.target = target;

    View view;
    target.userInputEdit = Utils.findRequiredViewAsType(source, R.id.user_input_edit, "field 'userInputEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_text, "field 'submitText' and method 'onViewClicked'");
    target.submitText = Utils.castView(view, R.id.submit_text, "field 'submitText'", TextView.class);
    // Kept so that unbind can remove the click listener set here.
    view2131297132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ckTypeTitle = Utils.findRequiredViewAsType(source, R.id.ck_type_title, "field 'ckTypeTitle'", CheckBox.class);
    target.ckTypeAnswer = Utils.findRequiredViewAsType(source, R.id.ck_type_answer, "field 'ckTypeAnswer'", CheckBox.class);
    target.ckTypeAnalysis = Utils.findRequiredViewAsType(source, R.id.ck_type_analysis, "field 'ckTypeAnalysis'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserErrorCorrectActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userInputEdit = null;
    target.submitText = null;
    target.ckTypeTitle = null;
    target.ckTypeAnswer = null;
    target.ckTypeAnalysis = null;

    view2131297132.setOnClickListener(null);
    view2131297132 = null;
  }
}
