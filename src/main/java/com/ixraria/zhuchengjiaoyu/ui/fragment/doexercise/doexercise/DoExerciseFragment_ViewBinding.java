/*
 * Binds DoExerciseFragment's title parts, tab layout, view pager, sign-in and sign-up texts,
 * content and empty-state views. It attaches one debouncing listener per clickable view, and each
 * listener calls onViewClicked(View). Four views take clicks: the title layout, which is also a
 * field, and the mistakes, favorites and records texts, which are reached only through listeners.
 * Those four views are saved in this binding, so unbind can detach their listeners after the
 * fields are nulled. A second unbind throws.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.doexercise.doexercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.view.tablayout.SlidingTabLayout;

public class DoExerciseFragment_ViewBinding implements Unbinder {
  private DoExerciseFragment target;

  /**
   * Saved click targets, one per listener set below. unbind uses them after the fragment's fields
   * are gone.
   */
  private View title_layoutView;
  private View tvMistakesQuestionsView;
  private View tvFavoriteView;
  private View tvRecordsView;

  @UiThread
  public DoExerciseFragment_ViewBinding(final DoExerciseFragment target, View source) {
    this.target = target;

    View view;
    // The ivTextDown field is bound to the title_image_view id, and title_text is bound to
    // title_text_view.
    target.ivTextDown = Utils.findRequiredViewAsType(source, R.id.title_image_view, "field 'ivTextDown'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'title_text'", TextView.class);
    // Used both as a field and as a click target, so the view is fetched untyped, cast for the
    // field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.title_constraint_layout, "field 'title_layout' and method 'onViewClicked'");
    target.title_layout = Utils.castView(view, R.id.title_constraint_layout, "field 'title_layout'", ConstraintLayout.class);
    title_layoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so one handler can tell the title from the three bottom
        // texts by id.
        target.onViewClicked(p0);
      }
    });
    target.signInTextView = Utils.findRequiredViewAsType(source, R.id.sign_in_text_view, "field 'signInTextView'", TextView.class);
    target.signUpTextView = Utils.findRequiredViewAsType(source, R.id.sign_up_text_view, "field 'signUpTextView'", TextView.class);
    target.contentRelativeLayout = Utils.findRequiredViewAsType(source, R.id.content_relative_layout, "field 'contentRelativeLayout'", RelativeLayout.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'relativeLayout'", RelativeLayout.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    // The three views from here down have no fragment fields. Each is kept only to remove its
    // listener later.
    view = Utils.findRequiredView(source, R.id.tv_mistakes_questions, "method 'onViewClicked'");
    tvMistakesQuestionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favorite, "method 'onViewClicked'");
    tvFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // view is reassigned each time, so each saved field is set right after its own lookup.
    view = Utils.findRequiredView(source, R.id.tv_records, "method 'onViewClicked'");
    tvRecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoExerciseFragment target = this.target;
    // A repeat unbind throws here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTextDown = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.title_text = null;
    target.title_layout = null;
    target.signInTextView = null;
    target.signUpTextView = null;
    target.contentRelativeLayout = null;
    target.relativeLayout = null;
    target.emptyImg = null;

    // Listeners are removed through the saved views, since title_layout was already nulled on the
    // fragment above.
    title_layoutView.setOnClickListener(null);
    title_layoutView = null;
    tvMistakesQuestionsView.setOnClickListener(null);
    tvMistakesQuestionsView = null;
    tvFavoriteView.setOnClickListener(null);
    tvFavoriteView = null;
    tvRecordsView.setOnClickListener(null);
    tvRecordsView = null;
  }
}
