/*
 * Connects RecruitStudentActivity's largeImg field to the R.id.largeImg view found under a given
 * root, by default the activity's decor view, and clears that field again on unbind.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home.recruitstudent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixraria.zhuchengjiaoyu.R;

public class RecruitStudentActivity_ViewBinding implements Unbinder {
	private RecruitStudentActivity target;

	@UiThread
	public RecruitStudentActivity_ViewBinding(RecruitStudentActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public RecruitStudentActivity_ViewBinding(RecruitStudentActivity target, View source) {
		this.target = target;

		target.largeImg = Utils.findRequiredViewAsType(source, R.id.largeImg, "field 'largeImg'", SubsamplingScaleImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		RecruitStudentActivity target = this.target;
		// The target is dropped on the first unbind, so a second call throws instead of doing
		// nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.largeImg = null;
	}
}
