/*
 * Robolectric tests that drive the mine page's screens end to end against a local TestServer,
 * checking both what each screen shows and what the server or shared preferences keep afterwards.
 * Each test opens screens through open(), which records its ActivityController in opened, and
 * follows navigation with started(), which pulls the wanted intent from the application's queue of
 * started activities. Asynchronous results are polled with waitWithFrames, and dialogs are
 * answered by tapDialog once their text shows. setUp starts the server and resets Glide. tearDown
 * waits for in-flight OkGo calls and an idle main looper, then destroys every recorded screen,
 * newest first.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.mine;

import static com.ixraria.zhuchengjiaoyu.TestViews.idleFrames;
import static com.ixraria.zhuchengjiaoyu.TestViews.waitWithFrames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixraria.zhuchengjiaoyu.MyApp;
import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.TestViews;
import com.ixraria.zhuchengjiaoyu.TestServer;
import com.ixraria.zhuchengjiaoyu.bean.UserInfo;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.imageselector.ImageSelectorActivity;
import com.ixraria.zhuchengjiaoyu.livedata.LiveDataBus;
import com.ixraria.zhuchengjiaoyu.receiver.MyReceiver;
import com.ixraria.zhuchengjiaoyu.ui.activity.birthday.BirthdayActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.error.ErrorActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.contactus.ContactUsActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.feedback.FeedbackActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.setting.SettingActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.signin.SignInActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.signinrecord.SignInRecordActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.systemmsg.SystemMsgActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.web.WebActivity;
import com.ixraria.zhuchengjiaoyu.ui.fragment.mine.login.LoginModel;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.Util;
import com.lzy.okgo.OkGo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.jpush.android.api.JPushInterface;

/**
 * The mine page's services as a student meets them: messages, settings, daily sign-in and its
 * records, feedback and contact, push messages and the crash screen. Messages, contact us,
 * settings and sign-in are opened from the main screen's mine page; feedback (which the mine page
 * opens too) is started directly.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineServicesTest {
    /** The seeded student. */
    private static final String PHONE = "13800138000";
    /**
     * Reassigned in every setUp, so each test works with that test's own Application.
     */
    private Application app;
    /**
     * Every controller built by open(), in opening order. tearDown walks it backwards so later
     * screens go before the ones beneath them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Glide would keep the first test's Application (and its cache folder).
        Glide.tearDown();
        // start() also returns the server's base address. The settings test compares that address
        // with the address field.
        TestServer.start();
    }

    /**
     * Open screens would still hear LiveDataBus's reLogin in later tests. Their requests are let
     * answer first: an answer after this test would reach a destroyed screen in the next one.
     */
    @After
    public void tearDown() {
        // Both conditions are needed: a finished network call can still have its callback posted
        // but not yet run on the main looper.
        waitWithFrames(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle(), "requests answered");
        for (int i = opened.size() - 1; i >= 0; i--) {
            // Same order as the real lifecycle; destroying a resumed activity directly would skip
            // its pause and stop callbacks.
            opened.get(i).pause().stop().destroy();
        }
    }

    // ------------------------------------------------------------------ job 1: messages

    /** The list, opening a web message (read on the server), deleting one, and select-all read. */
    @Test
    public void messagesOpenReadDeleteAndMarkAllRead() {
        TestServer.loginNewUser(app);
        SystemMsgActivity msgs = fromMinePage("系统消息", SystemMsgActivity.class);
        RecyclerView list = msgs.findViewById(R.id.recyclerView);
        // The count alone is not enough, because the adapter can report rows before their titles
        // are laid out.
        waitWithFrames(() -> list.getAdapter().getItemCount() == 3 && shows(msgs, "2024年一建报名通知"), "message list");
        assertEquals("时间：2024-06-01 08:00", text(row(list, 0), R.id.content_text));
        // 0xFF666666 is the colour of an unread title; the read colour checked below is
        // 0xFF999999.
        assertEquals(0xFF666666, titleColor(list, 0));

        // A web message opens its page and is marked read on the server.
        row(list, 0).performClick();
        // started() skips any other screens launched meanwhile, so only the WebActivity intent is
        // checked here.
        Intent web = started(WebActivity.class);
        assertEquals("2024年一建报名通知", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("/files/page/notice-803.html"));
        // Polled rather than asserted, because the row only turns read after the server answers
        // the read request.
        waitWithFrames(() -> titleColor(list, 0) == 0xFF999999, "row 0 read");

        // A long press asks before deleting.
        row(list, 1).performLongClick();
        // tip_sure_text is the confirm button of this tip dialog; the deletion then goes to the
        // server.
        tapDialog("确认删除该条信息？", R.id.tip_sure_text);
        waitWithFrames(() -> list.getAdapter().getItemCount() == 2 && !shows(msgs, "直播课程更新"), "row deleted");

        // Select mode: all unread rows checked, then marked read together.
        msgs.findViewById(R.id.action_constraint_layout).performClick();
        idleFrames();
        // The bottom bar appearing is the sign that select mode is on.
        assertEquals(View.VISIBLE, msgs.findViewById(R.id.bottom_layout).getVisibility());
        msgs.findViewById(R.id.all_choose_layout).performClick();
        idleFrames();
        // After select all, the same control switches to its cancel label.
        assertEquals("取消", ((TextView) msgs.findViewById(R.id.choose_all_text)).getText().toString());
        msgs.findViewById(R.id.tv_read).performClick();
        // The bar hides only once marking has finished. Row 1 going read while the count stays 2
        // shows the marking did not delete anything.
        waitWithFrames(() -> msgs.findViewById(R.id.bottom_layout).getVisibility() == View.GONE
                && list.getAdapter().getItemCount() == 2 && titleColor(list, 1) == 0xFF999999, "all read");

        // What the server stored: reopened, the list keeps both changes.
        SystemMsgActivity again = open(SystemMsgActivity.class, null);
        // A fresh instance reloads from the server, so both the deletion and the read marks must
        // have been stored there, not only in the adapter.
        RecyclerView list2 = again.findViewById(R.id.recyclerView);
        waitWithFrames(() -> list2.getAdapter().getItemCount() == 2 && shows(again, "欢迎使用筑成教育"), "reloaded list");
        assertFalse(shows(again, "直播课程更新"));
        assertEquals(0xFF999999, titleColor(list2, 0));
        assertEquals(0xFF999999, titleColor(list2, 1));
    }

    /** A list the server cannot be reached for shows the error page. */
    @Test
    public void messagesFailedRequestShowsErrorPage() {
        TestServer.loginNewUser(app);
        // The "urlSetting" preference holds the base address every request uses. Loopback port 1
        // is a port where nothing is expected to listen, so the list request fails.
        SPUtils.getInstance("urlSetting").put("urlSetting", "http://127.0.0.1:1");
        SystemMsgActivity msgs = open(SystemMsgActivity.class, null);
        // The retry text only appears on the error page.
        waitWithFrames(() -> shows(msgs, "点击重试"), "error page");
    }

    // ------------------------------------------------------------------ job 2: settings

    /** Mobile-network switches, cache size and clearing, the server address and the update check. */
    @Test
    public void settingsSwitchesCacheAddressAndUpdate() throws Exception {
        // Glide's default disk cache folder, so the size label and the clear action both count
        // this file.
        File cache = new File(app.getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "cached.0"))) {
            // 2048 bytes puts the label in kilobytes, e.g. "2.00K" plus the main screen's
            // pictures, which the regex allows.
            out.write(new byte[2048]);
        }
        SettingActivity settings = fromMinePage("设置", SettingActivity.class);
        assertEquals("V1.0", text(settings, R.id.version_name_text));
        // The cache holds the file above and the main screen's pictures.
        assertTrue(text(settings, R.id.cache_text).matches("\\d+\\.\\d\\dK"));
        // No user is logged in here, so the logout entry stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.exit_text).getVisibility());

        settings.findViewById(R.id.download_layout).performClick();
        settings.findViewById(R.id.set_play_video_img).performClick();
        // getCreatedFromResId tells which drawable resource the switch image was last given.
        assertEquals(R.drawable.ic_switch_on, shadowOf(((ImageView) settings.findViewById(R.id.setting_switch)).getDrawable()).getCreatedFromResId());
        // Both reads default to false, so a key that was never written fails the check.
        assertTrue(app.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("load", false));
        // Both switches were turned on by the two taps above.
        assertTrue(app.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("play", false));
        settings.findViewById(R.id.setting_switch).performClick();
        assertEquals(R.drawable.ic_switch_off, shadowOf(((ImageView) settings.findViewById(R.id.setting_switch)).getDrawable()).getCreatedFromResId());
        // The default here is true, so only an explicit false written by the second tap passes.
        assertFalse(app.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("load", true));

        settings.findViewById(R.id.clear_cache_relative).performClick();
        tapDialog("您确定删除所有的缓存数据？", R.id.tip_sure_text);
        // The label is checked at once; the file's removal is polled for separately below.
        assertEquals("0M", text(settings, R.id.cache_text));
        waitWithFrames(() -> !new File(cache, "cached.0").exists(), "disk cache cleared");

        // The update check: the server has version 2, this build is 1. Once the user allows
        // installs from the app, the new package is downloaded.
        settings.findViewById(R.id.check_update_relative).performClick();
        tapDialog("检测到新版本，是否更新？", R.id.tip_sure_text);
        // Confirming the update first asks, with a result, to allow installs from this app.
        Intent allow = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.getAction());
        // The install permission and storage permissions are granted before the result arrives, so
        // the result handler can go on to the download.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(settings).receiveResult(allow, Activity.RESULT_OK, null);
        // Util.getRootPath decides where the download lands; any bytes written there count as
        // downloaded.
        File apk = new File(Util.getRootPath(app), "update/zhuchengjiaoyu.apk");
        waitWithFrames(() -> apk.length() > 0, "new version downloaded");

        // The server address is the setting's; a wrong one saved makes the next request fail.
        EditText url = settings.findViewById(R.id.et_url);
        // The field is prefilled with the address currently in use.
        assertEquals(TestServer.start(), url.getText().toString());
        url.setText("http://127.0.0.1:1");
        settings.findViewById(R.id.tv_url).performClick();
        // tv_url saves the edited field into the same preference the requests read.
        assertEquals("http://127.0.0.1:1", SPUtils.getInstance("urlSetting").getString("urlSetting"));
        settings.findViewById(R.id.check_update_relative).performClick();
        // The next request goes to the saved, unreachable address and ends in the network-error
        // toast.
        waitWithFrames(() -> "网络异常，请检查网络".equals(ShadowToast.getTextOfLatestToast()), "update check failed");
    }

    /** Logout: the server ends the session, the app forgets the user and its push tags, the main screen opens. */
    @Test
    public void settingsLogout() throws Exception {
        // The phone is kept to ask the server about this user's session after logout.
        String phone = TestServer.loginNewUser(app);
        // A tag is added so that its removal at logout can be seen in preferences.
        JPushInterface.addTags(app, 1, new HashSet<>(Collections.singletonList("intention_1")));
        SettingActivity settings = fromMinePage("设置", SettingActivity.class);
        settings.findViewById(R.id.exit_text).performClick();
        // This confirm dialog uses confirm_text, not the tip dialog's tip_sure_text.
        tapDialog("退出当前账号？", R.id.confirm_text);
        started(HomeActivity.class);
        assertFalse(Util.isLoggedIn());
        assertNull(app.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).getStringSet("tags", null));
        // 0 means the server closed the session. The helper returns -1 when the field is missing,
        // so a malformed answer fails too.
        assertEquals(0, loginState(phone));
    }

    // ------------------------------------------------------------------ job 3: sign-in

    /** The QR code the teacher scans, then the record of that sign-in. */
    @Test
    public void signInQrCodeAndRecords() throws Exception {
        TestServer.loginNewUser(app);
        // openDebug must come before init. destroy then init binds ARouter to this test's
        // Application rather than an earlier test's.
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(app);
        HomeActivity home = mainScreenOnMinePage();
        // The sign-in entry lives in the mine fragment's own view, not in its entry list.
        home.getCurrentFragment().getView().findViewById(R.id.sign_in_text_view).performClick();
        SignInActivity signIn = open(SignInActivity.class, started(SignInActivity.class));
        // Both are awaited: the bitmap posted on LiveDataBus and the image view actually showing
        // it.
        waitWithFrames(() -> LiveDataBus.get().with("qrCode", Bitmap.class).getValue() != null
                && ((ImageView) signIn.findViewById(R.id.code_image_view)).getDrawable() != null, "QR code");
        // ZXing reads the bitmap back; the payload starts with the user id and "&".
        String qr = decode(LiveDataBus.get().with("qrCode", Bitmap.class).getValue());
        assertTrue(qr.startsWith(Util.getUserId(app) + "&"));

        // The teacher's scanner (outside the app) sends the code to the server.
        HttpURLConnection scan = (HttpURLConnection) new URL(TestServer.start() + "/auth/teacher/scan_sign?qrCode="
                + URLEncoder.encode(qr, "UTF-8") + "&sectionName=" + URLEncoder.encode("一建经济精讲", "UTF-8")).openConnection();
        // The scan goes straight to the server over HttpURLConnection, outside the app's HTTP
        // stack. 200 means the server accepted it.
        assertEquals(200, scan.getResponseCode());

        // The action bar control of the sign-in screen opens the records screen.
        signIn.findViewById(R.id.action_constraint_layout).performClick();
        SignInRecordActivity records = open(SignInRecordActivity.class, started(SignInRecordActivity.class));
        RecyclerView list = records.findViewById(R.id.sign_recycler_view);
        waitWithFrames(() -> shows(records, "上课阶段：一建经济精讲"), "sign-in record");
        View first = row(list, 0);
        // Rows are numbered from 1.
        assertEquals("1", text(first, R.id.index_text_view));
        assertTrue(text(first, R.id.teacher_text_view).startsWith("授课老师："));
        // The last row is the bottom row: it shows the more image and hides the record card.
        View more = row(list, list.getAdapter().getItemCount() - 1);
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_image_view).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.sign_card_view).getVisibility());

        // The end of the list: an empty later page keeps the record and the bottom row.
        BGARefreshLayout refresh = records.findViewById(R.id.sign_refresh_layout);
        // Asks the records screen for its next page.
        refresh.beginLoadingMore();
        // Loading is taken as finished once the refresh layout's last child is hidden again.
        waitWithFrames(() -> refresh.getChildAt(refresh.getChildCount() - 1).getVisibility() == View.GONE, "empty later page");
        // Two rows: the one record plus the bottom row, so an empty page added nothing and removed
        // nothing.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.more_image_view).getVisibility());
    }

    /** A student who never signed in sees the empty page. */
    @Test
    public void signInRecordsEmpty() {
        TestServer.loginNewUser(app);
        SignInRecordActivity records = open(SignInRecordActivity.class, null);
        // A new user has no records, so the empty-page text appears.
        waitWithFrames(() -> shows(records, "暂无签到记录"), "empty page");
    }

    // ------------------------------------------------------------------ job 4: feedback, contact us

    /** Feedback with a picture: uploaded, then posted with the text; the screen thanks and closes. */
    @Test
    public void feedbackWithPicture() throws Exception {
        TestServer.loginNewUser(app);
        FeedbackActivity feedback = open(FeedbackActivity.class, null);
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("视频偶尔卡顿");
        // The counter shows the typed length, six characters, against the 300 limit.
        assertEquals("6 / 300", text(feedback, R.id.counter_text_view));

        // Storage permissions are granted before the tap, so the tap goes on to start the image
        // picker.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        feedback.findViewById(R.id.ask_camera_image).performClick();
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // Each chosen file is written first so the paths handed back point at existing files.
        ArrayList<String> chosen = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File photo = new File(app.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{1, 2, 3, 4});
            }
            chosen.add(photo.getPath());
        }
        // The picker returns its paths under "select_result"; receiveResult delivers them as if it
        // had finished.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        RecyclerView pictures = feedback.findViewById(R.id.recycler_view);
        idleFrames();
        assertEquals(2, pictures.getAdapter().getItemCount());
        // Deleting the second picture leaves one, so only one is uploaded on submit.
        row(pictures, 1).findViewById(R.id.delete_img).performClick();
        assertEquals(1, pictures.getAdapter().getItemCount());

        feedback.findViewById(R.id.submit_text).performClick();
        // tip_ok_text dismisses the thank-you dialog, which also finishes the screen.
        tapDialog("提交成功，感谢您提出的宝贵意见", R.id.tip_ok_text);
        assertTrue(feedback.isFinishing());
        String stored = TestServer.server().feedback();
        // The stored feedback is passed as the assertion message so a failure shows what the
        // server kept. A ".jpg" name inside shows the upload's result was posted with the text.
        assertTrue(stored, stored.contains("视频偶尔卡顿") && stored.contains(".jpg"));
    }

    /** The form's rules: a login and some text are needed. */
    @Test
    public void feedbackNeedsLoginAndText() {
        // No login yet, so the first submit hits the login rule even though text is present.
        FeedbackActivity feedback = open(FeedbackActivity.class, null);
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("建议");
        feedback.findViewById(R.id.submit_text).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        TestServer.loginNewUser(app);
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("   ");
        feedback.findViewById(R.id.submit_text).performClick();
        assertEquals("请输入您的意见建议", ShadowToast.getTextOfLatestToast());
    }

    /** Contact us: the hotline opens the dialer; without WeChat or Weibo their QR codes show. */
    @Test
    public void contactUs() {
        // Contact us needs no login.
        ContactUsActivity contact = fromMinePage("联系我们", ContactUsActivity.class);
        contact.findViewById(R.id.service_phone_linear).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills in the dialer, so no call permission is involved.
        assertEquals("tel:400-000-0000", dial.getDataString());

        contact.findViewById(R.id.wx_linear).performClick();
        // No app handles the first entry's intent, so its QR dialog shows instead.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "星河学堂微信公众号"));
        // With checkActivities on, Robolectric throws when no activity resolves an intent; the
        // next entry then falls back to its own QR dialog.
        shadowOf(app).checkActivities(true);
        contact.findViewById(R.id.wb_linear).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "星河学堂微博账号"));
    }

    // ------------------------------------------------------------------ job 5: push

    /** A tapped birthday push opens the greeting; closing it clears the flag the push set. */
    @Test
    public void pushOpensTheScreenItNames() {
        // The seeded student has a birthday stored on the server, which the greeting screen
        // displays.
        login(PHONE);
        // The host's player plays the greeting's asset as one second of sound.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        push("{\"type\":\"BIRTHDAY\"}");
        // Handling the push sets this flag before the greeting starts.
        assertTrue(app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("showBirthday", false));
        BirthdayActivity birthday = open(BirthdayActivity.class, started(BirthdayActivity.class));
        assertEquals("1995-06-01", text(birthday, R.id.birthday_text));
        // This image is the greeting's close button; closing resets the flag.
        birthday.findViewById(R.id.cacle_img).performClick();
        assertTrue(birthday.isFinishing());
        assertFalse(app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("showBirthday", true));

        push("{\"type\":\"CUSTOM\",\"urlTitle\":\"活动\",\"url\":\"http://example.invalid/a.html\"}");
        // A custom push opens its url in WebActivity, titled by urlTitle.
        assertEquals("活动", started(WebActivity.class).getStringExtra("title"));
    }

    /** Rules: a birthday push needs a login; in the background a push opens the main screen, which opens its page. */
    @Test
    public void pushRules() {
        push("{\"type\":\"BIRTHDAY\"}");
        // No user is logged in, so the birthday push starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // The app's own process is reported with cached importance, which the receiver treats as
        // being in the background.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        push("{\"type\":\"CUSTOM\",\"url\":\"http://example.invalid/a.html\"}");
        Intent home = started(HomeActivity.class);
        // The push type travels on the main screen's intent instead of opening the page directly.
        assertEquals("CUSTOM", home.getStringExtra("type"));
        open(HomeActivity.class, home);
        // The main screen, opened with that intent, starts the web page named by the push's url.
        assertEquals("http://example.invalid/a.html", started(WebActivity.class).getStringExtra("url"));
    }

    // ------------------------------------------------------------------ job 6: crash screen

    /** An uncaught exception opens the crash screen in a new process, whose button restarts the main screen. */
    @Test
    public void crashOpensErrorScreenThatRestarts() throws Exception {
        // The uncaught-exception handling belongs to MyApp, so the test application must be that
        // class.
        assertTrue(app instanceof MyApp);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        // join waits until the thread has died, by which time the default handler has run on it.
        crashing.join();
        Intent next = started(ErrorActivity.class);
        // The flags must be exactly these two, so the crash screen replaces the whole task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // ShadowProcess records killProcess calls; the handler ends this process after starting
        // the crash screen.
        waitWithFrames(() -> ShadowProcess.wasKilled(android.os.Process.myPid()), "the crashed process ended");

        ErrorActivity error = open(ErrorActivity.class, next);
        assertEquals("应用出错", text(error, R.id.title_text_view));
        // The reboot button starts the main screen again.
        error.findViewById(R.id.reboot_text).performClick();
        started(HomeActivity.class);
    }

    // ------------------------------------------------------------------ helpers

    private void login(String phone) {
        UserInfo user = new UserInfo();
        user.setPhone(phone);
        user.setPwd("123456");
        // The password route, so no SMS code is needed.
        user.setPwdOrSmsLogin(true);
        // An array lets the callback lambda set the flag the wait polls.
        final boolean[] in = {false};
        new LoginModel().login(app, user, callback(s -> in[0] = true));
        waitWithFrames(() -> in[0], "login");
    }

    /** The server's login state for the phone: 1 while a session is open. */
    private int loginState(String phone) throws Exception {
        final String[] answer = {null};
        // The phone is posted to the login-state endpoint; failure throws through callback's
        // onFail.
        new MyHttpUtil().getHomeData(false, app, new JSONObject().put("phone", phone), "/auth/user/login_state", callback(s -> answer[0] = s));
        waitWithFrames(() -> answer[0] != null, "login state");
        // Missing field gives -1, distinct from the 0 and 1 the server uses.
        return new JSONObject(answer[0]).optInt("loginState", -1);
    }

    /**
     * Wraps a success lambda; any failure throws AssertionError from inside the callback and so
     * fails the test.
     */
    private static OnHttpCallBack<String> callback(java.util.function.Consumer<String> onSuccess) {
        return new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                onSuccess.accept(s);
            }

            @Override
            public void onFail(String s) {
                throw new AssertionError(s);
            }
        };
    }

    /** What the push service hands the app's receiver when the user taps its notification. */
    private void push(String extra) {
        // Same action and extra JPush delivers for an opened notification; the receiver is called
        // directly on the main thread.
        new MyReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", extra));
        // Lets screens started or work posted by the receiver run before the caller checks.
        idleFrames();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume to visible, so its views can
        // be clicked at once.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Recorded so tearDown destroys it; screens not built here are never destroyed.
        opened.add(controller);
        return controller.get();
    }

    private HomeActivity mainScreenOnMinePage() {
        HomeActivity home = open(HomeActivity.class, null);
        // The mine tab swaps the current fragment; idleFrames lets that switch finish.
        home.findViewById(R.id.tab_mine).performClick();
        idleFrames();
        return home;
    }

    /** Taps the entry of the main screen's mine page and opens the screen it starts. */
    private <T extends Activity> T fromMinePage(String entry, Class<T> screen) {
        // Only the mine fragment's entry list is searched.
        RecyclerView entries = mainScreenOnMinePage().getCurrentFragment().getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < entries.getAdapter().getItemCount(); i++) {
            // Scrolling binds the row first; a row off screen has no view holder, and row() would
            // fail.
            entries.scrollToPosition(i);
            idleFrames();
            if (shows(row(entries, i), entry)) {
                row(entries, i).performClick();
                // The mine page's start only queues an intent, so the screen is built from that
                // intent here.
                return open(screen, started(screen));
            }
        }
        // Reached when no entry shows the text, naming the missing entry.
        throw new AssertionError("no entry " + entry);
    }

    /** The next started screen of the class (others started meanwhile are passed over). */
    private Intent started(Class<?> screen) {
        Intent[] found = {null};
        waitWithFrames(() -> {
            // Each call consumes an intent, so other screens read on the way are dropped. The loop
            // stops at the first match, leaving later intents queued.
            for (Intent i = shadowOf(app).getNextStartedActivity(); found[0] == null && i != null; i = shadowOf(app).getNextStartedActivity()) {
                // Intents without a component, such as the dialer's, are skipped.
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        }, screen.getSimpleName());
        return found[0];
    }

    /**
     * Converts the bitmap's ARGB pixels into ZXing's luminance input; decode throws when no QR
     * code is found.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    private static void tapDialog(String text, int buttonId) {
        // Waits until the latest dialog is showing with the expected text, so a button of an older
        // dialog is never tapped.
        waitWithFrames(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && shows(d.getWindow().getDecorView(), text);
        }, "dialog " + text);
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        // Lets whatever the tap starts, such as a request or a dismissal, get posted and run.
        idleFrames();
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A null holder means the row is not laid out; the message names its position.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static int titleColor(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns 0 instead of failing when the row is missing, so polling waits keep trying while
        // the list rebinds.
        return holder == null ? 0 : ((TextView) holder.itemView.findViewById(R.id.title_text)).getCurrentTextColor();
    }

    private static String text(Activity activity, int id) {
        // Reads the view's current text as a plain String.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return TestViews.text(row, id);
    }

    private static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View root, String text) {
        // Delegates to TestViews, which searches the given view tree for the text.
        return TestViews.shows(root, text);
    }
}
