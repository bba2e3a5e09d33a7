/*
 * Robolectric tests that drive the app's course screens against TestServer or an unreachable base
 * URL and check sign-in gating, the error and retry state, refused downloads and videos,
 * course-update pushes, the local video server and the download tabs. Each test opens screens
 * through the CourseSteps helpers, triggers clicks or pushes, and then polls with waitFor until
 * the expected text appears. The shared state between steps is the urlSetting preference, the
 * signed-in user from TestServer and the files under the user's video folder. Screens opened
 * through CourseSteps are closed after every test.
 */
package com.ixraria.zhuchengjiaoyu.ui.course;

import static com.ixraria.zhuchengjiaoyu.ui.course.CourseSteps.find;
import static com.ixraria.zhuchengjiaoyu.ui.course.CourseSteps.open;
import static com.ixraria.zhuchengjiaoyu.ui.course.CourseSteps.tapRow;
import static com.ixraria.zhuchengjiaoyu.ui.course.CourseSteps.texts;
import static com.ixraria.zhuchengjiaoyu.ui.course.CourseSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.TestServer;
import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.bean.DataTree;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.receiver.MyReceiver;
import com.ixraria.zhuchengjiaoyu.ui.activity.course.courselist.CourseListActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.course.courselist.CourseListModel;
import com.ixraria.zhuchengjiaoyu.ui.activity.course.offlinecourse.OffLineCourseActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.LoginActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.watchlocalvideo.WatchLocalVideoActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.watchvideo.WatchVideoActivity;
import com.ixraria.zhuchengjiaoyu.util.AESUtils;
import com.ixraria.zhuchengjiaoyu.util.StringUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.CodeUtils;
import com.lzy.okserver.OkDownload;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The rules the course jobs rest on, and their error states. */
@RunWith(RobolectricTestRunner.class)
public class CourseRulesTest {
    /**
     * Robolectric's application context, used to build intents, read resources and as the target
     * for granted permissions and started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after each test so that screens opened in one test do not stay open into the next.
     */
    @After
    public void closeScreens() {
        // The activity built by the controller in courseUpdatePushOpensItsSection is not opened
        // through CourseSteps, so that test tears it down itself.
        CourseSteps.closeAll();
    }

    /** Signed out, the course tab asks to sign in or up instead of loading courses. */
    @Test
    public void signedOutCourseTabAsksToSignIn() {
        TestServer.start();
        HomeActivity home = courseTab();
        assertTrue(texts(home).containsAll(Arrays.asList("未登录", "登录", "注册")));
        // The pager holding the courses must stay hidden while the signed-out prompt is shown.
        assertFalse(home.findViewById(R.id.viewPager).isShown());
        home.findViewById(R.id.sign_in_text_view).performClick();
        // The click only records the next intent; the login screen is not actually created.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** A course tab whose requests fail shows the error state; a tap on it loads again. */
    @Test
    public void unreachableServerShowsTheErrorStateAndRetryLoads() {
        TestServer.loginNewUser(app);
        // Points the base URL preference at a local port before the tab opens, so the course
        // requests fail and the error state appears.
        SPUtils.getInstance("urlSetting").put("urlSetting", "http://127.0.0.1:1");
        HomeActivity home = courseTab();
        waitFor(() -> texts(home).contains("点击重试"));
        // The failed request also raises a network toast, and this checks that it is the most
        // recent one.
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());

        // The server starts only now, so the retry tap below is what loads the courses. The tap is
        // sent to the parent of the retry text, because the text view itself is not what takes the
        // click.
        TestServer.start();
        ((View) CourseSteps.find(home.getWindow().getDecorView(), "点击重试").getParent()).performClick();
        // A course name that only a successful load can put on screen.
        waitFor(() -> texts(home).contains("经济精讲"));
    }

