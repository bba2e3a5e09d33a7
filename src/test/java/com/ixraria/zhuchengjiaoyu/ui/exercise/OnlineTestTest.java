/*
 * Takes a free trial paper the way the online test screen opens it, then hands it in with
 * questions still unanswered. The intent gets one intention group holding one intention. From
 * there the test opens the paper, starts it, picks one choice answer and jumps the pager straight
 * to the case question at page index 3. It types an answer and self-scores it through a dialog,
 * then hands in from the answer card and confirms the warning about unanswered questions. Finally
 * it reads the result screen's score and answered count.
 */
package com.ixraria.zhuchengjiaoyu.ui.exercise;

import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.find;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.next;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.signIn;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.tap;
import static com.ixraria.zhuchengjiaoyu.ui.exercise.ExerciseSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.bean.HomePopupBean;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.answerresult.AnswerResultActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.dozhenti.DoZhenTiActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.onlinetest.OnlineTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

/** Online test: a free trial paper, as the home page opens it, taken without recording and scored (its case question self-scored). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class OnlineTestTest {

    @Test
    public void aTrialPaperIsTakenHandedInWithAQuestionLeftAndScored() {
        signIn();
        HomePopupBean.HomeInnerBean intention = new HomePopupBean.HomeInnerBean();
        intention.setId(1);
        intention.setName("一级建造师");
        HomePopupBean group = new HomePopupBean();
        group.setType("建工类");
        // The singleton list is copied into a new ArrayList, so the group holds an ordinary
        // mutable ArrayList instead of the fixed-size singleton.
        group.setDataList(new ArrayList<>(Collections.singletonList(intention)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineTestActivity.class).putExtra("id", 1L)
                .putExtra("intentionList", new ArrayList<>(Collections.singletonList(group))).putExtra("title", "一级建造师");
        OnlineTestActivity online = Robolectric.buildActivity(OnlineTestActivity.class, intent).setup().get();
        assertNotNull(find(online, "一级建造师"));

        tap(online, "一建经济模拟试卷（一）");
        DoZhenTiActivity exam = next(online, DoZhenTiActivity.class);
        tap(exam, "开始做题");
        assertNotNull(find(exam, "在线测试"));
        tap(exam, "资金回收系数");
        ((ViewPager) exam.findViewById(R.id.viewPager)).setCurrentItem(3);
        // The pager is moved directly rather than by tapping, so the wait gives the fourth page
        // time to show the case question before its input field is filled.
        waitFor(() -> find(exam, "简述财务净现值的判别准则。") != null);
        ((EditText) exam.findViewById(R.id.user_input_edit)).setText("FNPV≥0时方案可行");
        tap(exam, "查看解析");
        tap(exam, "自我评分");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText("3");
        // Here the root is the dialog's confirm view itself. find checks the root before its
        // children, so it matches when that view's own text is 确定.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure_text), "确定");
        tap(exam, "答题卡");
        // The answer card is a fragment found by its tag, and its view is the root searched for
        // the hand-in button.
        tap(exam.getSupportFragmentManager().findFragmentByTag("ZhenTiAnswerCardFragment").getView(), "交卷");
        TextView ask = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您还有题目未作答，是否现在交卷？");
        assertNotNull(ask);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "现在交卷");

        // peek leaves the started intent in place, so next can still take it once the hand-in has
        // actually started the result screen.
        waitFor(() -> shadowOf(exam).peekNextStartedActivity() != null);
        AnswerResultActivity result = next(exam, AnswerResultActivity.class);
        assertNotNull(find(result, "4.0分"));
        assertEquals("1题", ((TextView) result.findViewById(R.id.done_text)).getText().toString());
    }
}
