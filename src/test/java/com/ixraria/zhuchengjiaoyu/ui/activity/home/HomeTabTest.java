/*
 * Drives the main screen's home tab under Robolectric, with the test server started before each
 * test, and checks what the feed shows and which screens its entries start. Most tests begin with
 * start(), which builds a HomeActivity and polls until the tab's news pager and live list are
 * filled. Taps on the tab are followed to the popup, dialog, toast or intent they produce, and a
 * target screen is then built from the captured intent. Helpers lay out off-screen lists, read
 * toasts, find a live notice's subscribe button, and poll for started activities and showing
 * dialogs.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home;

import static com.ixraria.zhuchengjiaoyu.TestViews.find;
import static com.ixraria.zhuchengjiaoyu.TestViews.idle;
import static com.ixraria.zhuchengjiaoyu.TestViews.shows;
import static com.ixraria.zhuchengjiaoyu.TestViews.text;
import static com.ixraria.zhuchengjiaoyu.TestViews.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.TestServer;
import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.auditioncourse.AuditionCourseActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.examinfo.ExamInfoActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.recruitstudent.RecruitStudentActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.watchvideo.WatchVideoActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.web.WebActivity;
import com.ixraria.zhuchengjiaoyu.ui.fragment.home.home.HomeFragment;
import com.ixraria.zhuchengjiaoyu.ui.fragment.sharefragment.ShareFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The home tab as a student meets it on the main screen: the feed of the chosen exam intention,
 * the intention chooser, live notices, the share sheet, and the screens its entries open (exam
 * news, audition lessons, the brochure, web pages).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * The current test's Robolectric application; popups and activities started from the
     * application context are read from its shadow.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The server must be running before any screen is built, because the screens request their
        // data while they are being set up.
        TestServer.start();
    }

    /** ARouter keeps its first Application for context-free navigation: start it again for each test's. */
    @After
    public void tearDown() {
        // Destroy only takes effect in ARouter's debug mode, so debug is switched on first;
        // without this the next test would keep this test's Application.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }

    /** The first intention's banners, audition lessons, exam news and live notices; another intention chosen in the title. */
    @Test
    public void homeTabShowsTheFeedOfTheChosenIntention() {
        HomeActivity home = start();
        View tab = home.getCurrentFragment().getView();
        assertEquals("一级建造师", text(tab, R.id.title_text_view));
        // The banner holds its pager as its first child; one adapter page means the first
        // intention has one banner.
        ViewPager banner = (ViewPager) ((ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(1, banner.getAdapter().getCount());
        assertEquals("一级建造师", text(tab, R.id.first_title_text_view));
        assertTrue(shows(tab.findViewById(R.id.audition_constraint_layout), "1.1 利息的计算"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.second_constraint_layout).getVisibility());
        ViewPager news = tab.findViewById(R.id.examination_view_pager);
        assertEquals(1, news.getAdapter().getCount());
        // Both titles are on the pager's single page, so each page holds two news items.
        assertTrue(shows(news, "2024年一级建造师考试报名通知") && shows(news, "一建考试大纲解读"));
        // start() only waited for the live list to have items; the live section itself becomes
        // visible later, so it is polled here.
        waitUntil(() -> tab.findViewById(R.id.live_layout).getVisibility() == View.VISIBLE, "live notices");
        assertTrue(shows(tab.findViewById(R.id.live_recycler_view), "一建管理真题精讲"));

        // Tapping the title opens the intention chooser as a PopupWindow, which the application's
        // shadow records as the latest popup.
        tab.findViewById(R.id.title_constraint_layout).performClick();
        PopupWindow chooser = shadowOf(app).getLatestPopupWindow();
        assertTrue(chooser.isShowing());
        // The chooser's list gets no layout pass in the test, so row() lays it out before reading
        // its second row (index 1), whose grid holds the next intention.
        GridView medicine = row(chooser.getContentView().findViewById(R.id.recyclerView), 1).findViewById(R.id.gridview);
        // Picking the grid's first item closes the popup and switches the tab's intention, after
        // which the news, lessons and live list reload.
        medicine.performItemClick(null, 0, 0);
        assertFalse(chooser.isShowing());
        assertEquals("执业药师", text(tab, R.id.title_text_view));
        waitUntil(() -> shows(news, "执业药师考试时间公布"), "the new intention's news");
        assertTrue(shows(tab.findViewById(R.id.live_recycler_view), "执药专业知识答疑"));
        // The new intention has only one news item, so the second card on the first page is
        // hidden.
        assertEquals(View.GONE, news.getChildAt(0).findViewById(R.id.second_constraint_layout).getVisibility());
        // This intention has one lesson: the first card shows it, the last intention's second card goes.
        View auditions = tab.findViewById(R.id.audition_constraint_layout);
        waitUntil(() -> shows(auditions, "1.1 药物的分类"), "the new intention's lesson");
        assertEquals(View.GONE, auditions.findViewById(R.id.second_constraint_layout).getVisibility());
    }

    /** A live notice: a guest is asked to log in; a student subscribes and the list shows it. */
    @Test
    public void subscribingToALiveNoticeNeedsALogin() throws InterruptedException {
        HomeActivity guest = start();
        // No one is logged in, so tapping subscribe shows the login prompt dialog instead of
        // subscribing.
        subscribeButton(guest, "一建管理真题精讲").performClick();
        idle();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您尚未登录，登录后可订阅直播"));

        TestServer.loginNewUser(app);
        // A new HomeActivity is built after the login because the first one still holds the feed
        // it loaded for the guest.
        HomeActivity home = start();
        Thread.sleep(1100); // NoDoubleClick drops a second tap on the same button within a second
        TextView subscribe = subscribeButton(home, "一建管理真题精讲");
        // The new user has not subscribed yet, so the button still carries the unsubscribed label.
        assertEquals("预约", subscribe.getText().toString());
        subscribe.performClick();
        Dialog done = waitForDialog("订阅成功，开播前将提醒您");
        done.dismiss();
        // The button is looked up again on every poll instead of reusing subscribe, so a row that
        // is rebound after the list reloads is still found.
        waitUntil(() -> "已预约".equals(subscribeButton(home, "一建管理真题精讲").getText().toString()), "subscribed notice");
    }

    /** The share sheet opens from the title's action; WeChat is not installed here. */
    @Test
    public void shareSheetSaysWhenTheAppIsMissing() {
        HomeActivity home = start();
        Fragment tab = home.getCurrentFragment();
        // The title's action adds the share sheet as a child fragment of the tab, tagged
        // ShareFragment.
        tab.getView().findViewById(R.id.action_constraint_layout).performClick();
        idle();
        ShareFragment share = (ShareFragment) tab.getChildFragmentManager().findFragmentByTag("ShareFragment");
        share.getView().findViewById(R.id.share_to_wechat).performClick();
        idle();
        // The Robolectric device has no WeChat installed, so the tap shows the not-installed toast
        // and removes the sheet.
        assertEquals("尚未安装微信，请先安装", toast());
        assertFalse(share.isAdded());
    }

    /** A guest tapping the exam calendar is asked to log in first. */
    @Test
    public void examCalendarAsksAGuestToLogIn() {
        HomeActivity home = start();
        // The calendar entry checks for a login first; unless the prompt dialog shows,
        // waitForDialog fails the test.
        home.getCurrentFragment().getView().findViewById(R.id.calendar_constraint_layout).performClick();
        waitForDialog("您尚未登录，登录后可查看考试日历");
    }

    /** The home tab without a server: the error page, and a retry once it is back. */
    @Test
    public void unreachableServerShowsErrorAndRetries() {
        // Stores a loopback address on port 1 under urlSetting, where no answer is expected, so
        // every request from the tab fails.
        SPUtils.getInstance("urlSetting").put("urlSetting", "http://127.0.0.1:1");
        // The activity is built directly rather than through start(), which would wait for a feed
        // that never arrives.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View tab = home.getCurrentFragment().getView();
        waitUntil(() -> shows(tab, "点击重试"), "error page");
        // The server is started again before the tap so that the retry can reach it.
        TestServer.start();
        ((View) find(tab, "点击重试").getParent()).performClick();
        waitUntil(() -> "一级建造师".equals(text(tab, R.id.title_text_view)) && shows(tab, "2024年一级建造师考试报名通知"), "feed after retry");
    }

    /** Exam news "more" opens the list of the intention; an item opens its page. */
    @Test
    public void examNewsMoreOpensTheListAndAnItemItsPage() throws Exception {
        HomeActivity home = start();
        home.getCurrentFragment().getView().findViewById(R.id.examination_more_constraint_layout).performClick();
        // The test reads this intent from the application's shadow, not the activity's, and polls
        // for it because it is not there right after the click.
        Intent intent = waitForStarted(app);
        assertEquals(ExamInfoActivity.class.getName(), intent.getComponent().getClassName());
        // intentionId 1 belongs to the first intention, which is the one chosen at start.
        assertEquals(1L, intent.getLongExtra("intentionId", 0));
        ExamInfoActivity list = Robolectric.buildActivity(ExamInfoActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2, "two news");
        // Lets the list lay out its bound rows so that their view holders exist.
        idle();
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2024年一级建造师考试报名通知", text(first, R.id.title_text_view));
        // Only the second news item lacks the recommended mark.
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recommended_image_view).getVisibility());
        first.performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        // Only the end of the path is compared, because the host is the test server's address.
        assertTrue(shadowOf((android.webkit.WebView) find(web.getWindow().getDecorView(), android.webkit.WebView.class))
                .getLastLoadedUrl().endsWith("/files/page/info-601.html"));

        // Intention 2 has no news, so its list shows the empty text.
        ExamInfoActivity none = Robolectric.buildActivity(ExamInfoActivity.class,
                new Intent(app, ExamInfoActivity.class).putExtra("intentionId", 2L)).setup().get();
        waitUntil(() -> shows(none.getWindow().getDecorView(), "暂无考试资讯"), "empty list");
    }

    /** Audition "more" lists the free lessons and a lesson opens the player; the brochure shows its image. */
    @Test
    public void auditionListOpensThePlayerAndBrochureShows() {
        HomeActivity home = start();
        View tab = home.getCurrentFragment().getView();
        tab.findViewById(R.id.audition_more_constraint_layout).performClick();
        // The audition list is started from the activity itself and can be read from its shadow
        // straight after the tap, with no waiting.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AuditionCourseActivity.class.getName(), intent.getComponent().getClassName());
        AuditionCourseActivity auditions = Robolectric.buildActivity(AuditionCourseActivity.class, intent).setup().get();
        assertEquals("一级建造师", text(auditions.getWindow().getDecorView(), R.id.title_text_view));
        RecyclerView rows = auditions.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2, "two lessons");
        idle();
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(auditions).getNextStartedActivity();
        assertEquals(WatchVideoActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("isHome", false));
        // The player receives the first row's lesson as a serialized bean, and isHome marks that
        // it came from the home tab.
        assertEquals(901, ((CourseVideoBean) play.getSerializableExtra("bean")).getId());

        tab.findViewById(R.id.brochure_constraint_layout).performClick();
        Intent brochure = shadowOf(home).getNextStartedActivity();
        assertEquals(RecruitStudentActivity.class.getName(), brochure.getComponent().getClassName());
        RecruitStudentActivity recruit = Robolectric.buildActivity(RecruitStudentActivity.class, brochure).setup().get();
        // largeImg may not exist until the brochure loads, so the test checks it for null before
        // calling isShown.
        waitUntil(() -> recruit.findViewById(R.id.largeImg) != null && recruit.findViewById(R.id.largeImg).isShown(), "brochure image");

        // id 2 has no brochure, so the screen shows its empty text.
        RecruitStudentActivity none = Robolectric.buildActivity(RecruitStudentActivity.class,
                new Intent(app, RecruitStudentActivity.class).putExtra("id", 2L)).setup().get();
        waitUntil(() -> shows(none.getWindow().getDecorView(), "还没有相关简章"), "no brochure");
    }

    // ------------------------------------------------------------------ helpers

    /** The main screen with its home tab loaded (title, banners and the three sections). */
    private HomeActivity start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home tab must be the fragment that is current on the first start.
        assertTrue(home.getCurrentFragment() instanceof HomeFragment);
        View tab = home.getCurrentFragment().getView();
        // Waits until the news pager exists, its adapter is set and the live list holds at least
        // one notice; without this, the tests would read an empty feed.
        waitUntil(() -> tab.findViewById(R.id.examination_view_pager) != null
                && ((ViewPager) tab.findViewById(R.id.examination_view_pager)).getAdapter() != null
                && ((RecyclerView) tab.findViewById(R.id.live_recycler_view)).getAdapter().getItemCount() > 0, "home feed");
        return home;
    }

    /** A row of a list that is not laid out on screen (a popup's), laid out here as a screen would. */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so an
        // exact 1080 by 1920 measure and layout first creates holders for the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The latest toast's text: utilcode ToastUtils' has it in android.R.id.message. */
    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // When there is no toast, no custom view or no message view, the chain falls through to
        // Robolectric's recorded text of the latest toast.
        View view = toast == null ? null : toast.getView();
        TextView message = view == null ? null : view.findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the subscribe button of the live notice whose row shows room exactly; after idle,
     * only rows with a bound holder are searched, and if none matches the test fails.
     */
    private TextView subscribeButton(HomeActivity home, String room) {
        RecyclerView live = home.getCurrentFragment().getView().findViewById(R.id.live_recycler_view);
        idle();
        for (int i = 0; i < live.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = live.findViewHolderForAdapterPosition(i);
            if (holder != null && shows(holder.itemView, room)) {
                return holder.itemView.findViewById(R.id.tv_subscribe);
            }
        }
        throw new AssertionError("no live notice " + room);
    }

    private static Intent waitForStarted(Application app) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null result is
        // stored in the one-element array the lambda writes to; another call would lose it.
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, "started activity");
        return next[0];
    }

    private static Dialog waitForDialog(String text) {
        // A dialog counts only while it is showing and only when its window contains text; the
        // latest dialog is returned once that holds.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text), "dialog " + text);
        return ShadowDialog.getLatestDialog();
    }






}
