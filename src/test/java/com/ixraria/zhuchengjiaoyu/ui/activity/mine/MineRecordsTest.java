/*
 * Opens the mine page's record screens directly with Robolectric, after TestServer logs in a new
 * or seeded user, and checks what they show and which screens they start. open() builds each
 * screen and records its controller, so that tearDown can destroy every screen in reverse order
 * once the test ends. Lists are read through row(), which waits for enough items and lays the list
 * out so that view holders exist; layout() does the same for a whole window when a ViewPager's
 * pages must be read. Waiting goes through the file's own waitUntil, which calls idle between
 * checks for up to 30 seconds.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine;

import static com.ixraria.zhuchengjiaoyu.TestViews.idle;
import static com.ixraria.zhuchengjiaoyu.TestViews.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdf.viewer.DocumentActivity;
import com.blankj.utilcode.util.SPUtils;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.TestServer;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.database.DataBaseActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.LoginActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.mydatabase.MyDataBaseActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.myorder.MyOrderActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.myorder.MyOrderDetailActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.mystudy.MyStudyActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.myteacher.MyTeacherActivity;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;
import com.lzy.okgo.db.DownloadManager;

import org.junit.After;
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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The mine page's records: orders, study report, teacher, study materials (from the mine page and
 * the home tab), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineRecordsTest {
    private Context app;
    /**
     * Controllers of every screen the test opened, in the order they were opened; tearDown walks
     * it backwards.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestServer.start();
    }

    /** A new user whose phone the seed has an unconfirmed order for confirms it. */
    @Test
    public void newUserConfirmsHisOrder() {
        // A fresh account with this phone number, for which the server holds an unconfirmed order,
        // so that order is row 0.
        TestServer.loginNewUser(app, "13900139000");
        MyOrderActivity orders = open(MyOrderActivity.class, null);
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        View row = row(list, 0);
        assertEquals("李四", text(row, R.id.user_name_text));
        assertEquals("2680", text(row, R.id.money_text));
        // In the row, the subject is cut short with an ellipsis.
        assertEquals("建设工程经济...", text(row, R.id.subject_text));

        // Tapping an unconfirmed order opens the order info dialog, found by its tag, instead of
        // the details screen.
        row.performClick();
        idle();
        DialogFragment dialog = (DialogFragment) orders.getSupportFragmentManager().findFragmentByTag("OrderInfoDialogFragment");
        View sheet = dialog.getView();
        assertEquals("2680（元）", text(sheet, R.id.real_amount_text_view));
        assertEquals("不包含面授", text(sheet, R.id.real_instruction_text_view));
        assertEquals("至2026-12-31", text(sheet, R.id.tv_time));
        sheet.findViewById(R.id.positive_text_view).performClick();
        // The confirmation toast appears only after the server answers, so it is polled; by then
        // the dialog has been removed.
        waitUntil(() -> "确认成功".equals(toast()), "confirmed");
        assertFalse(dialog.isAdded());

        // The server keeps it: a new list opens the confirmed order's details.
        MyOrderActivity again = open(MyOrderActivity.class, null);
        row(again.findViewById(R.id.recyclerView), 0).performClick();
        // Now that the order is confirmed, the same row starts the details screen instead of the
        // dialog.
        Intent detail = shadowOf(again).getNextStartedActivity();
        assertEquals(MyOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity details = open(MyOrderDetailActivity.class, detail);
        // The details screen puts two spaces before the unit, unlike the dialog's amount.
        assertEquals("2680  (元)", text(details.getWindow().getDecorView(), R.id.money_text));
        assertEquals("否", text(details.getWindow().getDecorView(), R.id.mianshou_text));
    }

    /** The demo account's study report (bought subjects of its first intention) and its teacher. */
    @Test
    public void studyReportAndTeacher() {
        TestServer.login(app, "13800138000", "123456");
        MyStudyActivity study = open(MyStudyActivity.class, null);
        ViewPager pager = study.findViewById(R.id.my_study_viewpager);
        // The subject tabs appear only after the report request answers.
        waitUntil(() -> pager.getAdapter() != null, "subject tabs");
        assertEquals("一建 • 学习报告", text(study.getWindow().getDecorView(), R.id.title_text_view));
        // Two pages, one for each bought subject of the first intention.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("建设工程经济", pager.getAdapter().getPageTitle(0));
        // The pager's page fragments get their sizes only through a window layout, so their lists
        // can be read only after this.
        layout(study);
        // The first fragment in the manager is the first subject's page.
        RecyclerView seasons = study.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        assertEquals("2024一建经济精讲班", text(row(seasons, 0), R.id.father_title_text));
        String videos = text(row(seasons, 1), R.id.video_text);
        // Only the lesson count at the start is fixed; the watched part that follows is not
        // checked.
        assertTrue(videos, videos.startsWith("共3节  已看"));

        MyTeacherActivity teacher = open(MyTeacherActivity.class, null);
        View page = teacher.getWindow().getDecorView();
        waitUntil(() -> !text(page, R.id.teacher_name_text).isEmpty(), "teacher");
        // Either of two teachers may be returned, and each name must come with its own phone
        // number.
        assertEquals(text(page, R.id.teacher_name_text).equals("王老师") ? "400-800-0001" : "400-800-0002",
                text(page, R.id.teacher_phone_text));
    }

    /**
     * Free materials (opened from the home tab with its intention) download after the mobile-data
     * warning; the user's own materials list the paid one too and open the downloaded one in the
     * document viewer.
     */
    @Test
    public void materialsDownloadAndOpen() throws Exception {
        TestServer.login(app, "13800138000", "123456");
        // Storage permissions are granted so that the download can write its file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        DataBaseActivity free = open(DataBaseActivity.class,
                new Intent(app, DataBaseActivity.class).putExtra("id", 1L).putExtra("title", "一级建造师"));
        ViewPager pager = free.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null, "subject tabs");
        layout(free);
        RecyclerView list = free.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        View row = row(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("一建经济核心考点", text(row, R.id.title_text));

        // Tapping the progress control starts a download, which first shows the mobile data
        // warning as a CustomDialogTipBtn.
        row.findViewById(R.id.download_progress).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialogTipBtn, "mobile data warning");
        ((CustomDialogTipBtn) ShadowDialog.getLatestDialog()).getSureText().performClick();
        // Searches okgo's DownloadManager's finished tasks for one tagged with the material's
        // title.
        waitUntil(() -> DownloadManager.getInstance().getFinished().stream().anyMatch(p -> p.tag.equals("一建经济核心考点")), "download");
        // The file is saved as database/<intention title>/<material title>.pdf under the app's
        // root path.
        File file = new File(Util.getRootPath(app) + "/database/一级建造师/一建经济核心考点.pdf");
        // TestServer.start() returns the server's base address here; the bytes it serves must
        // equal the saved file byte for byte.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(TestServer.start() + "/files/datum/jingji-kaodian.pdf").build())
                .execute().body().bytes();
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));

        MyDataBaseActivity mine = open(MyDataBaseActivity.class, null);
        ViewPager minePager = mine.findViewById(R.id.viewPager);
        waitUntil(() -> minePager.getAdapter() != null, "my subject tabs");
        layout(mine);
        RecyclerView all = mine.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        // Row 1 is the paid material, which is listed only among the user's own materials; row 0
        // is the free one that was downloaded.
        assertEquals("一建经济公式汇总", text(row(all, 1), R.id.title_text));
        row(all, 0).findViewById(R.id.title_text).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), open.getComponent().getClassName());
        // The viewer receives the downloaded file's Uri as its data.
        assertEquals(Uri.fromFile(file), open.getData());
    }

    /** No orders shows the empty page; "信息有误" closes the prompt and leaves the order unconfirmed. */
    @Test
    public void noOrdersAndAnOrderLeftUnconfirmed() {
        TestServer.loginNewUser(app);
        MyOrderActivity none = open(MyOrderActivity.class, null);
        // The empty page appears only after the order request answers, so it is polled.
        waitUntil(() -> shown(none, R.id.empty_data_text), "empty page");
        assertEquals("暂无课程", text(none.getWindow().getDecorView(), R.id.empty_data_text));

        TestServer.login(app, "13800138000", "123456");
        MyOrderActivity orders = open(MyOrderActivity.class, null);
        row(orders.findViewById(R.id.recyclerView), 0).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) orders.getSupportFragmentManager().findFragmentByTag("OrderInfoDialogFragment");
        // The negative button only closes the dialog; the reopened list still shows the prompt for
        // the same row, so the order stayed unconfirmed.
        dialog.getView().findViewById(R.id.negative_text_view).performClick();
        idle();
        assertFalse(dialog.isAdded());
        MyOrderActivity again = open(MyOrderActivity.class, null);
        row(again.findViewById(R.id.recyclerView), 0).performClick();
        idle();
        assertTrue(again.getSupportFragmentManager().findFragmentByTag("OrderInfoDialogFragment") != null);
    }

    /** A user who bought nothing has no study report and no own materials. */
    @Test
    public void nothingBoughtNoReportNoMaterials() {
        TestServer.loginNewUser(app);
        MyStudyActivity study = open(MyStudyActivity.class, null);
        waitUntil(() -> shown(study, R.id.empty_data_text), "empty report");
        assertEquals("暂无学习报告", text(study.getWindow().getDecorView(), R.id.empty_data_text));
        MyDataBaseActivity mine = open(MyDataBaseActivity.class, null);
        waitUntil(() -> shown(mine, R.id.empty_data_text), "no materials");
        assertEquals("你没有购买相关课程", text(mine.getWindow().getDecorView(), R.id.empty_data_text));
    }

    /** Free materials ask a guest to sign in; downloading with nothing chosen asks to choose. */
    @Test
    public void freeMaterialsNeedSignInAndAChoice() {
        Intent intent = new Intent(app, DataBaseActivity.class).putExtra("id", 1L).putExtra("title", "一级建造师");
        DataBaseActivity guest = open(DataBaseActivity.class, intent);
        // A guest sees the sign-in layout instead of the list.
        assertTrue(shown(guest, R.id.relative_layout));
        guest.findViewById(R.id.sign_in_text_view).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        TestServer.loginNewUser(app);
        DataBaseActivity free = open(DataBaseActivity.class, intent);
        ViewPager pager = free.findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null, "subject tabs");
        layout(free);
        // The action switches the page into choosing mode, and its label turns into cancel.
        free.findViewById(R.id.action_constraint_layout).performClick();
        assertEquals("取消", text(free.getWindow().getDecorView(), R.id.action_text_view));
        View page = free.getSupportFragmentManager().getFragments().get(0).getView();
        // With nothing chosen, the download is refused with a toast and nothing is fetched.
        page.findViewById(R.id.load_choosed_text).performClick();
        assertEquals("请选择要下载的资料", toast());
    }

    /** An unreachable server shows the error page; a tap on it retries. */
    @Test
    public void unreachableServerShowsErrorAndRetries() {
        TestServer.login(app, "13800138000", "123456");
        // Port 9 on loopback is expected to give no answer, so the teacher request fails and the
        // error page shows.
        SPUtils.getInstance("urlSetting").put("urlSetting", "http://127.0.0.1:9");
        MyTeacherActivity teacher = open(MyTeacherActivity.class, null);
        waitUntil(() -> shown(teacher, R.id.error_text), "error page");
        assertEquals("网络异常，请检查网络", toast());

        // The server is started again so that the retry, tapped on the error text's parent, can
        // reach it.
        TestServer.start();
        ((View) teacher.findViewById(R.id.error_text).getParent()).performClick();
        waitUntil(() -> shown(teacher, R.id.teacher_name_text) && !text(teacher.getWindow().getDecorView(), R.id.teacher_name_text).isEmpty(), "teacher");
    }

    /** The screens of a test go, so that their observers of the app-wide LiveDataBus go too. */
    @After
    public void tearDown() {
        // Tears down the last-opened screen first; each screen goes through pause, stop and
        // destroy, which ends its observers.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    // ------------------------------------------------------------------ helpers

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs the screen from create through resume; with a null intent, Robolectric builds
        // a plain one for the class.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Whether the view and all its parents are visible. */
    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A view that is missing counts as not shown.
        return view != null && view.isShown();
    }

    private static void layout(Activity activity) {
        // Measuring and laying out the decor view at 1080 by 1920 gives the pager's page fragments
        // their sizes so that their lists create view holders; idle then runs whatever the layout
        // posted.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        idle();
    }

    private View row(RecyclerView list, int position) {
        // Waits until position is below the item count, so row(list, 1) needs at least two items,
        // then lays the list out so that the holder exists.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position, "list rows");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The latest toast's text: Util.t's plain toasts and utilcode ToastUtils' (its text in android.R.id.message). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        TextView message = view == null ? null : view.findViewById(android.R.id.message);
        // With no toast, no view or no message view, the text Robolectric recorded for the latest
        // toast is returned.
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }



    private static void waitUntil(BooleanSupplier done, String what) {
        // Polls until done is true or 30 seconds have passed, calling idle and sleeping 10 ms
        // between checks so background requests can finish; if the condition is already true, the
        // loop body never runs.
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        // One more idle after success lets work queued by the last change run before the test
        // reads the views.
        idle();
    }
}