    /** The course list refuses downloads of a course without them or with nothing ticked, and videos not bought. */
    @Test
    public void courseListRefusesWhatTheUserMayNotHave() {
        TestServer.loginNewUser(app);
        // The last constructor argument differs between the two courses: 0 here, where download is
        // refused, and 1 for the economics course below, which reaches the empty-selection check.
        CourseListActivity closed = open(CourseListActivity.class, new Intent(app, CourseListActivity.class)
                .putExtra("bean", new CourseVideoBean("", "施工管理", "李老师", 73, 0)).putExtra("path", "建设工程施工管理施工管理"));
        waitFor(() -> texts(closed).contains("1.1 施工方项目管理的目标"));
        // The same control is tapped for both courses. Here it gives the not-supported toast, and
        // the cache bar stays hidden.
        closed.findViewById(R.id.action_constraint_layout).performClick();
        assertEquals("该课程暂不支持下载", ShadowToast.getTextOfLatestToast());
        assertFalse(closed.findViewById(R.id.cache_layout).isShown());

        CourseListActivity economics = open(CourseListActivity.class, new Intent(app, CourseListActivity.class)
                .putExtra("bean", new CourseVideoBean("", "经济精讲", "王老师", 71, 1)).putExtra("path", "建设工程经济经济精讲"));
        waitFor(() -> texts(economics).contains("1.1 利息的计算"));
        economics.findViewById(R.id.action_constraint_layout).performClick();
        // The cache action is tapped with no row ticked.
        economics.findViewById(R.id.cache_text).performClick();
        assertEquals("请选择要下载的视频", ShadowToast.getTextOfLatestToast());

        // A video the user has not bought opens on the server's refusal.
        economics.findViewById(R.id.action_constraint_layout).performClick();
        // Opening the video only records the start intent, so open is then needed to build the
        // player from that intent.
        tapRow(economics.getWindow().getDecorView(), "1.2 名义利率与有效利率");
        WatchVideoActivity watch = open(WatchVideoActivity.class, shadowOf(economics).getNextStartedActivity());
        waitFor(() -> texts(watch).contains("购买课程后才能观看"));
    }

    /**
     * A course-update push opens the list of its own section out of the subject's sections, and the
     * retry after a failed lookup asks again; a later push for a section with videos shows them and
     * the select button that the empty one hid.
     */
    @Test
    public void courseUpdatePushOpensItsSection() {
        TestServer.loginNewUser(app);
        SPUtils.getInstance("urlSetting").put("urlSetting", "http://127.0.0.1:1");
        // setup runs the full create, start and resume lifecycle on the intent that the receiver
        // started for section 75.
        ActivityController<CourseListActivity> controller = Robolectric.buildActivity(CourseListActivity.class, pushed(75)).setup();
        try {
            CourseListActivity list = controller.get();
            // With the base URL unreachable, the first lookup fails and shows the retry state.
            waitFor(() -> texts(list).contains("点击重试"));
            TestServer.start();
            ((View) find(list.getWindow().getDecorView(), "点击重试").getParent()).performClick();
            // Section 75 has no videos, so after a successful retry the empty-course message
            // shows.
            waitFor(() -> texts(list).contains("课程更新中"));

            // Sends the second push into the same running activity, which must then load section
            // 71.
            controller.newIntent(pushed(71));
            waitFor(() -> texts(list).contains("1.1 利息的计算"));
            // The select control that the empty section hid is visible again.
            assertTrue(list.findViewById(R.id.action_constraint_layout).isShown());
        } finally {
            // Tears down the activity built through Robolectric directly, in a finally block so
            // that it also happens when a wait times out.
            controller.pause().stop().destroy();
        }
    }

