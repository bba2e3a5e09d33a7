/*
 * Checks that a chapter practice left half done shows up as unfinished in the exercise records and
 * picks up where it stopped. The test signs in and opens a two-question chapter practice. It
 * answers the first question and then leaves it open while a separate home screen reaches the
 * records through the exercise tab. There it checks the headers and the chapter's progress row,
 * then taps that row and expects the same practice to reopen on question 2 of 2.
 */
package com.ixraria.zhuchengjiaoyu.ui.exercise;

import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.exerciseTab;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.find;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.next;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.practice;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.signIn;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.tap;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.chapterexercise.ChapterExerciseActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.exerciserecords.ExerciseRecordsActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An unfinished chapter is listed in the exercise records and continued where it was left. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ExerciseRecordsTest {

    @Test
    public void anUnfinishedChapterIsContinuedFromItsRecord() {
        signIn();
        // State 2 is passed instead of the helper's default 3, so the chapter opens in a different
        // mode from a plain continue.
        ChapterExerciseActivity first = practice(1012, "1.2 名义利率与有效利率", 2);
        tap(first, "1%");
        assertEquals("A", ((TextView) first.findViewById(R.id.my_answer_text)).getText().toString());

        HomeActivity home = exerciseTab();
        tap(home, "做题记录");
        // next reads the intent that the tap on 做题记录 made the home screen start, checks its class
        // and builds the records screen from it.
        ExerciseRecordsActivity records = next(home, ExerciseRecordsActivity.class);
        assertNotNull(find(records, "建设工程经济 • 做题记录"));
        assertNotNull(find(records, "未完成"));
        waitFor(() -> find(records, "1.2 名义利率与有效利率") != null);
        // The double space is part of the expected text. Since find falls back to a prefix match,
        // any row starting this way passes.
        assertNotNull(find(records, "1/2  做对1题"));

        tap(records, "1.2 名义利率与有效利率");
        ChapterExerciseActivity again = next(records, ChapterExerciseActivity.class);
        // Both conditions must hold together: the second question's text (matched by prefix) and
        // the counter 2/2, which shows the practice resumed rather than restarted.
        waitFor(() -> find(again, "计息周期越短") != null && "2/2".contentEquals(((TextView) again.findViewById(R.id.subject_num_text)).getText()));
    }
}
