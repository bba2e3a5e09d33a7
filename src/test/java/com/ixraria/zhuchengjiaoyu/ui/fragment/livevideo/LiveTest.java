/*
 * Drives the live tab of the main screen and the live room it opens, against the test server
 * started before each test. Each test builds a new HomeActivity, switches to the live tab and
 * waits for today's list. Most then act as either a guest or a newly logged-in user. The helpers
 * share the work. tapDay finds a calendar cell by arithmetic and touches it; row and
 * subscribeButton look up list rows by their text. openRoom and enterRoom walk through the
 * overlay-permission dialog and its settings result. Toasts are read from ShadowToast or, while
 * the overlay permission is granted, from the last window added to the window manager.
 */
package com.ixraria.zhuchengjiaoyu.ui.fragment.livevideo;

import static com.ixraria.zhuchengjiaoyu.TestViews.find;
import static com.ixraria.zhuchengjiaoyu.TestViews.idle;
import static com.ixraria.zhuchengjiaoyu.TestViews.shows;
import static com.ixraria.zhuchengjiaoyu.TestViews.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.TestServer;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.livevideo.LiveVideoActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.LoginActivity;
import com.ixraria.zhuchengjiaoyu.view.SimpleMonthView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * The live tab of the main screen (the intention's subjects and the day's lives, the subject tags,
 * the calendar, subscribing) and the live room it opens (chat, flowers, sign-up).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test. The unreachable-server test calls it again after pointing the
        // app at a dead address.
        TestServer.start();
    }

    /** A guest sees today's free lives of the first intention, filters by subject, picks another day. */
    @Test
    public void guestBrowsesTheLivesBySubjectAndDay() {
        View tab = openLiveTab();
        assertEquals("一级建造师", text(tab, R.id.title_text_view));
        assertTrue(shows(tab.findViewById(R.id.tag_flow_layout), "全部"));
        assertTrue(shows(tab.findViewById(R.id.tag_flow_layout), "建设工程项目管理"));
        RecyclerView list = tab.findViewById(R.id.live_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // LocalDate.toString gives the ISO form yyyy-MM-dd, which the rows are expected to show
        // for today.
        assertTrue(shows(list, LocalDate.now().toString()));
        assertEquals("直播中", subscribeButton(list, "一建经济考点串讲").getText().toString());

        tag(tab, "建设工程项目管理").performClick();
        // The empty layout shows for this subject, yet the adapter is still expected to report one
        // item.
        waitUntil(() -> tab.findViewById(R.id.empty_constraint_layout).isShown(), "no free live of that subject");
        assertEquals(1, list.getAdapter().getItemCount());
        tag(tab, "全部").performClick();
        waitUntil(() -> shows(list, "一建经济考点串讲"), "all subjects again");
        assertFalse(tab.findViewById(R.id.empty_constraint_layout).isShown());

        // The day before today may fall in the previous month, and tapDay turns the calendar page
        // in that case.
        tapDay(tab, LocalDate.now().minusDays(1));
        waitUntil(() -> shows(list, "一建经济开班导学"), "yesterday's lives");
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("已结束", subscribeButton(list, "一建经济开班导学").getText().toString());
        assertTrue(shows(list, "一建经济考点串讲"));
    }

    /** A student subscribes to a coming live, the server keeps it, and cancels it again. */
    @Test
    public void studentSubscribesAndUnsubscribes() throws InterruptedException {
        TestServer.loginNewUser(app);
        View tab = openLiveTab();
        RecyclerView list = tab.findViewById(R.id.live_recycler_view);
        chooseMedicine(tab);
        tapDay(tab, LocalDate.now().plusDays(2));
        waitUntil(() -> shows(list, "执药专业知识答疑"), "the medicine live");
        assertEquals("预约", subscribeButton(list, "执药专业知识答疑").getText().toString());

        subscribeButton(list, "执药专业知识答疑").performClick();
        // The confirmation is dismissed so it is not still showing when later dialogs are checked.
        waitForDialog("订阅成功，开播前将提醒您").dismiss();
        waitUntil(() -> "已预约".equals(subscribeButton(list, "执药专业知识答疑").getText().toString()), "subscribed");

        Thread.sleep(1100); // a second tap on the same button within a second is dropped
        subscribeButton(list, "执药专业知识答疑").performClick();
        waitForDialog("已取消订阅").dismiss();
        waitUntil(() -> "预约".equals(subscribeButton(list, "执药专业知识答疑").getText().toString()), "unsubscribed");
    }

    /** Lives that started or ended cannot be subscribed; a guest is sent to log in first. */
    @Test
    public void subscribingNeedsAComingLiveAndALogin() throws InterruptedException {
        // No login happens first, so the last check reaches the login prompt instead of
        // subscribing.
        View tab = openLiveTab();
        RecyclerView list = tab.findViewById(R.id.live_recycler_view);
        subscribeButton(list, "一建经济考点串讲").performClick();
        idle();
        assertTrue(dialogShows("直播已开始，无法订阅！"));
        tapDay(tab, LocalDate.now().minusDays(1));
        waitUntil(() -> shows(list, "一建经济开班导学"), "yesterday's lives");
        // The same pause before each later subscribe tap keeps taps from being dropped as too
        // quick.
        Thread.sleep(1100);
        subscribeButton(list, "一建经济开班导学").performClick();
        idle();
        assertTrue(dialogShows("直播已结束，无法订阅！"));

        chooseMedicine(tab);
        tapDay(tab, LocalDate.now().plusDays(2));
        waitUntil(() -> shows(list, "执药专业知识答疑"), "the medicine live");
        Thread.sleep(1100);
        subscribeButton(list, "执药专业知识答疑").performClick();
        idle();
        assertTrue(dialogShows("您尚未登录，登录后可订阅直播"));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "前往登录").performClick();
        // The login screen is looked up on the application's shadow, since that is where this test
        // reads the started intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** With the server out of reach the tab shows the error page; a tap on it loads again. */
    @Test
    public void unreachableServerShowsTheErrorPageAndRetries() {
        // Set before the home screen is built, so the tab's first load goes to a local port where
        // nothing is expected to answer.
        SPUtils.getInstance("urlSetting").put("urlSetting", "http://127.0.0.1:9");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        find(home.findViewById(R.id.tab_group), "直播").performClick();
        View tab = home.getCurrentFragment().getView();
        waitUntil(() -> shows(tab, "加载失败"), "error page");

        // Run again before the retry tap, which the wait below needs in order to see the lives
        // load.
        TestServer.start();
        ((View) find(tab, "加载失败").getParent()).performClick();
        waitUntil(() -> shows(tab, "一建经济考点串讲"), "lives after retry");
        assertFalse(shows(tab, "加载失败"));
    }

    /** A student enters today's live, chats (a rude word masked by the server), sends a flower and signs up. */
    @Test
    public void studentChatsSendsAFlowerAndSignsUpInTheLiveRoom() throws InterruptedException {
        TestServer.loginNewUser(app);
        View tab = openLiveTab();
        LiveVideoActivity room = enterRoom(tab, "一建经济考点串讲");
        assertEquals("一建经济考点串讲", ((TextView) room.findViewById(R.id.title)).getText().toString());
        // Waiting for 0 makes sure the room's flower count has arrived before any flower is sent.
        waitUntil(() -> "0".equals(text(room, R.id.tv_flowers)), "the room's flowers");

        EditText chat = room.findViewById(R.id.et_send);
        chat.setText("你是骗子");
        enter(chat);
        // The server returns the message with the rude word replaced by asterisks, and the list
        // shows that masked copy.
        waitUntil(() -> shows(room.findViewById(R.id.recyclerView_chat), "你是**"), "the masked message");
        chat.setText("再说一句");
        enter(chat);
        // A second message sent right away is refused, and the refusal shows as utilcode's toast
        // in its own overlay window.
        assertEquals("你的发言太频繁啦", overlayToast());

        // A one-element array, so the anonymous listener can count the heart views added to
        // heart_layout.
        int[] hearts = {0};
        ((ViewGroup) room.findViewById(R.id.heart_layout)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                hearts[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        room.findViewById(R.id.ck_flower).performClick();
        // Both must hold: the count went up to 1 and at least one heart view was added.
        waitUntil(() -> "1".equals(text(room, R.id.tv_flowers)) && hearts[0] > 0, "the flower counted, hearts rising");
        assertFalse(shows(room.findViewById(R.id.recyclerView_chat), "hr5Ja80RNPv2RuiF=1"));
        Thread.sleep(1100);
        room.findViewById(R.id.ck_flower).performClick();
        waitUntil(() -> "您已经送过花了".equals(overlayToast()), "one flower a room");
        // After the refused second flower, the flower button is expected to no longer take clicks.
        assertFalse(room.findViewById(R.id.ck_flower).isClickable());

        room.findViewById(R.id.tv_enroll).performClick();
        waitForDialog("400-800-0001");
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拨打").performClick();
        // The dial intent is read from the room's shadow, with the number coming from the
        // enrolment dialog.
        Intent dial = shadowOf(room).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-0001", dial.getDataString());
    }

    /** An ended live cannot be entered; the room needs the overlay permission; a guest is asked to log in to chat or send flowers. */
    @Test
    public void liveRoomRules() throws InterruptedException {
        View tab = openLiveTab();
        tapDay(tab, LocalDate.now().minusDays(1));
        waitUntil(() -> shows(tab, "一建经济开班导学"), "yesterday's lives");
        // Tapping an ended live only shows a toast; the next assertion checks that no activity was
        // started.
        row(tab.findViewById(R.id.live_recycler_view), "一建经济开班导学").performClick();
        idle();
        assertEquals("直播已结束", toast());
        assertNull(shadowOf(app).getNextStartedActivity());

        Thread.sleep(1100);
        LiveVideoActivity refused = openRoom(tab, "一建经济考点串讲").get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The settings intent is consumed and answered with RESULT_CANCELED while drawing over
        // other apps is still not allowed. The room then shows the failure toast and finishes.
        shadowOf(refused).receiveResult(shadowOf(refused).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("获取悬浮窗权限失败", toast());
        assertTrue(refused.isFinishing());

        Thread.sleep(1100);
        LiveVideoActivity room = enterRoom(tab, "一建经济考点串讲");
        EditText chat = room.findViewById(R.id.et_send);
        chat.setText("老师好");
        enter(chat);
        // As a guest, both chatting and sending a flower bring up the same login prompt instead of
        // acting.
        assertTrue(dialogShows("登录后即可参与互动~"));
        ShadowDialog.getLatestDialog().dismiss();
        room.findViewById(R.id.ck_flower).performClick();
        assertTrue(dialogShows("登录后即可参与互动~"));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "前往登录").performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    private View openLiveTab() {
        // A fresh main screen per call, so each test starts from today's first intention.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        find(home.findViewById(R.id.tab_group), "直播").performClick();
        // The tab switch is expected to replace the current fragment synchronously.
        assertTrue(home.getCurrentFragment() instanceof LiveVideoFragment);
        View tab = home.getCurrentFragment().getView();
        waitUntil(() -> shows(tab.findViewById(R.id.live_recycler_view), "一建经济考点串讲"), "today's lives");
        return tab;
    }

    /** Taps a live in the list and opens the live room the app starts, which first asks for the overlay permission. */
    private ActivityController<LiveVideoActivity> openRoom(View tab, String live) {
        row(tab.findViewById(R.id.live_recycler_view), live).performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is stored in the array before the
        // lambda's null check. Polling continues until the row click's start shows up.
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, "the live room");
        assertEquals(LiveVideoActivity.class.getName(), next[0].getComponent().getClassName());
        // The controller is returned, not only the activity, so enterRoom can pause and resume the
        // room around the settings result.
        ActivityController<LiveVideoActivity> room = Robolectric.buildActivity(LiveVideoActivity.class, next[0]).setup();
        // ShadowSettings has not granted overlays yet, so setting up the room brings up the
        // permission dialog.
        assertTrue(dialogShows("此功能需要开启悬浮窗权限，在上层显示，请确认并开启"));
        return room;
    }

    /** Opens the live room and grants the overlay permission in the settings it opens. */
    private LiveVideoActivity enterRoom(View tab, String live) {
        ActivityController<LiveVideoActivity> room = openRoom(tab, live);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Intent settings = shadowOf(room.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // Pausing before the result and resuming after matches leaving for settings and coming
        // back. The overlay flag is set in between so the room's check passes when the result
        // arrives.
        room.pause();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(room.get()).receiveResult(settings, Activity.RESULT_OK, null);
        room.resume();
        idle();
        return room.get();
    }

    /** The Enter key of the keyboard. */
    private static void enter(EditText editText) {
        // The key is sent straight to the EditText's onKeyDown, so no keyboard or focus is needed.
        editText.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /** Chooses 执业药师 (a free live in two days) in the title's intention chooser. */
    private void chooseMedicine(View tab) {
        tab.findViewById(R.id.title_constraint_layout).performClick();
        idle();
        PopupWindow chooser = shadowOf(app).getLatestPopupWindow();
        RecyclerView groups = chooser.getContentView().findViewById(R.id.recyclerView);
        // The group at adapter position 1 holds 执业药师 as grid item 0, and performItemClick with a
        // null view selects it.
        GridView medicine = groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gridview);
        medicine.performItemClick(null, 0, 0);
        assertEquals("执业药师", text(tab, R.id.title_text_view));
    }

    /** Taps the day on the calendar's month page, turning the page first if the day is on another. */
    private void tapDay(View tab, LocalDate day) {
        YearMonth shown = YearMonth.parse(text(tab, R.id.date_text_view), DateTimeFormatter.ofPattern("yyyy年MM月"));
        // getDayOfWeek gives Monday 1 to Sunday 7, so % 7 puts Sunday in column 0; a month
        // starting on Wednesday gets offset 3.
        int offset = shown.atDay(1).getDayOfWeek().getValue() % 7;
        int index = offset + (int) (day.toEpochDay() - shown.atDay(1).toEpochDay());
        // The page has ceil((offset + length) / 7) rows. For offset 3 and 31 days that is 40 / 7 =
        // 5 rows, or 35 cells. The next month's 1st (index 34) is still tapped on this page, but
        // index 35 turns the page and recurses.
        if (index < 0 || index >= (offset + shown.lengthOfMonth() + 6) / 7 * 7) {
            tab.findViewById(index < 0 ? R.id.prev_image_view : R.id.next_image_view).performClick();
            idle();
            tapDay(tab, day);
            return;
        }
        View month = find(tab.findViewById(R.id.calendar_view), SimpleMonthView.class);
        // Cell height divides by the same row count. For offset 3 and 31 days, day 30 has index
        // 32, so column 4 and row 4, and it is touched at 4.5 cell widths and 4.5 cell heights.
        float cellWidth = month.getWidth() / 7f, cellHeight = month.getHeight() / (float) ((offset + shown.lengthOfMonth() + 6) / 7);
        float x = (index % 7 + 0.5f) * cellWidth, y = (index / 7 + 0.5f) * cellHeight;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, so the month view reads a tap and not a
        // move.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A subject tag (the tag view around its text, which takes the tap). */
    private static View tag(View tab, String subject) {
        // The tag's text view sits inside the view that takes the click, so its parent is
        // returned.
        return (View) find(tab.findViewById(R.id.tag_flow_layout), subject).getParent();
    }

    private TextView subscribeButton(RecyclerView list, String room) {
        return row(list, room).findViewById(R.id.tv_subscribe);
    }

    private View row(RecyclerView list, String room) {
        // Idling first lets the list lay out. Positions without a view holder come back null and
        // are skipped; if no row shows the text, an AssertionError is thrown.
        idle();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && shows(holder.itemView, room)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no live " + room);
    }

    /** The text of the latest toast (utilcode's ToastUtils shows it in a view of its own). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // utilcode's toast carries its own view, whose first TextView holds the text. A platform
        // toast without a view falls back to ShadowToast's text.
        View text = toast == null || toast.getView() == null ? null : find(toast.getView(), TextView.class);
        return text != null ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The text of utilcode's toast while the overlay permission is granted: a window of its own. */
    private String overlayToast() {
        // The last view added to the window manager is taken as the newest toast window, and null
        // comes back when there are none.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
        View text = windows.isEmpty() ? null : find(windows.get(windows.size() - 1), TextView.class);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    private static boolean dialogShows(String text) {
        // Only the latest dialog counts, and only while it is showing, so a dismissed earlier
        // dialog with the same text does not match.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    private static Dialog waitForDialog(String text) {
        // Returns the latest dialog once it shows the text, so callers can dismiss it.
        waitUntil(() -> dialogShows(text), "dialog " + text);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }





}
