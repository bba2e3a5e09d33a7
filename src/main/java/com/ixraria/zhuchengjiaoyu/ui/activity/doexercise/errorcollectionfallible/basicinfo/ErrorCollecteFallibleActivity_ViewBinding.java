/*
 * Binds the tab strip and the page container of the error/collection activity by id, and unbind
 * nulls them again. Pairing the tabs with the pages is left to the activity. The binding keeps
 * only the target, and unbind works once.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.errorcollectionfallible.basicinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.view.tablayout.SlidingTabLayout;

public class ErrorCollecteFallibleActivity_ViewBinding implements Unbinder {
  private ErrorCollecteFallibleActivity target;

  @UiThread
  public ErrorCollecteFallibleActivity_ViewBinding(ErrorCollecteFallibleActivity target) {
    // With only the activity given, the lookup root is its decor view, so the layout must already
    // be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ErrorCollecteFallibleActivity_ViewBinding(final ErrorCollecteFallibleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if tab_layout is missing or is not the app's own
    // SlidingTabLayout.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorCollecteFallibleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw instead of clearing fields twice.
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
