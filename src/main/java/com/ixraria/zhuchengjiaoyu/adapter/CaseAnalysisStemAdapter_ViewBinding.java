/*
 * Binds the adapter's image and text fields to views found in the given item view, and nulls them
 * on unbind. A second unbind throws because the first one clears the target reference.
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

public class CaseAnalysisStemAdapter_ViewBinding implements Unbinder {
  private CaseAnalysisStemAdapter target;

  @UiThread
  public CaseAnalysisStemAdapter_ViewBinding(final CaseAnalysisStemAdapter target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // message names the field.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'imageView'", ImageView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaseAnalysisStemAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tv = null;
  }
}
