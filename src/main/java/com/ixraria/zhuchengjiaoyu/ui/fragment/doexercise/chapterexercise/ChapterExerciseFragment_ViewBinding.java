/*
 * Connects a ChapterExerciseFragment to its inflated layout. The constructor looks up each
 * required view by id in the source view and assigns it to the fragment's fields. It also attaches
 * debounced click listeners to three of those views, and each listener forwards to the fragment's
 * onViewClicked. The three clickable views are kept in this object's own fields so that unbind can
 * detach their listeners later. unbind may be called only once after construction; it clears every
 * field it set and every listener, dropping the references to the fragment's views.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.doexercise.chapterexercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meetsl.scardview.SCardView;
import com.ixraria.zhuchengjiaoyu.R;

public class ChapterExerciseFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    private ChapterExerciseFragment target;

    /**
     * Kept apart from the fragment's own field so unbind can still reach the view and remove its
     * listener after the fragment field has been cleared.
     */
    private View seeAnalysisTextView;
    private View userUpErrorTextView;
    private View tvVideoExplainView;

    @UiThread
    public ChapterExerciseFragment_ViewBinding(final ChapterExerciseFragment target, View source) {
        this.target = target;

        View view;
        // Each ButterKnife lookup throws if the id is missing from source, and the description
        // string names the field in that error message. The typed variant also casts the view to
        // the given class.
        target.radioImg = Utils.findRequiredViewAsType(source, R.id.radio_img, "field 'radioImg'", TextView.class);
        target.subjectText = Utils.findRequiredViewAsType(source, R.id.subject_text, "field 'subjectText'", TextView.class);
        target.answerRv = Utils.findRequiredViewAsType(source, R.id.answer_rv, "field 'answerRv'", RecyclerView.class);
        // Clickable views are first found as a plain View and then cast for the field, so the same
        // reference can carry the listener and be stored for unbind.
        view = Utils.findRequiredView(source, R.id.see_analysis_text, "field 'seeAnalysisText' and method 'onViewClicked'");
        target.seeAnalysisText = Utils.castView(view, R.id.see_analysis_text, "field 'seeAnalysisText'", TextView.class);
        seeAnalysisTextView = view;
        // ButterKnife's debouncing listener drops clicks that arrive before its re-enable task,
        // posted to the main thread, has run, so a rapid double tap produces a single
        // onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view is passed on, so the fragment receives the view that was
                // clicked and its id.
                target.onViewClicked(clickedView);
            }
        });
        target.correctAnswerText = Utils.findRequiredViewAsType(source, R.id.correct_answer_text, "field 'correctAnswerText'", TextView.class);
        target.myAnswerText = Utils.findRequiredViewAsType(source, R.id.my_answer_text, "field 'myAnswerText'", TextView.class);
        target.correctErrorImg = Utils.findRequiredViewAsType(source, R.id.correct_error_img, "field 'correctErrorImg'", ImageView.class);
        target.linAnswer = Utils.findRequiredViewAsType(source, R.id.lin_answer, "field 'linAnswer'", LinearLayout.class);
        target.viewSplit = Utils.findRequiredView(source, R.id.view_split, "field 'viewSplit'");
        target.analysisContentText = Utils.findRequiredViewAsType(source, R.id.analysis_content_text, "field 'analysisContentText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.user_up_error_text, "field 'userUpErrorText' and method 'onViewClicked'");
        target.userUpErrorText = Utils.castView(view, R.id.user_up_error_text, "field 'userUpErrorText'", TextView.class);
        userUpErrorTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_video_explain, "field 'tvVideoExplain' and method 'onViewClicked'");
        target.tvVideoExplain = Utils.castView(view, R.id.tv_video_explain, "field 'tvVideoExplain'", TextView.class);
        tvVideoExplainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.seeAnalysisLayout = Utils.findRequiredViewAsType(source, R.id.see_analysis_layout, "field 'seeAnalysisLayout'", SCardView.class);
        target.linContent = Utils.findRequiredViewAsType(source, R.id.lin_content, "field 'linContent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChapterExerciseFragment target = this.target;
        // The first unbind nulls target, so a second call throws here instead of clearing
        // everything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.radioImg = null;
        target.subjectText = null;
        target.answerRv = null;
        target.seeAnalysisText = null;
        target.correctAnswerText = null;
        target.myAnswerText = null;
        target.correctErrorImg = null;
        target.linAnswer = null;
        target.viewSplit = null;
        target.analysisContentText = null;
        target.userUpErrorText = null;
        target.tvVideoExplain = null;
        target.seeAnalysisLayout = null;
        target.linContent = null;

        // Removing the listeners drops the anonymous listeners, each of which holds the fragment,
        // from views that may outlive this binding.
        seeAnalysisTextView.setOnClickListener(null);
        seeAnalysisTextView = null;
        userUpErrorTextView.setOnClickListener(null);
        userUpErrorTextView = null;
        tvVideoExplainView.setOnClickListener(null);
        tvVideoExplainView = null;
    }
}
