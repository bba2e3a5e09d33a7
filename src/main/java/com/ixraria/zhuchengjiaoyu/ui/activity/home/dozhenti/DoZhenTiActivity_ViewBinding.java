/*
 * Wires a DoZhenTiActivity's view fields and click handlers to the views found under a root view,
 * and later undoes that wiring. The constructor looks up seventeen ids and casts each to its
 * expected widget type. It stores three clickable views in its own fields and gives each a
 * listener that forwards to the activity's single onViewClicked. Unbind then nulls the activity
 * fields and detaches those three listeners. It must be built after the activity's layout is set,
 * and it can be unbound only once.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home.dozhenti;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

public class DoZhenTiActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind so it can clear the activity's fields; once it is null, the binding is
     * spent.
     */
    private DoZhenTiActivity target;

    /**
     * Kept apart from the activity's fields because unbind nulls those first and still needs these
     * views to remove the click listeners.
     */
    private View startDoTextView;
    private View tvAnswerCardView;
    private View tvCollectionView;

    @UiThread
    public DoZhenTiActivity_ViewBinding(DoZhenTiActivity target) {
        // Searches the window's decor view, so any id in the whole window can be matched,
        // including the content set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DoZhenTiActivity_ViewBinding(final DoZhenTiActivity target, View source) {
        this.target = target;

        // Each required lookup throws an exception quoting the description string when the id is
        // absent or the view has a different type. A layout change therefore fails at binding time
        // rather than leaving a null for later.
        target.titleText2 = Utils.findRequiredViewAsType(source, R.id.title_text2, "field 'titleText2'", TextView.class);
        target.easyTypeLayout = Utils.findRequiredViewAsType(source, R.id.easy_type_layout, "field 'easyTypeLayout'", LinearLayout.class);
        target.doNumText = Utils.findRequiredViewAsType(source, R.id.do_num_text, "field 'doNumText'", TextView.class);
        target.scoreText = Utils.findRequiredViewAsType(source, R.id.score_text, "field 'scoreText'", TextView.class);
        // Found as a plain View first because the same view is needed both for the cast field and
        // for attaching the listener. The view variable is reused for the next two clickable ids.
        View view = Utils.findRequiredView(source, R.id.start_do_text, "field 'startDoText' and method 'onViewClicked'");
        target.startDoText = Utils.castView(view, R.id.start_do_text, "field 'startDoText'", TextView.class);
        startDoTextView = view;
        // The debouncing listener drops a click that follows another before the main thread
        // re-enables it, so a quick double tap does not call onViewClicked twice. The handler
        // receives the clicked view so it can tell the three buttons apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.doExerciseLayout = Utils.findRequiredViewAsType(source, R.id.do_exercise_layout, "field 'doExerciseLayout'", LinearLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.countDownText = Utils.findRequiredViewAsType(source, R.id.count_down_text, "field 'countDownText'", TextView.class);
        target.answerCardLayout = Utils.findRequiredViewAsType(source, R.id.answer_card_layout, "field 'answerCardLayout'", LinearLayout.class);
        target.exerciseLayout = Utils.findRequiredViewAsType(source, R.id.exercise_layout, "field 'exerciseLayout'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_answer_card, "field 'tvAnswerCard' and method 'onViewClicked'");
        target.tvAnswerCard = Utils.castView(view, R.id.tv_answer_card, "field 'tvAnswerCard'", TextView.class);
        tvAnswerCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_collection, "field 'tvCollection' and method 'onViewClicked'");
        target.tvCollection = Utils.castView(view, R.id.tv_collection, "field 'tvCollection'", TextView.class);
        tvCollectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.chapterNameText = Utils.findRequiredViewAsType(source, R.id.chapter_name_text, "field 'chapterNameText'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.subjectNumText = Utils.findRequiredViewAsType(source, R.id.subject_num_text, "field 'subjectNumText'", TextView.class);
        target.tvBookMark = Utils.findRequiredViewAsType(source, R.id.tv_book_mark, "field 'tvBookMark'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DoZhenTiActivity target = this.target;
        // The target is read into a local and the field is nulled before anything is cleared, so a
        // second unbind throws here instead of touching views that are already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleText2 = null;
        target.easyTypeLayout = null;
        target.doNumText = null;
        target.scoreText = null;
        target.startDoText = null;
        target.doExerciseLayout = null;
        target.viewPager = null;
        target.countDownText = null;
        target.answerCardLayout = null;
        target.exerciseLayout = null;
        target.tvTitle = null;
        target.tvAnswerCard = null;
        target.tvCollection = null;
        target.chapterNameText = null;
        target.progress = null;
        target.subjectNumText = null;
        target.tvBookMark = null;

        // Removing each listener drops the view's reference to the anonymous listener, which
        // captures the activity.
        startDoTextView.setOnClickListener(null);
        startDoTextView = null;
        tvAnswerCardView.setOnClickListener(null);
        tvAnswerCardView = null;
        tvCollectionView.setOnClickListener(null);
        tvCollectionView = null;
    }
}
