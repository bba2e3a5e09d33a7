/*
 * Walks a chapter practice from the exercise tab against TestServer under Robolectric: pick
 * chapter 1.1, answer its first of three questions, collect it, open the answer card, and return.
 * After each step the test reads the server back through ExerciseSteps.ask, so answers, correct
 * counts and collections are checked where they are stored. The chapter helper scans every group
 * of the subject's chapter list for the section with a given id, failing the test when none
 * matches.
 */
package com.ixraria.zhuchengjiaoyu.ui.exercise;

import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.ask;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.exerciseTab;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.find;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.next;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.signIn;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.tap;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.chapterexercise.ChapterExerciseActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.choosechapter.ChooseChapterActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The exercise tab, a chapter's practice, its answer card and collecting a question. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ChapterExerciseTest {

    @Test
    public void aChapterQuestionIsAnsweredCollectedAndCountedOnTheChapterList() throws Exception {
        signIn();
        HomeActivity home = exerciseTab();
        assertNotNull(find(home, "一级建造师"));
        assertNotNull(find(home, "建设工程经济"));

        tap(home, "章节练习");
        ChooseChapterActivity chooser = next(home, ChooseChapterActivity.class);
        tap(chooser, "1.1 利息的计算");
        ChapterExerciseActivity exercise = next(chooser, ChapterExerciseActivity.class);
        waitFor(() -> find(exercise, "某企业借款100万元") != null);
        // The question counter starts at 1 of the chapter's 3 questions.
        assertEquals("1/3", ((TextView) exercise.findViewById(R.id.subject_num_text)).getText().toString());

        // Option 130 is answer B; answering opens the analysis, which works out 100×(1+10%×3)=130.
        tap(exercise, "130");
        TextView mine = exercise.findViewById(R.id.my_answer_text);
        assertEquals("B", mine.getText().toString());
        assertEquals(View.VISIBLE, exercise.findViewById(R.id.see_analysis_layout).getVisibility());
        assertNotNull(find(exercise, "单利本利和=100×(1+10%×3)=130万元。"));
        // Section 1011 is the one the test looks up for the practised chapter; the server updates
        // it after the answer, so the test waits for one finished question, then one right.
        waitFor(() -> chapter("1011").optInt("finishNum") == 1);
        assertEquals(1, chapter("1011").getInt("rightNum"));

        tap(exercise, "加入收藏");
        waitFor(() -> find(exercise, "取消收藏") != null);
        // Type 2 asks for the collected questions, where one chapter question must now be counted.
        JSONObject collected = new JSONObject(ask("/resources/topic/get_user_error_topic_collection_count",
                new JSONObject().put("subjectId", 11).put("type", 2)));
        assertEquals(1, collected.getInt("chapterCount"));

        tap(exercise, "答题卡");
        // The answer card is a fragment found by its tag, and the wait lasts until its view shows
        // 2/3.
        waitFor(() -> find(exercise.getSupportFragmentManager().findFragmentByTag("ChapterExerciseAnswerCardFragment").getView(), "2/3") != null);

        // Back sets the practice's result, but Robolectric does not deliver it, so the test hands
        // it to the chooser, which must then show 1/3 done.
        exercise.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(chooser).receiveResult(exercise.getIntent(), shadowOf(exercise).getResultCode(), shadowOf(exercise).getResultIntent());
        waitFor(() -> find(chooser, "1/3") != null);
    }

    /** The chapter section of subject 11 with this id, as the server lists it. */
    private static JSONObject chapter(String id) {
        try {
            return chapterOrFail(id);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Asks for one page of up to 100 chapter groups, then searches every group's child list for
     * the section id.
     */
    private static JSONObject chapterOrFail(String id) throws org.json.JSONException {
        JSONObject page = new JSONObject(ask("/resources/topic_bank/get_bank_by_subjectId",
                new JSONObject().put("subjectId", 11).put("type", "CHAPTER").put("pageNum", 1).put("pageSize", 100)));
        for (int i = 0; i < page.getJSONArray("datas").length(); i++) {
            org.json.JSONArray child = page.getJSONArray("datas").getJSONObject(i).getJSONArray("child");
            for (int j = 0; j < child.length(); j++) {
                // Ids are compared as strings, since the caller passes the id as text.
                if (String.valueOf(child.getJSONObject(j).getInt("id")).equals(id)) return child.getJSONObject(j);
            }
        }
        throw new AssertionError("no chapter " + id);
    }
}
