/*
 * Binds SettingActivity's download and play layouts and its title text, and routes taps on the
 * version name text to the activity's onViewClicked. Unbind nulls the three fields and detaches
 * that listener through the view saved in this binding.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Kept only so unbind can remove the click listener, because the activity has no field for this
   * view.
   */
  private View viewVersionNameText;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.downloadRelativeLayout = Utils.findRequiredViewAsType(source, R.id.download_layout, "field 'downloadRelativeLayout'", RelativeLayout.class);
    target.playRelativeLayout = Utils.findRequiredViewAsType(source, R.id.play_layout, "field 'playRelativeLayout'", RelativeLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", AppCompatTextView.class);
    // This view is wanted only as a click target, so it is fetched untyped and the error text
    // names the method rather than a field.
    view = Utils.findRequiredView(source, R.id.version_name_text, "method 'onViewClicked'");
    viewVersionNameText = view;
    // ButterKnife's debouncing listener ignores repeat clicks that arrive before the main thread
    // moves on, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadRelativeLayout = null;
    target.playRelativeLayout = null;
    target.titleTextView = null;

    // Removing the listener ends the view's hold on the anonymous class, which captures the
    // activity.
    viewVersionNameText.setOnClickListener(null);
    viewVersionNameText = null;
  }
}
