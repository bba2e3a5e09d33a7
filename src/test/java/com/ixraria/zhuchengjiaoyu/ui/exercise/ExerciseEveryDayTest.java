/*
 * Tests the daily exercise under Robolectric against TestServer, signing in first in each test.
 * Today's question, reached from the exercise tab, is answered with its first option and
 * collected, and the server's statistics, monthly history and collection count are read back
 * through ExerciseSteps.ask. A past day's question is opened directly with an intent for yesterday
 * and must show its analysis while refusing an answer.
 */
package com.ixraria.zhuchengjiaoyu.ui.exercise;

import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.ask;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.exerciseTab;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.find;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.idle;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.next;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.signIn;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.tap;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.TabLayoutTitleBean;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.exerciseeveryday.ExerciseEveryDayActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;

/** The daily exercise, answered and collected from the exercise tab; past days are for reading. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ExerciseEveryDayTest {

    @Test
    public void todaysQuestionIsAnsweredAndCollected() throws Exception {
        signIn();
        HomeActivity home = exerciseTab();
        tap(home, "每日一练");
        ExerciseEveryDayActivity day = next(home, ExerciseEveryDayActivity.class);
        assertNotNull(find(day, "今天"));
        // The options are loaded asynchronously, so the test waits until the option list has a row
        // to tap.
        waitFor(() -> ((RecyclerView) day.findViewById(R.id.answer_rv)).getChildCount() > 0);

        ((RecyclerView) day.findViewById(R.id.answer_rv)).getChildAt(0).performClick();
        idle();
        // For a question shown as 多选, the test taps 查看解析 before expecting the answer and analysis;
        // for other questions the option tap alone is expected to show them.
        if (find(day, "多选") != null) tap(day, "查看解析");
        // The first option row is answer A.
        assertEquals("A", ((TextView) day.findViewById(R.id.my_answer_text)).getText().toString());
        assertEquals(View.VISIBLE, day.findViewById(R.id.see_analysis_layout).getVisibility());
        // The server marks the day as finished once the answer is stored, so this polls the
        // subject's statistics.
        waitFor(() -> statistics().optInt("isFinish") == 1);
        // The history is asked for the current year and month, and its first entry must carry
        // today's date in ISO form such as 2024-05-01.
        JSONArray history = new JSONArray(ask("/resources/topic/get_user_day_topic_history", new JSONObject().put("subjectId", 11)
                .put("year", LocalDate.now().getYear()).put("month", LocalDate.now().getMonthValue())));
        assertEquals(LocalDate.now().toString(), history.getJSONObject(0).getString("date"));

        day.findViewById(R.id.action_constraint_layout).performClick();
        // The action button collects the question; the icon turning into ic_collection_white is
        // what the wait looks for.
        waitFor(() -> shadowOf(((ImageView) day.findViewById(R.id.action_image_view)).getDrawable()).getCreatedFromResId() == R.drawable.ic_collection_white);
        assertEquals(1, new JSONObject(ask("/resources/topic/get_user_error_topic_collection_count",
                new JSONObject().put("subjectId", 11).put("type", 2))).getInt("dayCount"));
    }

    @Test
    public void aPastDaysQuestionShowsItsAnalysisAndCannotBeAnswered() {
        signIn();
        TabLayoutTitleBean subject = new TabLayoutTitleBean();
        subject.setId(11);
        subject.setTitle("建设工程经济");
        // 24 × 3600 × 1000 = 86 400 000 ms before now, a moment on the previous day.
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        // The screen is built directly from extras: the one-subject list, everyDayType 2,
        // yesterday's time and subject 11.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseEveryDayActivity.class)
                .putExtra("scrollList", new ArrayList<>(Collections.singletonList(subject)))
                .putExtra("everyDayType", 2).putExtra("date", yesterday).putExtra("id", 11);
        ExerciseEveryDayActivity day = Robolectric.buildActivity(ExerciseEveryDayActivity.class, intent).setup().get();
        // A past day's analysis is shown without any answer, and the button that reveals it is
        // hidden.
        waitFor(() -> day.findViewById(R.id.see_analysis_layout) != null
                && day.findViewById(R.id.see_analysis_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, day.findViewById(R.id.see_analysis_text).getVisibility());

        ((RecyclerView) day.findViewById(R.id.answer_rv)).getChildAt(0).performClick();
        idle();
        assertEquals("", ((TextView) day.findViewById(R.id.my_answer_text)).getText().toString());
    }

    /**
     * Wraps the checked JSON exception so the statistics can be polled inside waitFor's lambda.
     */
    private static JSONObject statistics() {
        try {
            return new JSONObject(ask("/resources/topic_bank/get_user_topic_bank_statistics", new JSONObject().put("subjectId", 11)));
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }
}
