/*
 * Robolectric tests for behaviour several screens share: a request through MyHttpUtil reaching
 * TestServer and its answer coming back, an unknown token sending the open screen to LoginActivity
 * and clearing the stored token, and StatusLayoutManager showing one state view at a time. The
 * tests that call the server poll with waitFor, which idles the main looper between checks until a
 * condition holds or 30 seconds pass. callBack records onSuccess in answer[0] and onFail in
 * answer[1].
 */
package com.ixraria.zhuchengjiaoyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.statuslayout.StatusLayoutManager;
import com.ixraria.zhuchengjiaoyu.ui.activity.error.ErrorActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.mine.login.LoginActivity;
import com.ixraria.zhuchengjiaoyu.util.AESUtils;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;
import com.ixraria.zhuchengjiaoyu.util.SharedPreferencesUtils;
import com.ixraria.zhuchengjiaoyu.util.Util;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Server;

/** The rules the screens rest on: the server protocol, re-login, and the status layouts. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    /** A request goes out encrypted and signed as RequestUtil builds it; the answer decodes in MyStringCallback. */
    @Test
    public void requestAndAnswerRoundTripThroughTheServer() {
        TestServer.start();
        Context app = RuntimeEnvironment.getApplication();
        String[] answer = new String[2];
        new MyHttpUtil().getSmsCode(app, "13700000001", "REGISTER", "/system/sms/send", callBack(answer));
        // Either callback ends the wait; the next line then requires that it was not a failure.
        waitFor(() -> answer[0] != null || answer[1] != null);
        assertEquals(null, answer[1]);
        // the server could read the phone only from the decrypted, signature-checked body
        assertTrue(Server.lastSmsCode("13700000001").matches("\\d{6}"));
    }

    /** An unknown token answers 1005: the open screen hears "reLogin" and sends the user to log in again. */
    @Test
    public void expiredTokenSendsTheOpenScreenToLogin() {
        TestServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // The token is stored encrypted, in the same form the app reads.
        SharedPreferencesUtils.UserInfo.newInstance().setToken(AESUtils.encrypt(app, "no-such-token"));
        // Any started activity serves as the open screen that must react to the re-login.
        Activity screen = Robolectric.buildActivity(ErrorActivity.class).setup().get();
        String[] answer = new String[2];
        new MyHttpUtil().getDataSame(screen, "/auth/user/current", new JSONObject(), callBack(answer));
        // Waits until the screen has started another activity.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The stored token must read back empty after re-login.
        assertEquals("", Util.getToken(app));
    }

    /** Exactly one of content, loading, empty and error shows; tapping the error view retries. */
    @Test
    public void statusLayoutShowsOneStateAtATime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array, so the retry lambda can change the count.
        int[] retries = {0};
        StatusLayoutManager manager = StatusLayoutManager.newBuilder(activity)
                .contentView(R.layout.error_content)
                .loadingView(R.layout.loading_data_layout)
                .emptyDataView(R.layout.empty_data_layout)
                .errorView(R.layout.error_layout)
                .onRetryListener(() -> retries[0]++)
                .build();
        ViewGroup root = (ViewGroup) manager.getRootLayout();
        manager.showLoading();
        assertEquals(1, visibleChildren(root));
        // After each state change exactly one child of the root may be visible.
        manager.showEmptyData(0, "暂无数据");
        assertEquals(1, visibleChildren(root));
        TextView emptyText = root.findViewById(R.id.empty_data_text);
        assertEquals("暂无数据", emptyText.getText().toString());
        manager.showError();
        assertEquals(1, visibleChildren(root));
        // After showError, the error view is expected to be the last child.
        View error = root.getChildAt(root.getChildCount() - 1);
        assertEquals(View.VISIBLE, error.getVisibility());
        // One click must call the retry listener exactly once.
        error.performClick();
        assertEquals(1, retries[0]);
        manager.showContent();
        assertEquals(1, visibleChildren(root));
        assertNotNull(root.findViewById(R.id.reboot_text));
        // Content is expected to be the first child.
        assertEquals(View.VISIBLE, root.getChildAt(0).getVisibility());
    }

    /**
     * Both GONE and INVISIBLE children count as not shown.
     */
    private static int visibleChildren(ViewGroup root) {
        int visible = 0;
        for (int i = 0; i < root.getChildCount(); i++) {
            visible += root.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return visible;
    }

    private static OnHttpCallBack<String> callBack(String[] answer) {
        return new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // String.valueOf turns a null into "null", so even a null answer ends waitFor.
                answer[0] = String.valueOf(s);
            }

            @Override
            public void onFail(String msg) {
                answer[1] = String.valueOf(msg);
            }
        };
    }

    private static void waitFor(BooleanSupplier done) {
        // Deadline of 30 s from the first check.
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs tasks posted to the main thread, where the callbacks are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
    }
}
