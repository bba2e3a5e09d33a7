/*
 * Binds the chapter-exercise activity's views by id into its fields and sends clicks on three of
 * them to its onViewClicked. The binding keeps the target and the three clickable views from
 * construction until unbind. unbind nulls the target's fields and detaches the listeners. It works
 * once only: a second call throws.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.chapterexercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class ChapterExerciseActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; unbind uses the null to detect a repeated call.
   */
  private ChapterExerciseActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners after the target's
   * own fields are cleared.
   */
  private View tvCollectionView;
  private View tvAnswerCardView;
  private View actionConstraintLayoutView;

  @UiThread
  public ChapterExerciseActivity_ViewBinding(ChapterExerciseActivity target) {
    // Lookups start at the window's decor view, so the activity's content view must already be
    // set; every required lookup throws if its id is absent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChapterExerciseActivity_ViewBinding(final ChapterExerciseActivity target, View source) {
    this.target = target;

    View view;
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.chapterNameText = Utils.findRequiredViewAsType(source, R.id.chapter_name_text, "field 'chapterNameText'", TextView.class);
    target.subjectNumText = Utils.findRequiredViewAsType(source, R.id.subject_num_text, "field 'subjectNumText'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    // Found as a plain View first so the same reference can take the listener; castView then
    // checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_collection, "field 'tvCollection' and method 'onViewClicked'");
    target.tvCollection = Utils.castView(view, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    tvCollectionView = view;
    // A DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same method with the clicked view, so the activity must
        // tell them apart by that view.
        target.onViewClicked(p0);
      }
    });
    // Kept as a plain View: no cast and no listener.
    target.tvSplit = Utils.findRequiredView(source, R.id.tv_split, "field 'tvSplit'");
    view = Utils.findRequiredView(source, R.id.tv_answer_card, "field 'tvAnswerCard' and method 'onViewClicked'");
    target.tvAnswerCard = Utils.castView(view, R.id.tv_answer_card, "field 'tvAnswerCard'", TextView.class);
    tvAnswerCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_constraint_layout, "field 'actionConstraintLayout' and method 'onViewClicked'");
    target.actionConstraintLayout = Utils.castView(view, R.id.action_constraint_layout, "field 'actionConstraintLayout'", ConstraintLayout.class);
    actionConstraintLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound from action_image_view, so the layout id differs from the field name.
    target.delete_img = Utils.findRequiredViewAsType(source, R.id.action_image_view, "field 'delete_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterExerciseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call hits the guard above.
    this.target = null;

    target.bottomLayout = null;
    target.viewPager = null;
    target.chapterNameText = null;
    target.subjectNumText = null;
    target.progress = null;
    target.tvCollection = null;
    target.tvSplit = null;
    target.tvAnswerCard = null;
    target.actionConstraintLayout = null;
    target.delete_img = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    tvCollectionView.setOnClickListener(null);
    tvCollectionView = null;
    tvAnswerCardView.setOnClickListener(null);
    tvAnswerCardView = null;
    actionConstraintLayoutView.setOnClickListener(null);
    actionConstraintLayoutView = null;
  }
}
