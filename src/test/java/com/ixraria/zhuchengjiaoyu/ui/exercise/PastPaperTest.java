/*
 * Runs a past paper from start to finish and checks both the result screen and what the server
 * stored. From the exercise tab the test opens the past-paper list, picks the 2023 paper and
 * starts it. It answers two single-choice questions, relying on the pager to move on by itself,
 * and one multiple-choice question confirmed with 确定. It then hands in through the answer card and
 * checks the score, the answered count and the wrong count. Last, it asks the server for the
 * subject's past papers and expects the first one to carry the handed-in state and the same score.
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

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.oldsimulationexam.OldSimulationExamActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.answerresult.AnswerResultActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.dozhenti.DoZhenTiActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A past paper from the exercise tab, answered, handed in through the answer card, and its result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class PastPaperTest {

    @Test
    public void aPastPaperIsAnsweredHandedInAndScored() throws Exception {
        signIn();
        HomeActivity home = exerciseTab();
        tap(home, "历年真题");
        OldSimulationExamActivity papers = next(home, OldSimulationExamActivity.class);
        tap(papers, "2023年一建经济真题");
        DoZhenTiActivity exam = next(papers, DoZhenTiActivity.class);
        // The paper loads before its start button appears. The next assertion passes on the
        // title's 2023年 prefix through find's prefix fallback.
        waitFor(() -> find(exam, "开始做题") != null);
        assertNotNull(find(exam, "2023年"));

        tap(exam, "开始做题");
        assertEquals(View.VISIBLE, exam.findViewById(R.id.exercise_layout).getVisibility());
        ViewPager pager = exam.findViewById(R.id.viewPager);
        tap(exam, "5");
        // A single-choice answer moves the pager on by itself. The wait lets that move finish
        // before the next question's option is looked up.
        waitFor(() -> pager.getCurrentItem() == 1);
        tap(exam, "应付账款");
        waitFor(() -> pager.getCurrentItem() == 2);
        tap(exam, "安全文明施工费");
        tap(exam, "夜间施工增加费");
        tap(exam, "二次搬运费");
        tap(exam, "确定");
        // The multiple-choice answer is taken only on 确定 and does not move the pager, so the
        // counter still shows the third of three questions.
        assertEquals("3/3", ((TextView) exam.findViewById(R.id.subject_num_text)).getText().toString());

        tap(exam, "答题卡");
        tap(exam.getSupportFragmentManager().findFragmentByTag("ZhenTiAnswerCardFragment").getView(), "交卷");
        waitFor(() -> org.robolectric.Shadows.shadowOf(exam).peekNextStartedActivity() != null);
        AnswerResultActivity result = next(exam, AnswerResultActivity.class);
        assertNotNull(find(result, "4.0分"));
        assertEquals("3题", ((TextView) result.findViewById(R.id.done_text)).getText().toString());
        assertEquals("0题", ((TextView) result.findViewById(R.id.do_error_text)).getText().toString());

        // ask returns the raw data string, or "fail: " plus the message. That failure text is not
        // JSON, so the parse throws and the test fails, which is why the method declares
        // Exception.
        JSONObject paper = new JSONObject(ask("/resources/topic_bank/get_bank_by_subjectId", new JSONObject()
                .put("subjectId", 11).put("type", "OLD_EXAM").put("pageNum", 1).put("pageSize", 10))).getJSONArray("datas").getJSONObject(0);
        // The first paper on page 1 is expected to be the one just handed in, with the 4 shown as
        // 4.0分 on the result screen.
        assertEquals(1, paper.getInt("topicBankState"));
        assertEquals(4, paper.getInt("userScore"));
    }
}
