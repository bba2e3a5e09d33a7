/*
 * Makes one wrong answer in chapter 1.2 and follows it through the error book under Robolectric:
 * the book's total, the subject's chapter list marked 已做错, and removing the question from a
 * practice opened from that list. The server's error count, read through ExerciseSteps.ask, is
 * taken once the wrong answer is stored and must drop by exactly one after the removal is
 * confirmed.
 */
package com.ixraria.zhuchengjiaoyu.ui.exercise;

import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.ask;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.exerciseTab;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.find;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.next;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.practice;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.signIn;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.tap;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.touch;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.waitFor;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.chapterexercise.ChapterExerciseActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.errorcollectionfallible.basicinfo.ErrorCollecteFallibleActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.errorcollectionfallible.chapterexercise.ChapterExerciseListActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A wrong answer is found in the error book by subject and chapter, and removed from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ErrorBookTest {

    @Test
    public void aWrongQuestionIsFoundInTheErrorBookAndRemoved() {
        signIn();
        ChapterExerciseActivity practice = practice(1012, "1.2 名义利率与有效利率", 2);
        // 12% is a wrong option; the count is taken only after the server has stored the error, as
        // the baseline for the removal below.
        tap(practice, "12%");
        waitFor(() -> errors() > 0);
        int before = errors();

        HomeActivity home = exerciseTab();
        tap(home, "错题集");
        ErrorCollecteFallibleActivity book = next(home, ErrorCollecteFallibleActivity.class);
        assertNotNull(find(book, "错题集"));
        // The header must show the same total, for example 共收藏1题 when one error is stored.
        waitFor(() -> find(book, "共收藏" + before + "题") != null);
        assertNotNull(find(book, "建设工程经济"));

        tap(book, "章节练习");
        // The subject page is the first fragment of the book; the chapter list screen is started
        // from it, so its intent is taken from there.
        Fragment subject = book.getSupportFragmentManager().getFragments().get(0);
        ChapterExerciseListActivity chapters = next(subject, ChapterExerciseListActivity.class);
        ViewGroup list = chapters.findViewById(R.id.recyclerView);
        waitFor(() -> find(list, "1.2 名义利率与有效利率") != null);
        assertNotNull(find(list, "已做错"));

        touch(list, "1.2 名义利率与有效利率");
        ChapterExerciseActivity wrong = next(chapters, ChapterExerciseActivity.class);
        waitFor(() -> find(wrong, "年名义利率12%") != null);
        // In this practice the action button asks to remove the question; idling lets the dialog
        // show before its 确定 is tapped.
        wrong.findViewById(R.id.action_constraint_layout).performClick();
        ExerciseSteps.idle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Removal is sent to the server, so this waits until the count is one below the baseline.
        waitFor(() -> errors() == before - 1);
    }

    /** The wrong chapter questions of subject 11 on the server. */
    private static int errors() {
        // Type 1 is the error-book count, and chapterCount its chapter part; JSON failures become
        // assertion errors.
        try {
            return new JSONObject(ask("/resources/topic/get_user_error_topic_collection_count",
                    new JSONObject().put("subjectId", 11).put("type", 1))).getInt("chapterCount");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }
}