    /** The screen that the app's receiver starts for a course-update push of the section of 建设工程经济. */
    private Intent pushed(int section) {
        // Delivers a JPush notification-opened broadcast to the app's own receiver. The extra
        // carries JSON for subject 11 and the given section number.
        new MyReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA",
                "{\"type\":\"MEDIA_UPDATE\",\"courseInfo\":{\"subject\":11,\"section\":" + section + ",\"sectionName\":\"精讲\"}}"));
        // Returns the intent the receiver started from the application context, without starting
        // it.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The local video server serves a download only to the user it was made for; the player shows its error otherwise. */
    @Test
    public void localServerRefusesAVideoStoredForAnotherUser() throws Exception {
        TestServer.loginNewUser(app);
        // Storage permissions are granted so that the app may read the download folder written
        // below.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A download in the protected format, but stored for user 0 and copied into this user's folder.
        File dir = new File(Util.getRootPath(app) + "/video/建设工程经济经济精讲sign" + Util.getUserId(app));
        // The folder name follows the same root, course path and sign plus user id layout used for
        // the saved task in the download test.
        dir.mkdirs();
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // The stored layout is 24 bytes of the encrypted text, padded or cut to 24, then the
        // 32-character MD5 hex of user id 0, then 100000 zero bytes, then the 5 bytes of "video".
        // That is 100061 bytes in all.
        stored.write(Arrays.copyOf(AESUtils.encrypt(app, "100000").getBytes(StandardCharsets.UTF_8), 24));
        stored.write(CodeUtils.getMD5Str("0").getBytes(StandardCharsets.UTF_8));
        stored.write(new byte[100000]);
        stored.write("video".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "1.1 利息的计算.zc王老师.zc").toPath(), stored.toByteArray());

        // With no intent, the offline screen lists what it finds in the user's video folders.
        OffLineCourseActivity offline = open(OffLineCourseActivity.class, null);
        waitFor(() -> texts(offline).contains("1.1 利息的计算"));
        tapRow(offline.getWindow().getDecorView(), "1.1 利息的计算");
        WatchLocalVideoActivity local = open(WatchLocalVideoActivity.class, shadowOf(offline).getNextStartedActivity());
        // The request path is the stored file name passed through string2Unicode.
        String url = "http://127.0.0.1:" + app.getString(R.string.k4) + "/" + CodeUtils.string2Unicode("1.1 利息的计算.zc王老师.zc");
        // The short read timeout keeps each poll from hanging on a server that accepts the
        // connection but sends nothing back.
        OkHttpClient player = new OkHttpClient.Builder().readTimeout(1, TimeUnit.SECONDS).build();
        // Each poll asks the local server for the file once, ignores any failure, and ends when
        // the player has shown its error view.
        waitFor(() -> {
            try {
                player.newCall(new Request.Builder().url(url).build()).execute();
            } catch (Exception nothingServed) {
                // the server answers nothing (or is not listening yet)
            }
            return local.findViewById(R.id.player_error).isShown();
        });
        assertTrue(texts(local).contains(app.getString(R.string.player_error)));
    }

    /** A download saved but not run (the app closed first) waits in 正在缓存; a tap runs it and it moves to 已缓存. */
    @Test
    public void unfinishedDownloadWaitsInTheDownloadingTabUntilTapped() {
        TestServer.loginNewUser(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AtomicReference<List<DataTree<CourseVideoBean, CourseVideoBean>>> chapters = new AtomicReference<>();
        // Fetches the chapter tree for section 71 through the list model. The callback stores the
        // result or raises with the failure message.
        new CourseListModel().getCourseData(app, 71, new OnHttpCallBack<List<DataTree<CourseVideoBean, CourseVideoBean>>>() {
            @Override
            public void onSuccess(List<DataTree<CourseVideoBean, CourseVideoBean>> data) {
                chapters.set(data);
            }

            @Override
            public void onFail(String msg) {
                throw new AssertionError(msg);
            }
        });
        waitFor(() -> chapters.get() != null);
        // Takes the first video of the first chapter, which is 1.1 利息的计算 in the test data.
        CourseVideoBean video = chapters.get().get(0).getSubItems().get(0);
        // The task is saved but start is not called, so it is stored in the download store without
        // having run.
        OkDownload.request(video.getDownloadUrl(), OkGo.<File>get(video.getDownloadUrl()))
                .folder(Util.getRootPath(app) + "/video/建设工程经济经济精讲sign" + Util.getUserId(app))
                .fileName(StringUtil.getVideoFileName(video)).extra2(video).save();

        OffLineCourseActivity offline = open(OffLineCourseActivity.class, null);
        ((ViewPager) offline.findViewById(R.id.viewPager)).setCurrentItem(1);
        View downloaded = offline.getSupportFragmentManager().getFragments().get(0).getView();
        View downloading = offline.getSupportFragmentManager().getFragments().get(1).getView();
        // The saved task appears with the waiting status, along with its chapter title, video name
        // and teacher.
        waitFor(() -> texts(downloading).contains(app.getString(R.string.down_waiting)));
        assertTrue(texts(downloading).containsAll(Arrays.asList("第1章 资金时间价值", "1.1 利息的计算", "主讲人：王老师")));
        assertTrue(texts(downloaded).contains("暂无缓存视频"));

        // Tapping the waiting row starts the task. The test then polls until the row has left the
        // downloading tab and appears under the downloaded tab.
        tapRow(downloading, "1.1 利息的计算");
        waitFor(() -> texts(downloading).contains("暂无缓存视频") && texts(downloaded).contains("1.1 利息的计算"));
    }

    /** The main screen on its course tab. */
    private HomeActivity courseTab() {
        // Opens the home screen and clicks the course tab. The caller starts or skips TestServer
        // and sets the sign-in state beforehand.
        HomeActivity home = open(HomeActivity.class, null);
        home.findViewById(R.id.tab_course).performClick();
        return home;
    }
}
