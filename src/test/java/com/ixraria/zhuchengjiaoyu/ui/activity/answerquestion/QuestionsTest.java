/*
 * Drives the question-and-answer screens under Robolectric against the stub server that setUp
 * starts. Each test logs in through the app's own LoginModel and then builds MyQuestionActivity.
 * It reaches AskQuestionActivity, QuestionDetailActivity and AskQuestionAddActivity by taking the
 * Intent each screen starts and building the next activity from it. Results between screens are
 * handed back with receiveResult, and a detail reloads by pausing and resuming its kept
 * controller. Answers are put on the server directly through answerLatest, and every wait goes
 * through TestViews.waitWithFrames with a description of what it waits for.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.answerquestion;

import static com.ixraria.zhuchengjiaoyu.TestViews.find;
import static com.ixraria.zhuchengjiaoyu.TestViews.idleFrames;
import static com.ixraria.zhuchengjiaoyu.TestViews.waitWithFrames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.TestViews;
import com.ixraria.zhuchengjiaoyu.TestServer;
import com.ixraria.zhuchengjiaoyu.bean.UserInfo;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.imageselector.ImageSelectorActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.answerquestion.askquestion.AskQuestionActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.answerquestion.askquestion.AskQuestionAddActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.answerquestion.questiondetail.QuestionDetailActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.myquestion.MyQuestionActivity;
import com.ixraria.zhuchengjiaoyu.ui.fragment.mine.login.LoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.Server;

/**
 * Questions and answers as a student meets them: My questions (opened directly; in the app the
 * mine page, the system messages screen and an answer's push open it), asking with tags and a
 * picture, the teacher's answer, the detail thread and a follow-up.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {
    /** The seeded student with a confirmed order, so that they have courses to ask about. */
    private static final String PHONE = "13800138000";
    /**
     * Set before each test; used for granting permissions, the cache directory, the latest popup
     * window and the login request.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test, so each test's requests have a server to reach; the
        // unreachable-server test calls it a second time itself.
        TestServer.start();
    }

    /** From My questions, ask with a category, a tag, a title, a description and a picture. */
    @Test
    public void askWithPictureFromMyQuestions() throws Exception {
        // The student must be logged in before MyQuestionActivity is built, because its lists and
        // the ask form load as soon as the screens start.
        login(PHONE, "123456");
        MyQuestionActivity mine = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        AskQuestionActivity ask = openAsk(mine);
        pickCategory(ask);
        GridView tags = ask.findViewById(R.id.ask_sort_grid);
        // Position 2 selects the third tag; no view is passed, so the grid's item listener has to
        // work from the position and id alone.
        tags.performItemClick(null, 2, 2);
        fill(ask, "钢筋保护层厚度", "二级建造师实务第三章，保护层厚度怎么算？");

        // Both storage permissions are granted before the picture button is tapped, so that the
        // tap goes on to start the image selector.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ask.findViewById(R.id.ask_camera_image).performClick();
        // The started request is kept, so that receiveResult below can answer exactly this
        // request.
        Intent pick = shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // A small file with real bytes is written, so the submit has a picture to upload; the last
        // assertion finds it again by its name.
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        // The picked paths come back the way the selector returns them: a string list under
        // SELECT_RESULT.
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelectorActivity.SELECT_RESULT, chosen));
        assertEquals(1, ((GridView) ask.findViewById(R.id.ask_pic_grid)).getAdapter().getCount());

        ask.findViewById(R.id.ask_submit_btn).performClick();
        Dialog done = waitForDialog("您的问题已提交，24小时之内会有工作人员给您回复");
        done.findViewById(R.id.tip_ok_text).performClick();
        // Lets the dialog button's work run, including the finish of the ask screen.
        idleFrames();
        assertTrue(ask.isFinishing());

        // Back on My questions, the result reloads both lists: the question waits for an answer.
        shadowOf(mine).receiveResult(new Intent(mine, AskQuestionActivity.class), Activity.RESULT_CANCELED, null);
        ((ViewPager) mine.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        waitWithFrames(() -> shows(mine.findViewById(R.id.recyclerView), "钢筋保护层厚度"), "question in the not-answered list");
        // What the server stored: the thread holds the question with its uploaded picture.
        QuestionDetailActivity detail = openFirstRow(mine, R.id.recyclerView);
        waitWithFrames(() -> shows(detail, "二级建造师实务第三章，保护层厚度怎么算？"), "question in the detail");
        // Row 0 of the thread is the question itself; its grid holds the pictures the server
        // stored with it.
        GridView pictures = rowsOf(detail).get(0).findViewById(R.id.detail_qst_grid);
        assertEquals(1, pictures.getAdapter().getCount());
        assertTrue(((String) pictures.getAdapter().getItem(0)).endsWith("/photo.jpg"));
    }

    /** An answered question moves to the answered tab, unread until its detail is seen. */
    @Test
    public void myQuestionsShowAnsweredAndRead() throws Exception {
        login(PHONE, "123456");
        MyQuestionActivity mine = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        askPlain(openAsk(mine), "混凝土养护时间", "冬期施工的养护时间？");
        // The teacher's answer is written straight into the server for the student's latest
        // question, with no screen involved.
        server().answerLatest(PHONE, "不少于14天。");

        // A new MyQuestionActivity is built, so its lists are loaded after the answer exists.
        MyQuestionActivity again = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        View answered = again.findViewById(R.id.already_answered_listview);
        waitWithFrames(() -> shows(answered, "混凝土养护时间") && shows(answered, "未查阅"), "answered, unread question");
        // Once answered, the question is no longer in the not-answered list.
        assertFalse(shows(again.findViewById(R.id.recyclerView), "混凝土养护时间"));

        QuestionDetailActivity detail = openFirstRow(again, R.id.already_answered_listview);
        waitWithFrames(() -> shows(detail, "不少于14天。"), "the answer in the detail");
        // The detail's own intent comes back with RESULT_OK, as when the detail screen closes, and
        // My questions reloads and shows the question as read.
        shadowOf(again).receiveResult(detail.getIntent(), Activity.RESULT_OK, detail.getIntent());
        waitWithFrames(() -> shows(answered, "已查阅"), "question marked read");
    }

    /** The detail thread, a follow-up from it, and the thread reloaded with the follow-up. */
    @Test
    public void followUpFromTheDetail() throws Exception {
        login(PHONE, "123456");
        MyQuestionActivity mine = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        askPlain(openAsk(mine), "脚手架验收", "验收由谁组织？");
        server().answerLatest(PHONE, "由施工单位组织。");
        MyQuestionActivity again = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        waitWithFrames(() -> shows(again.findViewById(R.id.already_answered_listview), "脚手架验收"), "answered question");
        // The controller is kept, so that the same detail can be paused and resumed later to
        // reload its thread.
        ActivityController<QuestionDetailActivity> detailController = Robolectric.buildActivity(QuestionDetailActivity.class,
                openFirstRowIntent(again, R.id.already_answered_listview)).setup();
        QuestionDetailActivity detail = detailController.get();
        waitWithFrames(() -> shows(detail, "由施工单位组织。"), "thread");
        // Two rows: the question and the teacher's answer.
        assertEquals(2, rowsOf(detail).size());

        // The card is the detail's entry point for a follow-up; its tap starts
        // AskQuestionAddActivity.
        detail.findViewById(R.id.card_view).performClick();
        Intent add = shadowOf(detail).getNextStartedActivity();
        assertEquals(AskQuestionAddActivity.class.getName(), add.getComponent().getClassName());
        AskQuestionAddActivity addActivity = Robolectric.buildActivity(AskQuestionAddActivity.class, add).setup().get();
        ((EditText) addActivity.findViewById(R.id.ask_describe_edit)).setText("模板支架也是吗？");
        addActivity.findViewById(R.id.ask_submit_btn).performClick();
        waitForDialog("提交成功").findViewById(R.id.tip_ok_text).performClick();
        idleFrames();
        assertTrue(addActivity.isFinishing());

        // Pausing and then resuming makes the detail load its thread again, which now holds three
        // rows.
        detailController.pause().resume();
        waitWithFrames(() -> shows(detail, "模板支架也是吗？"), "follow-up in the thread");
        assertEquals(3, rowsOf(detail).size());
    }

    /** Nine asks end a thread's follow-ups: the detail offers a new question instead. */
    @Test
    public void ninthAskOffersANewQuestion() throws Exception {
        login(PHONE, "123456");
        // This first ask counts as ask 1; the My questions screen built here serves only to reach
        // the ask form.
        askPlain(openAsk(Robolectric.buildActivity(MyQuestionActivity.class).setup().get()), "塔吊基础", "第1问");
        MyQuestionActivity mine = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        // The question has no answer, so it sits in the not-answered list.
        waitWithFrames(() -> shows(mine.findViewById(R.id.recyclerView), "塔吊基础"), "question");
        ActivityController<QuestionDetailActivity> controller = Robolectric.buildActivity(QuestionDetailActivity.class,
                openFirstRowIntent(mine, R.id.recyclerView)).setup();
        QuestionDetailActivity detail = controller.get();
        RecyclerView thread = detail.findViewById(R.id.recyclerView);
        // Eight rounds for asks 2 to 9; the thread grows by one row each round, to 9 rows after
        // the last.
        for (int i = 2; i <= 9; i++) {
            // An effectively final copy of i, so the wait's lambda can read it.
            int rows = i;
            waitWithFrames(() -> detail.findViewById(R.id.card_view).isShown(), "follow-up card");
            detail.findViewById(R.id.card_view).performClick();
            AskQuestionAddActivity add = Robolectric.buildActivity(AskQuestionAddActivity.class,
                    shadowOf(detail).getNextStartedActivity()).setup().get();
            ((EditText) add.findViewById(R.id.ask_describe_edit)).setText("第" + i + "问");
            add.findViewById(R.id.ask_submit_btn).performClick();
            waitForDialog("提交成功").findViewById(R.id.tip_ok_text).performClick();
            controller.pause().resume();
            // For example, after the follow-up with i equal to 3, the wait needs three items: the
            // question and asks 2 and 3.
            waitWithFrames(() -> thread.getAdapter().getItemCount() == rows, rows + " asks");
        }
        // The tenth tap, with nine asks in the thread, shows the dialog instead of starting the
        // follow-up screen.
        detail.findViewById(R.id.card_view).performClick();
        // The dialog's confirm button starts a new ask screen and finishes the detail.
        waitForDialog("无法追问，点击这里提交新问题").findViewById(R.id.tip_sure_text).performClick();
        assertEquals(AskQuestionActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    /** The ask form's rules, in the order they are checked, then the follow-up's. */
    @Test
    public void emptyFieldsShowTheirMessages() throws Exception {
        login(PHONE, "123456");
        AskQuestionActivity ask = openAsk(Robolectric.buildActivity(MyQuestionActivity.class).setup().get());
        View submit = ask.findViewById(R.id.ask_submit_btn);
        submit.performClick();
        assertEquals("请选择课程分类", ShadowToast.getTextOfLatestToast());
        pickCategory(ask);
        submit.performClick();
        assertEquals("请填写问题标题", ShadowToast.getTextOfLatestToast());
        // The description is only two spaces, so text that is blank after trimming still counts as
        // empty.
        fill(ask, "标题", "  ");
        submit.performClick();
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());

        // The follow-up screen is built directly with a question id, since its empty-description
        // check comes before any request.
        AskQuestionAddActivity add = Robolectric.buildActivity(AskQuestionAddActivity.class,
                new Intent(app, AskQuestionAddActivity.class).putExtra(AskQuestionAddActivity.questionId, "1")).setup().get();
        add.findViewById(R.id.ask_submit_btn).performClick();
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
    }

    /** A student without courses cannot ask: the ask screen says so instead of the form. */
    @Test
    public void newStudentWithoutCoursesSeesWhy() throws Exception {
        // A new user without orders, so the ask screen's course request finds nothing to ask
        // about.
        TestServer.loginNewUser(app);
        AskQuestionActivity ask = openAsk(Robolectric.buildActivity(MyQuestionActivity.class).setup().get());
        waitWithFrames(() -> shows(ask, "你没有购买相关课程或课程已到期"), "no-course message");
        // The form's submit button stays hidden while the message shows.
        assertFalse(ask.findViewById(R.id.ask_submit_btn).isShown());
    }

    /** A list request that cannot reach the server shows the error page, which retries on a tap. */
    @Test
    public void unreachableServerShowsErrorAndRetries() {
        login(PHONE, "123456");
        // The address is saved under the app's "urlSetting" store before the screen is built, so
        // the list's first request goes to a local port where no server is expected.
        com.blankj.utilcode.util.SPUtils.getInstance("urlSetting").put("urlSetting", "http://127.0.0.1:1");
        MyQuestionActivity mine = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        // The first fragment's view holds the error page that replaces the list.
        View page = mine.getSupportFragmentManager().getFragments().get(0).getView();
        waitWithFrames(() -> shows(page, "点击重试"), "error page");
        // The test expects the retry that follows this call to load the list.
        TestServer.start();
        ((View) find(page, "点击重试").getParent()).performClick();
        // The wait passes only when the page shows neither the error text nor the loading text.
        waitWithFrames(() -> !shows(page, "点击重试") && !shows(page, "加载中…"), "retried list");
    }

    // ------------------------------------------------------------------ helpers

    private AskQuestionActivity openAsk(MyQuestionActivity mine) throws InterruptedException {
        mine.findViewById(R.id.ask_question_text).performClick();
        // Peek leaves the started intent in place, so it can still be taken below.
        if (shadowOf(mine).peekNextStartedActivityForResult() == null) {
            // The button ignores a second tap within a second (NoDoubleClick): the student taps again.
            Thread.sleep(1100);
            mine.findViewById(R.id.ask_question_text).performClick();
        }
        // Taking the intent removes it, so the next test step starts from an empty queue.
        Intent intent = shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(AskQuestionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AskQuestionActivity.class, intent).setup().get();
    }

    private void pickCategory(AskQuestionActivity ask) {
        // The submit button shows only once the form has loaded, so the category popup has courses
        // to list.
        waitWithFrames(() -> ask.findViewById(R.id.ask_submit_btn).isShown(), "ask form");
        ask.findViewById(R.id.course_sort_layout).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.listView);
        // The first row's text is read from the adapter before the click, so the chosen category
        // can be checked against the label afterwards.
        String first = ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString();
        list.performItemClick(null, 0, 0);
        assertEquals(first, ((TextView) ask.findViewById(R.id.course_sort)).getText().toString());
    }

    private static void fill(AskQuestionActivity ask, String title, String describe) {
        ((EditText) ask.findViewById(R.id.ask_title_edit)).setText(title);
        ((EditText) ask.findViewById(R.id.ask_describe_edit)).setText(describe);
    }

    /**
     * The shortest full ask: a category, a title and a description, with no tag or picture, then
     * the confirmation dialog closed.
     */
    private void askPlain(AskQuestionActivity ask, String title, String describe) {
        pickCategory(ask);
        fill(ask, title, describe);
        ask.findViewById(R.id.ask_submit_btn).performClick();
        waitForDialog("您的问题已提交，24小时之内会有工作人员给您回复").findViewById(R.id.tip_ok_text).performClick();
        idleFrames();
    }

    private QuestionDetailActivity openFirstRow(Activity list, int recyclerId) {
        return Robolectric.buildActivity(QuestionDetailActivity.class, openFirstRowIntent(list, recyclerId)).setup().get();
    }

    /**
     * Row 0 must be bound when this runs; the callers wait for its text to show before calling it.
     */
    private Intent openFirstRowIntent(Activity list, int recyclerId) {
        RecyclerView rv = list.findViewById(recyclerId);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * One view per adapter item, in adapter order; every row must be bound when this is called.
     */
    private static ArrayList<View> rowsOf(QuestionDetailActivity detail) {
        RecyclerView rv = detail.findViewById(R.id.recyclerView);
        ArrayList<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rows.add(rv.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    private void login(String phone, String password) {
        UserInfo user = new UserInfo();
        user.setPhone(phone);
        user.setPwd(password);
        // Set to true for password login, since the user carries a password and no SMS code.
        user.setPwdOrSmsLogin(true);
        // A one-element array, so the callback's lambda can set the flag the wait reads.
        final boolean[] in = {false};
        new LoginModel().login(app, user, callback(() -> in[0] = true));
        waitWithFrames(() -> in[0], "login");
    }

    /**
     * A failed request throws its message as an AssertionError instead of being silently ignored.
     */
    private static OnHttpCallBack<String> callback(Runnable onSuccess) {
        return new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                onSuccess.run();
            }

            @Override
            public void onFail(String s) {
                throw new AssertionError(s);
            }
        };
    }

    private static Server server() {
        return TestServer.server();
    }

    /**
     * Polls the latest dialog until it is showing and holds the given text, then returns that same
     * dialog for its buttons.
     */
    private static Dialog waitForDialog(String text) {
        waitWithFrames(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
        }, "dialog " + text);
        return ShadowDialog.getLatestDialog();
    }

    private static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View root, String text) {
        return TestViews.shows(root, text);
    }
}
