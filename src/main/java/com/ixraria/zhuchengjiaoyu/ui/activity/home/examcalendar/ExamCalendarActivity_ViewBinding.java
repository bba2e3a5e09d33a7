/*
 * Looks up each view the exam calendar screen uses from an inflated hierarchy, stores it in a
 * field of ExamCalendarActivity, then loads one string resource into another field. The
 * constructor does every lookup at once, so a missing or wrongly typed view fails at bind time
 * rather than at first use. unbind sets those view fields back to null, and this object holds the
 * activity only from construction until the first unbind; a second unbind throws. The constructor
 * and unbind must name the same view fields so that no view reference outlives unbind.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home.examcalendar;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraria.zhuchengjiaoyu.R;

/**
 * Implements the ButterKnife Unbinder contract, so the activity can keep this object and release
 * its views later through unbind().
 */
public class ExamCalendarActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is non-null from construction until unbind, which sets it to
     * null and then treats that null as the already-unbound marker.
     */
    private ExamCalendarActivity target;

    /**
     * Searches the activity's whole window, because the decor view is the root of everything set
     * with setContentView. The content layout must already be inflated, or every required lookup
     * below fails. The annotation marks it for the main thread because it reads the view tree.
     */
    @UiThread
    public ExamCalendarActivity_ViewBinding(ExamCalendarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against an explicit root view, which must contain every ID listed below. The target's
     * fields are written directly, which compiles only because they are not private and this class
     * shares the activity's package.
     */
    @UiThread
    public ExamCalendarActivity_ViewBinding(ExamCalendarActivity target, View source) {
        // Stored before any lookup so that unbind can later reach the activity. If a lookup
        // throws, the constructor aborts, and the fields already assigned stay set on the target.
        this.target = target;
		// findRequiredViewAsType finds the ID under source and casts the result. A missing view,
		// or one of another class, raises IllegalStateException with the quoted field description
		// in its message, so each call passes the field name as a string. The intention and region
		// header controls come first.
		target.intentionTextView = Utils.findRequiredViewAsType(source, R.id.intention_text_view, "field 'intentionTextView'", TextView.class);
		target.regionTextView = Utils.findRequiredViewAsType(source, R.id.region_text_view, "field 'regionTextView'", TextView.class);
		target.dropImageView = Utils.findRequiredViewAsType(source, R.id.drop_image_view, "field 'dropImageView'", ImageView.class);
		target.regionConstraintLayout = Utils.findRequiredViewAsType(source, R.id.region_constraint_layout, "field 'regionConstraintLayout'", ConstraintLayout.class);
		target.dropConstraintLayout = Utils.findRequiredViewAsType(source, R.id.drop_constraint_layout, "field 'dropConstraintLayout'", ConstraintLayout.class);
		target.applyTextView = Utils.findRequiredViewAsType(source, R.id.apply_text_view, "field 'applyTextView'", TextView.class);
		// Plain findRequiredView is used where the field is typed as View, so no cast is checked
		// and only the ID must exist. Lines, backgrounds, fillings and marker views are bound this
		// way.
		target.applyLineView = Utils.findRequiredView(source, R.id.apply_line_view, "field 'applyLineView'");
		target.applyBackgroundView = Utils.findRequiredView(source, R.id.apply_background_view, "field 'applyBackgroundView'");
		target.applyEmptyApplyFillingView = Utils.findRequiredView(source, R.id.apply_empty_apply_filling_view, "field 'applyEmptyApplyFillingView'");
		target.applyContactTextView = Utils.findRequiredViewAsType(source, R.id.apply_contact_text_view, "field 'applyContactTextView'", TextView.class);
		target.applyMarkEmptyView = Utils.findRequiredView(source, R.id.apply_mark_empty_view, "field 'applyMarkEmptyView'");
		target.applyTimeTextView = Utils.findRequiredViewAsType(source, R.id.apply_time_text_view, "field 'applyTimeTextView'", TextView.class);
		// The time, bulletin and entrance rows each have a pair of text views (plain and
		// "2"-suffixed), a constraint layout and a marker view. The time and bulletin rows also
		// have a divider view, but the entrance row does not.
		target.applyTimeTextView2 = Utils.findRequiredViewAsType(source, R.id.apply_time_text_view2, "field 'applyTimeTextView2'", TextView.class);
		target.applyTimeConstraintLayout = Utils.findRequiredViewAsType(source, R.id.apply_time_constraint_layout, "field 'applyTimeConstraintLayout'", ConstraintLayout.class);
		target.applyMarkTimeView = Utils.findRequiredView(source, R.id.apply_mark_time_view, "field 'applyMarkTimeView'");
		target.applyTimeDividerView = Utils.findRequiredView(source, R.id.apply_time_divider_view, "field 'applyTimeDividerView'");
		target.applyBulletinTextView = Utils.findRequiredViewAsType(source, R.id.apply_bulletin_text_view, "field 'applyBulletinTextView'", TextView.class);
		target.applyBulletinTextView2 = Utils.findRequiredViewAsType(source, R.id.apply_bulletin_text_view2, "field 'applyBulletinTextView2'", TextView.class);
		target.applyBulletinConstraintLayout = Utils.findRequiredViewAsType(source, R.id.apply_bulletin_constraint_layout, "field 'applyBulletinConstraintLayout'", ConstraintLayout.class);
		target.applyMarkBulletinView = Utils.findRequiredView(source, R.id.apply_mark_bulletin_view, "field 'applyMarkBulletinView'");
		target.applyBulletinDividerView = Utils.findRequiredView(source, R.id.apply_bulletin_divider_view, "field 'applyBulletinDividerView'");
		target.applyEntranceTextView = Utils.findRequiredViewAsType(source, R.id.apply_entrance_text_view, "field 'applyEntranceTextView'", TextView.class);
		target.applyEntranceTextView2 = Utils.findRequiredViewAsType(source, R.id.apply_entrance_text_view2, "field 'applyEntranceTextView2'", TextView.class);
		target.applyEntranceConstraintLayout = Utils.findRequiredViewAsType(source, R.id.apply_entrance_constraint_layout, "field 'applyEntranceConstraintLayout'", ConstraintLayout.class);
		target.applyMarkEntranceView = Utils.findRequiredView(source, R.id.apply_mark_entrance_view, "field 'applyMarkEntranceView'");
		// The guide and analyze text views and a filling view end the apply block, and
		// applyConstraintLayout is bound as the block's container.
		target.guideTextView = Utils.findRequiredViewAsType(source, R.id.guide_text_view, "field 'guideTextView'", TextView.class);
		target.analyzeTextView = Utils.findRequiredViewAsType(source, R.id.analyze_text_view, "field 'analyzeTextView'", TextView.class);
		target.applyFillingView = Utils.findRequiredView(source, R.id.apply_filling_view, "field 'applyFillingView'");
		target.applyConstraintLayout = Utils.findRequiredViewAsType(source, R.id.apply_constraint_layout, "field 'applyConstraintLayout'", ConstraintLayout.class);
		// The exam block matches the apply block one for one under the exam_ prefix: the same rows
		// and field kinds, with outline and question text views in place of guide and analyze.
		target.examTextView = Utils.findRequiredViewAsType(source, R.id.exam_text_view, "field 'examTextView'", TextView.class);
		target.examLineView = Utils.findRequiredView(source, R.id.exam_line_view, "field 'examLineView'");
		target.examBackgroundView = Utils.findRequiredView(source, R.id.exam_background_view, "field 'examBackgroundView'");
		target.examEmptyExamFillingView = Utils.findRequiredView(source, R.id.exam_empty_exam_filling_view, "field 'examEmptyExamFillingView'");
		target.examContactTextView = Utils.findRequiredViewAsType(source, R.id.exam_contact_text_view, "field 'examContactTextView'", TextView.class);
		target.examMarkEmptyView = Utils.findRequiredView(source, R.id.exam_mark_empty_view, "field 'examMarkEmptyView'");
		target.examTimeTextView = Utils.findRequiredViewAsType(source, R.id.exam_time_text_view, "field 'examTimeTextView'", TextView.class);
		target.examTimeTextView2 = Utils.findRequiredViewAsType(source, R.id.exam_time_text_view2, "field 'examTimeTextView2'", TextView.class);
		target.examTimeConstraintLayout = Utils.findRequiredViewAsType(source, R.id.exam_time_constraint_layout, "field 'examTimeConstraintLayout'", ConstraintLayout.class);
		target.examMarkTimeView = Utils.findRequiredView(source, R.id.exam_mark_time_view, "field 'examMarkTimeView'");
		target.examTimeDividerView = Utils.findRequiredView(source, R.id.exam_time_divider_view, "field 'examTimeDividerView'");
		target.examBulletinTextView = Utils.findRequiredViewAsType(source, R.id.exam_bulletin_text_view, "field 'examBulletinTextView'", TextView.class);
		target.examBulletinTextView2 = Utils.findRequiredViewAsType(source, R.id.exam_bulletin_text_view2, "field 'examBulletinTextView2'", TextView.class);
		target.examBulletinConstraintLayout = Utils.findRequiredViewAsType(source, R.id.exam_bulletin_constraint_layout, "field 'examBulletinConstraintLayout'", ConstraintLayout.class);
		target.examMarkBulletinView = Utils.findRequiredView(source, R.id.exam_mark_bulletin_view, "field 'examMarkBulletinView'");
		target.examBulletinDividerView = Utils.findRequiredView(source, R.id.exam_bulletin_divider_view, "field 'examBulletinDividerView'");
		target.examEntranceTextView = Utils.findRequiredViewAsType(source, R.id.exam_entrance_text_view, "field 'examEntranceTextView'", TextView.class);
		target.examEntranceTextView2 = Utils.findRequiredViewAsType(source, R.id.exam_entrance_text_view2, "field 'examEntranceTextView2'", TextView.class);
		target.examEntranceConstraintLayout = Utils.findRequiredViewAsType(source, R.id.exam_entrance_constraint_layout, "field 'examEntranceConstraintLayout'", ConstraintLayout.class);
		target.examMarkEntranceView = Utils.findRequiredView(source, R.id.exam_mark_entrance_view, "field 'examMarkEntranceView'");
		target.outlineTextView = Utils.findRequiredViewAsType(source, R.id.outline_text_view, "field 'outlineTextView'", TextView.class);
		target.questionTextView = Utils.findRequiredViewAsType(source, R.id.question_text_view, "field 'questionTextView'", TextView.class);
		target.examFillingView = Utils.findRequiredView(source, R.id.exam_filling_view, "field 'examFillingView'");
		target.examConstraintLayout = Utils.findRequiredViewAsType(source, R.id.exam_constraint_layout, "field 'examConstraintLayout'", ConstraintLayout.class);
		// The check block follows the same pattern but has no bulletin row. It has only time and
		// entrance rows, then one inquiry text view instead of two. Renaming a layout ID here
		// needs the matching R.id name, or compilation fails.
		target.checkTextView = Utils.findRequiredViewAsType(source, R.id.check_text_view, "field 'checkTextView'", TextView.class);
		target.checkLineView = Utils.findRequiredView(source, R.id.check_line_view, "field 'checkLineView'");
		target.checkBackgroundView = Utils.findRequiredView(source, R.id.check_background_view, "field 'checkBackgroundView'");
		target.checkEmptyCheckFillingView = Utils.findRequiredView(source, R.id.check_empty_check_filling_view, "field 'checkEmptyCheckFillingView'");
		target.checkContactTextView = Utils.findRequiredViewAsType(source, R.id.check_contact_text_view, "field 'checkContactTextView'", TextView.class);
		target.checkMarkEmptyView = Utils.findRequiredView(source, R.id.check_mark_empty_view, "field 'checkMarkEmptyView'");
		target.checkTimeTextView = Utils.findRequiredViewAsType(source, R.id.check_time_text_view, "field 'checkTimeTextView'", TextView.class);
		target.checkTimeTextView2 = Utils.findRequiredViewAsType(source, R.id.check_time_text_view2, "field 'checkTimeTextView2'", TextView.class);
		target.checkTimeConstraintLayout = Utils.findRequiredViewAsType(source, R.id.check_time_constraint_layout, "field 'checkTimeConstraintLayout'", ConstraintLayout.class);
		target.checkMarkTimeView = Utils.findRequiredView(source, R.id.check_mark_time_view, "field 'checkMarkTimeView'");
		target.checkTimeDividerView = Utils.findRequiredView(source, R.id.check_time_divider_view, "field 'checkTimeDividerView'");
		// The check entrance row, like the other entrance rows, has no divider view. Its marker
		// view is the last row element before the inquiry text.
		target.checkEntranceTextView = Utils.findRequiredViewAsType(source, R.id.check_entrance_text_view, "field 'checkEntranceTextView'", TextView.class);
		target.checkEntranceTextView2 = Utils.findRequiredViewAsType(source, R.id.check_entrance_text_view2, "field 'checkEntranceTextView2'", TextView.class);
		target.checkEntranceConstraintLayout = Utils.findRequiredViewAsType(source, R.id.check_entrance_constraint_layout, "field 'checkEntranceConstraintLayout'", ConstraintLayout.class);
		target.checkMarkEntranceView = Utils.findRequiredView(source, R.id.check_mark_entrance_view, "field 'checkMarkEntranceView'");
		target.inquiryTextView = Utils.findRequiredViewAsType(source, R.id.inquiry_text_view, "field 'inquiryTextView'", TextView.class);
		target.checkFillingView = Utils.findRequiredView(source, R.id.check_filling_view, "field 'checkFillingView'");
		target.checkConstraintLayout = Utils.findRequiredViewAsType(source, R.id.check_constraint_layout, "field 'checkConstraintLayout'", ConstraintLayout.class);
		// Typed as the support-library NestedScrollView, so the layout must declare that class, or
		// the checked cast throws at bind time.
		target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
		// The context is taken from the source view, so the resource lookup works for whatever
		// root was passed to the two-argument constructor.
		Context context = source.getContext();
		// Resolved once at bind time. Unlike the view fields, unbind never clears it, so it keeps
		// its value after unbinding.
		target.consumerHotlineString = context.getResources().getString(R.string.consumer_hotline);
	}

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be nulled first while the clearing below still
        // reaches the activity.
        ExamCalendarActivity target = this.target;
        // A second call finds the field already null and throws, so each binding instance may be
        // unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the activity's fields are touched, so this binding stops referencing the
        // activity even while the activity itself stays alive.
        this.target = null;

		// Each view field assigned in the constructor is set back to null, in the same order, so
		// the activity drops its references to the view tree. Code that reads these fields after
		// unbind sees null, and any view field added to the constructor needs a matching line
		// here.
		target.intentionTextView = null;
		target.regionTextView = null;
		target.dropImageView = null;
		target.regionConstraintLayout = null;
		target.dropConstraintLayout = null;
		target.applyTextView = null;
		target.applyLineView = null;
		target.applyBackgroundView = null;
		target.applyEmptyApplyFillingView = null;
		target.applyContactTextView = null;
		target.applyMarkEmptyView = null;
		target.applyTimeTextView = null;
		target.applyTimeTextView2 = null;
		target.applyTimeConstraintLayout = null;
		target.applyMarkTimeView = null;
		target.applyTimeDividerView = null;
		target.applyBulletinTextView = null;
		target.applyBulletinTextView2 = null;
		target.applyBulletinConstraintLayout = null;
		target.applyMarkBulletinView = null;
		target.applyBulletinDividerView = null;
		target.applyEntranceTextView = null;
		target.applyEntranceTextView2 = null;
		target.applyEntranceConstraintLayout = null;
		target.applyMarkEntranceView = null;
		target.guideTextView = null;
		target.analyzeTextView = null;
		target.applyFillingView = null;
		target.applyConstraintLayout = null;
		// The exam block's fields are reset in the same sequence they were bound, which keeps the
		// two lists easy to compare when fields are added or removed.
		target.examTextView = null;
		target.examLineView = null;
		target.examBackgroundView = null;
		target.examEmptyExamFillingView = null;
		target.examContactTextView = null;
		target.examMarkEmptyView = null;
		target.examTimeTextView = null;
		target.examTimeTextView2 = null;
		target.examTimeConstraintLayout = null;
		target.examMarkTimeView = null;
		target.examTimeDividerView = null;
		target.examBulletinTextView = null;
		target.examBulletinTextView2 = null;
		target.examBulletinConstraintLayout = null;
		target.examMarkBulletinView = null;
		target.examBulletinDividerView = null;
		target.examEntranceTextView = null;
		target.examEntranceTextView2 = null;
		target.examEntranceConstraintLayout = null;
		target.examMarkEntranceView = null;
		target.outlineTextView = null;
		target.questionTextView = null;
		target.examFillingView = null;
		target.examConstraintLayout = null;
		// The check block has no bulletin fields, so its resets go straight from the time row to
		// the entrance row, matching the constructor.
		target.checkTextView = null;
		target.checkLineView = null;
		target.checkBackgroundView = null;
		target.checkEmptyCheckFillingView = null;
		target.checkContactTextView = null;
		target.checkMarkEmptyView = null;
		target.checkTimeTextView = null;
		target.checkTimeTextView2 = null;
		target.checkTimeConstraintLayout = null;
		target.checkMarkTimeView = null;
		target.checkTimeDividerView = null;
		target.checkEntranceTextView = null;
		target.checkEntranceTextView2 = null;
		target.checkEntranceConstraintLayout = null;
		target.checkMarkEntranceView = null;
		target.inquiryTextView = null;
		target.checkFillingView = null;
		target.checkConstraintLayout = null;
		// The last view field reset. consumerHotlineString is not reset and keeps the string
		// loaded at bind time.
		target.nestedScrollView = null;


    }
}
