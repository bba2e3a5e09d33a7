/*
 * Checks the work HomeActivity does at start, and the mine tab's entries, under Robolectric with
 * the test server started before each test. Tests build the activity, then poll for fragments
 * found by tag or for values written to shared preferences and files, and follow taps to the
 * intents they start. For a logged-in user, the login helper calls LoginModel directly and polls
 * until its callback reports success, all before the activity is built. The private shows walks a
 * view tree looking for an exact text match.
 */
package com.ixraria.zhuchengjiaoyu.ui.activity.home;

import static com.ixraria.zhuchengjiaoyu.TestViews.idle;
import static com.ixraria.zhuchengjiaoyu.TestViews.text;
import static com.ixraria.zhuchengjiaoyu.TestViews.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.TestServer;
import com.ixraria.zhuchengjiaoyu.bean.UserInfo;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.LoginActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.myquestion.MyQuestionActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.personalcenter.PersonalCenterActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.setting.SettingActivity;
import com.ixraria.zhuchengjiaoyu.ui.fragment.home.UpdateVerFragment;
import com.ixraria.zhuchengjiaoyu.ui.fragment.mine.MineFragment;
import com.ixraria.zhuchengjiaoyu.ui.fragment.mine.login.LoginModel;
import com.ixraria.zhuchengjiaoyu.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The main screen's own work: the version check and update download, the advert cache, and for a
 * logged-in user the push tags and the unconfirmed-order prompt; the mine tab's entries.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestServer.start();
    }

    /** A newer version on the server is offered; updating downloads the installer. */
    @Test
    public void newVersionIsOfferedAndDownloaded() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The update prompt is added as a fragment only after the version check answers, so the
        // test polls for its tag.
        waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("UpdateVerFragment") != null, "update prompt");
        UpdateVerFragment prompt = (UpdateVerFragment) home.getSupportFragmentManager().findFragmentByTag("UpdateVerFragment");
        idle();
        View dialog = prompt.getView();
        // The version name and the release notes come from the server's version record.
        assertEquals("最新版本：蓝鲸课堂1.1.0", text(dialog, R.id.title_text_view));
        assertEquals("1. 新增每日一练日历", text(dialog, R.id.content_text_view));
        // The advert of the server was cached for the next start's splash.
        waitUntil(() -> app.getSharedPreferences("ad", Context.MODE_PRIVATE).getString("title", "").equals("新学期优惠"), "advert cached");

        // Accepting removes the prompt and starts downloading to update/zhuchengjiaoyu.apk under
        // the app's root path; a non-empty file means data arrived.
        dialog.findViewById(R.id.positive_text_view).performClick();
        idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("UpdateVerFragment"));
        File apk = new File(Util.getRootPath(app), "update/zhuchengjiaoyu.apk");
        waitUntil(() -> apk.length() > 0, "installer downloaded");
    }

    /** The mine tab: a guest's user line opens the login; each entry opens its screen. */
    @Test
    public void mineTabOpensItsEntries() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tab tap replaces the current fragment, and idle lets the pending transaction run.
        home.findViewById(R.id.tab_mine).performClick();
        idle();
        assertTrue(home.getCurrentFragment() instanceof MineFragment);
        View mine = home.getCurrentFragment().getView();
        assertEquals("登录/注册", text(mine, R.id.user_text_view));
        mine.findViewById(R.id.user_text_view).performClick();
        // For a guest, the user line starts the login screen instead of the personal center.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        RecyclerView entries = mine.findViewById(R.id.recycler_view);
        // The entries sit at fixed positions: row 5 is the contact entry with its separator
        // visible, and row 2 is the questions entry.
        assertEquals(9, entries.getAdapter().getItemCount());
        View contact = entries.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("联系我们", text(contact, R.id.title_text));
        assertEquals(View.VISIBLE, contact.findViewById(R.id.line_text).getVisibility());
        View questions = entries.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("我的答疑", text(questions, R.id.title_text));
        questions.performClick();
        assertEquals(MyQuestionActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Row 7 may lie below the area that is laid out; scrolling to it and idling binds it so
        // that its holder is not null.
        entries.scrollToPosition(7);
        idle();
        entries.findViewHolderForAdapterPosition(7).itemView.performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Recreated (as on rotation) with the mine tab open: the mine page alone shows, not the restored pages beside new ones. */
    @Test
    public void recreatedMainScreenShowsOneTab() {
        // setup brings the activity to resumed, and recreate later destroys it and rebuilds it
        // from its saved state, as a rotation does.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.get().findViewById(R.id.tab_mine).performClick();
        idle();
        controller.recreate();
        idle();
        HomeActivity home = controller.get();
        assertTrue(home.getCurrentFragment() instanceof MineFragment);
        // Counts only the fragments in the container that are not hidden; exactly one means the
        // restored mine page is not shown beside a newly added page.
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fragment_container && !f.isHidden()).count());
    }

    /** A logged-in user: push tags from the bought intentions, the unconfirmed order to confirm. */
    @Test
    public void loggedInUserGetsTagsAndOrderPrompt() {
        // The account is logged in before the activity is built, so that its start sees a
        // logged-in user.
        login("13800138000", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("OrderInfoDialogFragment") != null, "order prompt");
        DialogFragment order = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("OrderInfoDialogFragment");
        idle();
        assertTrue(shows(order.getDialog().getWindow().getDecorView(), "1280（元）"));
        // The tags set is written under the tags key once the bought intentions arrive; intentions
        // 1 and 3 give intention_1 and intention_3.
        waitUntil(() -> app.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).contains("tags"), "push tags");
        assertEquals(new HashSet<>(Arrays.asList("intention_1", "intention_3")),
                app.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).getStringSet("tags", null));

        home.findViewById(R.id.tab_mine).performClick();
        idle();
        View mine = home.getCurrentFragment().getView();
        // A logged-in user's line shows the phone number, and tapping it opens the personal center
        // instead of the login screen.
        assertEquals("13800138000", text(mine, R.id.user_text_view));
        mine.findViewById(R.id.user_text_view).performClick();
        assertEquals(PersonalCenterActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    private void login(String phone, String password) {
        UserInfo user = new UserInfo();
        user.setPhone(phone);
        user.setPwd(password);
        user.setPwdOrSmsLogin(true);
        // A one-element array, so that the callback can set the flag that the polling lambda
        // reads.
        final boolean[] in = {false};
        new LoginModel().login(app, user, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                in[0] = true;
            }

            @Override
            public void onFail(String s) {
                // A failed login raises an AssertionError carrying the message that onFail
                // received.
                throw new AssertionError(s);
            }
        });
        waitUntil(() -> in[0], "login");
    }


    /**
     * Depth-first search that returns true at the first TextView whose whole text equals text, so
     * 1280（元） must match a view's entire text and not just part of it; a view that is neither a
     * TextView nor a ViewGroup gives false.
     */
    private static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }


}
