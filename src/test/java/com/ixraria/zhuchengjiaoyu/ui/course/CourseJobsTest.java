/*
 * Drives the course tab's screens end to end under Robolectric against TestServer, checking both
 * what the screens show and what the server or the disk holds afterwards. Robolectric does not
 * launch activities on its own, so each test captures the intent a tap starts and opens it with
 * CourseSteps.open, and CourseSteps.closeAll tears every opened screen down after each test.
 * Background work is advanced with CourseSteps.waitFor, which idles the main looper in 20 ms steps
 * until a condition holds. The two player tests share watchFromCourseList, which reaches the
 * player for video 901 through the course list.
 */
package com.ixraria.zhuchengjiaoyu.ui.course;

import static com.ixraria.zhuchengjiaoyu.ui.course.CourseSteps.find;
import static com.ixraria.zhuchengjiaoyu.ui.course.CourseSteps.open;
import static com.ixraria.zhuchengjiaoyu.ui.course.CourseSteps.studyRecord;
import static com.ixraria.zhuchengjiaoyu.ui.course.CourseSteps.tapRow;
import static com.ixraria.zhuchengjiaoyu.ui.course.CourseSteps.texts;
import static com.ixraria.zhuchengjiaoyu.ui.course.CourseSteps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.TestServer;
import com.ixraria.zhuchengjiaoyu.bean.CourseVideoBean;
import com.ixraria.zhuchengjiaoyu.ui.activity.course.courselist.CourseListActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.course.offlinecourse.OffLineCourseActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.watchlocalvideo.WatchLocalVideoActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.watchvideo.WatchVideoActivity;
import com.ixraria.zhuchengjiaoyu.util.AESUtils;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.ixraria.zhuchengjiaoyu.videoplayer.NiceVideoPlayer;
import com.ixraria.zhuchengjiaoyu.view.CustomDialogTipBtn;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.CodeUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The course jobs from the course tab: course list and download, watching, offline playback. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {
    /**
     * The Robolectric application, set before each test and used for strings, paths, the user id
     * and server reads.
     */
    private Application app;

    /**
     * Signs in through TestServer before every test and grants the two storage permissions, since
     * downloads are written under Util.getRootPath.
     */
    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        TestServer.loginNewUser(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void closeScreens() {
        // Destroys every screen opened with CourseSteps.open, so a screen from one test keeps no
        // listeners alive in the next.
        CourseSteps.closeAll();
    }

    /** Course tab, a section's course list, choosing a video and downloading it into the protected format. */
    @Test
    public void courseTabOpensTheCourseListWhichDownloadsTheChosenVideo() throws Exception {
        // The main screen's course tab.
        HomeActivity home = open(HomeActivity.class, null);
        // The tab's content loads asynchronously, so the assertions wait until the section title
        // appears rather than reading the screen at once.
        home.findViewById(R.id.tab_course).performClick();
        waitFor(() -> texts(home).contains("经济精讲"));
        assertTrue(texts(home).containsAll(Arrays.asList("一级建造师", "建设工程经济", "建设工程项目管理", "2024一建经济精讲班", "主讲人：王老师")));

        // Tapping only records the intent; Robolectric starts nothing, so the test checks its
        // target class and then opens the list with that same intent.
        tapRow(home.getWindow().getDecorView(), "经济精讲");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseListActivity.class.getName(), next.getComponent().getClassName());
        CourseListActivity list = open(CourseListActivity.class, next);
        waitFor(() -> texts(list).contains("1.2 名义利率与有效利率"));
        assertTrue(texts(list).containsAll(Arrays.asList("经济精讲", "第1章 资金时间价值", "1.1 利息的计算", "第2章 技术方案经济效果评价")));

        // 选择 -> tick the video -> 缓存 -> confirm downloading on the mobile network.
        list.findViewById(R.id.action_constraint_layout).performClick();
        // In selection mode a row tap ticks the video instead of playing it; 缓存 then asks, through
        // a CustomDialogTipBtn, whether to download on the mobile network, and its confirm button
        // starts the download.
        tapRow(list.getWindow().getDecorView(), "1.1 利息的计算");
        list.findViewById(R.id.cache_text).performClick();
        CustomDialogTipBtn mobile = (CustomDialogTipBtn) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.tip_video_down_wifi), mobile.getTvTitle().getText().toString());
        mobile.getSureText().performClick();

        // Polls until the download manager lists at least one finished task, which is when the
        // file below exists.
        waitFor(() -> !DownloadManager.getInstance().getFinished().isEmpty());
        // Back in the list later, the video shows as downloaded.
        CourseListActivity again = open(CourseListActivity.class, next);
        waitFor(() -> texts(again).contains(app.getString(R.string.down_ed)));
        int userId = Util.getUserId(app);
        // The folder is the intent's "path" extra plus "sign" and the user id, and the file name
        // is the video title, ".zc", the teacher and ".zc" again, matching the CourseVideoBean and
        // row used above.
        File file = new File(Util.getRootPath(app) + "/video/建设工程经济经济精讲sign" + userId, "1.1 利息的计算.zc王老师.zc");
        byte[] stored = Files.readAllBytes(file.toPath());
        // The stored file's layout as this test reads it: 24 bytes of text that AESUtils.decrypt
        // turns into the filler count, 32 bytes of the MD5 of the user id, then that many filler
        // bytes, then the video. With a filler of 10, for example, the video starts at byte 56 +
        // 10 = 66.
        int filler = Integer.parseInt(AESUtils.decrypt(app, new String(stored, 0, 24)));
        assertEquals(CodeUtils.getMD5Str(String.valueOf(userId)), new String(stored, 24, 32));
        byte[] video = get(TestServer.start() + "/files/media/901.mp4");
        // Compares the rest of the file with the bytes the test server serves for media 901, so
        // the download must store the video unchanged after its header.
        assertArrayEquals(video, Arrays.copyOfRange(stored, 56 + filler, stored.length));
        // The server's study record for media 901 must also mark the video as downloaded.
        assertEquals(1, studyRecord(app, 901).getInt("downloaded"));
    }

    /** Watching a video of the course list: the player plays it, and leaving stores how far it got. */
    @Test
    public void courseListPlaysTheVideoAndStoresHowFarItWasWatched() throws Exception {
        // Every media source reports a duration of 600 000 ms with no preparation delay, which is
        // why the player shows 10:00.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        WatchVideoActivity watch = watchFromCourseList();
        // The start button first shows the mobile-network prompt; only its continue button makes
        // the player play.
        NiceVideoPlayer player = watch.findViewById(R.id.video_player);
        assertTrue(texts(watch).containsAll(Arrays.asList("正在播放：1.1 利息的计算", "第1章 资金时间价值", "10:00")));
        watch.findViewById(R.id.player_center_start).performClick();
        // On the mobile network the player asks first.
        assertTrue(watch.findViewById(R.id.player_mobile).isShown());
        watch.findViewById(R.id.player_mobile_continue).performClick();
        waitFor(player::isPlaying);
        // Advances the main looper's clock by 30 s of playback, the watched time the server is
        // later expected to hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        // Full screen, the video list: a video the user has not bought does not play.
        watch.findViewById(R.id.player_full_screen).performClick();
        // The video list opens as a dialog fragment, found here by its tag once the looper has run
        // the fragment transaction.
        watch.findViewById(R.id.player_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment videoList = watch.getSupportFragmentManager().findFragmentByTag("VideoListDialogFragment");
        // Video 1.2 is one the user cannot play: the tap must end in the toast 播放失败 while 1.1
        // keeps playing and stays named as current.
        tapRow(videoList.getView(), "1.2 名义利率与有效利率");
        waitFor(() -> "播放失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(watch).contains("正在播放：1.1 利息的计算") && player.isPlaying());

        // The player was put in full screen above; the screen is expected to be finishing only
        // after both back presses.
        watch.onBackPressed();
        watch.onBackPressed();
        assertTrue(watch.isFinishing());
        // Leaving stores the progress asynchronously, so the test waits until the server has a
        // record for 901 and then expects 30 s watched and status 1.
        waitFor(() -> record(901) != null);
        assertEquals(30, record(901).getInt("duration"));
        assertEquals(1, record(901).getInt("status"));
    }

    /** Downloading from the player's list, the offline courses it opens, and local playback through the app's own server. */
    @Test
    public void playerListDownloadsAndTheOfflineCoursePlaysTheFileThroughTheLocalServer() throws Exception {
        // The same 10-minute media info as the playing test, so the player opened below reports
        // 10:00.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        WatchVideoActivity watch = watchFromCourseList();
        ((View) find(watch.getWindow().getDecorView(), app.getString(R.string.down)).getParent()).performClick();
        ((CustomDialogTipBtn) ShadowDialog.getLatestDialog()).getSureText().performClick();
        // Confirming the download dialog queues one task, announced by this toast, then the test
        // waits for the download to finish.
        assertEquals("1个下载任务已添加", ShadowToast.getTextOfLatestToast());
        waitFor(() -> !DownloadManager.getInstance().getFinished().isEmpty());

        // From the player this button opens the offline course screen, whose intent is taken and
        // opened by hand as elsewhere.
        watch.findViewById(R.id.action_constraint_layout).performClick();
        OffLineCourseActivity offline = open(OffLineCourseActivity.class, shadowOf(watch).getNextStartedActivity());
        waitFor(() -> texts(offline).contains("1.1 利息的计算"));
        // Shows both the cached and caching sections, the course folder name, and 0% watched for
        // the fresh download.
        assertTrue(texts(offline).containsAll(Arrays.asList("离线课程", "已缓存", "正在缓存", "建设工程经济经济精讲", "已观看至0%")));
        tapRow(offline.getWindow().getDecorView(), "1.1 利息的计算");
        Intent next = shadowOf(offline).getNextStartedActivity();
        assertEquals(WatchLocalVideoActivity.class.getName(), next.getComponent().getClassName());

        // The local player must name the video, and its bytes are read through a local HTTP server
        // rather than from the file.
        WatchLocalVideoActivity local = open(WatchLocalVideoActivity.class, next);
        assertTrue(texts(local).contains("正在播放：1.1 利息的计算"));
        // What the player asks the app's local server for is the downloaded video itself.
        String url = "http://127.0.0.1:" + app.getString(R.string.k4) + "/" + CodeUtils.string2Unicode("1.1 利息的计算.zc王老师.zc");
        byte[] video = get(TestServer.start() + "/files/media/901.mp4");
        // The server may not answer at first; get returns an empty array then, so this keeps
        // polling until it serves exactly the video's bytes.
        waitFor(() -> Arrays.equals(video, get(url)));
        local.findViewById(R.id.player_center_start).performClick();
        waitFor(((NiceVideoPlayer) local.findViewById(R.id.video_player))::isPlaying);
    }

    /** The course list of 经济精讲 and, tapped there, the player of its first video 1.1 利息的计算. */
    private WatchVideoActivity watchFromCourseList() {
        // Opens the list with the intent courseListIntent builds, taps the first video and opens
        // the player it starts, waiting until its start button is shown.
        CourseListActivity list = open(CourseListActivity.class, courseListIntent());
        waitFor(() -> texts(list).contains("1.1 利息的计算"));
        tapRow(list.getWindow().getDecorView(), "1.1 利息的计算");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(WatchVideoActivity.class.getName(), next.getComponent().getClassName());
        WatchVideoActivity watch = open(WatchVideoActivity.class, next);
        waitFor(() -> watch.findViewById(R.id.player_center_start) != null && watch.findViewById(R.id.player_center_start).isShown());
        return watch;
    }

    /**
     * Any failure, such as a refused connection or an unreadable body, gives an empty array
     * instead of an exception, so callers can poll with it.
     */
    private static byte[] get(String url) {
        try {
            return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * studyRecord throws checked exceptions, which a BooleanSupplier lambda cannot, so they become
     * assertion errors; it returns null while the server has no record for the id.
     */
    private JSONObject record(int mediaId) {
        try {
            return studyRecord(app, mediaId);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** What the course tab opens for the section 经济精讲 of 建设工程经济. */
    private Intent courseListIntent() {
        // The "path" extra is the folder name the download path and the offline list use.
        return new Intent(app, CourseListActivity.class)
                .putExtra("bean", new CourseVideoBean("", "经济精讲", "王老师", 71, 1))
                .putExtra("path", "建设工程经济经济精讲");
    }
}
