/*
 * Checks three chapter-practice rules against TestServer with Robolectric, each test signing in
 * first and reaching the screens through ExerciseSteps. A wrong answer must show in red with both
 * letters and raise the server's error-book count by one. An error report is refused until a type
 * and a description are both given, and the server then stores both tags. A chapter list fetched
 * from an address that cannot answer must show the network error, with TestServer.start run in a
 * finally block afterwards.
 */
package com.ixraria.zhuchengjiaoyu.ui.exercise;

import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.ask;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.find;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.next;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.practice;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.signIn;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.tap;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.toast;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.TestServer;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.chapterexercise.ChapterExerciseActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.choosechapter.ChooseChapterActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.usererrorcorrect.UserErrorCorrectActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The chapter practice's rules: a wrong answer, the error report's checks, and a request that fails. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ChapterExerciseRulesTest {

    @Test
    public void aWrongAnswerIsMarkedWrongAndGoesIntoTheErrorBook() throws Exception {
        signIn();
        // The count is read before answering, so the test checks the increase and does not depend
        // on earlier errors.
        int before = errors();
        ChapterExerciseActivity exercise = practice(1012, "1.2 名义利率与有效利率");
        waitFor(() -> find(exercise, "年名义利率12%") != null);

        // Tapping option 12% picks B, where A is the key; the answer text must turn colour
        // cf2a979.
        tap(exercise, "12%");
        TextView mine = exercise.findViewById(R.id.my_answer_text);
        assertEquals("B", mine.getText().toString());
        assertEquals("A", ((TextView) exercise.findViewById(R.id.correct_answer_text)).getText().toString());
        assertEquals(ContextCompat.getColor(exercise, R.color.cf2a979), mine.getCurrentTextColor());
        // The error book is updated on the server after the answer, so this polls until the count
        // has risen by exactly one.
        waitFor(() -> errors() == before + 1);
    }

    @Test
    public void anErrorReportNeedsATypeAndADescription() {
        signIn();
        ChapterExerciseActivity exercise = practice(1021, "2.1 评价指标体系");
        waitFor(() -> find(exercise, "下列指标中") != null);
        // Answers the question first, then 纠错 opens the report screen.
        tap(exercise, "财务净现值");
        tap(exercise, "纠错");
        UserErrorCorrectActivity report = next(exercise, UserErrorCorrectActivity.class);

        // Each rule is checked in order: no type gives 请选择纠错类型, a type without text gives 请输入描述内容.
        tap(report, "提交");
        assertEquals("请选择纠错类型", toast());
        ((CheckBox) report.findViewById(R.id.ck_type_answer)).setChecked(true);
        tap(report, "提交");
        assertEquals("请输入描述内容", toast());
        ((CheckBox) report.findViewById(R.id.ck_type_analysis)).setChecked(true);
        ((EditText) report.findViewById(R.id.user_input_edit)).setText("答案应为A");
        tap(report, "提交");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "感谢您的宝贵意见") != null);
        String stored = TestServer.server().corrections();
        assertTrue(stored, stored.contains("\"content\":\"答案应为A\",\"tags\":\"答案,解析\""));
    }

    @Test
    public void aChapterListThatCannotBeLoadedShowsTheErrorPage() {
        signIn();
        // Points the app's stored base URL at port 1 of the local host, so every request of the
        // chooser below fails.
        SPUtils.getInstance("urlSetting").put("urlSetting", "http://127.0.0.1:1");
        try {
            ChooseChapterActivity chooser = Robolectric.buildActivity(ChooseChapterActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ChooseChapterActivity.class).putExtra("id", 11).putExtra("title", "建设工程经济"))
                    .setup().get();
            // Either the error page's text or the toast may appear first, so the wait accepts both
            // before the toast is asserted.
            waitFor(() -> find(chooser, "网络异常") != null || "网络异常，请检查网络".equals(toast()));
            assertEquals("网络异常，请检查网络", toast());
            assertNotNull(chooser.findViewById(R.id.error_text));
            // No chapter row may be shown when the list could not be loaded.
            assertNull(find(chooser, "第1章"));
        } finally {
            // Runs even when an assertion above fails.
            TestServer.start();
        }
    }

    /** The wrong chapter questions of subject 11 in the user's error book on the server. */
    private static int errors() {
        // Type 1 asks for the error-book count, and chapterCount is its chapter part; JSON
        // failures become assertion errors.
        try {
            return new JSONObject(ask("/resources/topic/get_user_error_topic_collection_count",
                    new JSONObject().put("subjectId", 11).put("type", 1))).getInt("chapterCount");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }
}
