package com.ixraria.zhuchengjiaoyu.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.util.NoDoubleClick;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;

/** What the account tests do on a screen: type, tap, read, wait for the server's answer. */
final class Screens {
    private Screens() {
    }

    /** The main screen on its "mine" tab, as the launcher's path reaches it. */
    static HomeActivity minePage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks, then lets the main looper run (ButterKnife's click debounce re-arms there). A user's
     * taps are seconds apart: the app's NoDoubleClick first forgets the previous one.
     */
    static void click(View root, int id) {
        // This has to run before the tap. Once the tap has happened, resetting the debounce cannot
        // help it.
        NoDoubleClick.isFastClick(View.NO_ID);
        // performClick returns true only when a click listener ran. A view with no listener fails
        // here instead of doing nothing.
        assertTrue(root.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest toast's text: the custom tip's text_view, utilcode's toast message, or a plain toast's text. */
    static String toast() {
        // Null when no toast has been shown since Robolectric last reset its state.
        if (ShadowToast.getLatestToast() == null) return null;
        View view = ShadowToast.getLatestToast().getView();
        // The custom tip's text_view is looked up first. android.R.id.message is the fallback, and
        // the plain toast text is used only when neither view exists.
        TextView tip = view == null ? null : view.findViewById(R.id.text_view);
        if (tip == null && view != null) tip = view.findViewById(android.R.id.message);
        return tip != null ? tip.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Taps the button that sends an SMS code to phone, waits until the server has sent a new one and
     * the app has shown its answer ("验证码已发送"), and returns the code.
     */
    static String newCode(View root, int id, String phone) {
        // Saved so that a code left from an earlier send to the same phone cannot satisfy the
        // wait.
        String old = Server.lastSmsCode(phone);
        // The count must rise as well. Otherwise an earlier "验证码已发送" toast would already match.
        int toasts = ShadowToast.shownToastCount();
        click(root, id);
        waitUntil(() -> Server.lastSmsCode(phone) != null && !Server.lastSmsCode(phone).equals(old)
                && ShadowToast.shownToastCount() > toasts && "验证码已发送".equals(toast()));
        return Server.lastSmsCode(phone);
    }

    /** The message of the CustomDialogTip on top, or null when another dialog or none shows. */
    static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so isShowing is checked. A dialog without
        // tip_msg_text also gives null.
        TextView msg = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tip_msg_text);
        return msg == null ? null : msg.getText().toString();
    }

    /** Closes the CustomDialogTip on top with its button. */
    static void closeTip() {
        // Precondition: a dialog has been shown. With none, this throws a NullPointerException.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tip_ok_text);
    }

    /** Waits for the next screen started from this one and checks which it is. */
    static Intent assertOpened(Activity from, Class<? extends Activity> screen) {
        // The array lets the lambda keep the intent. getNextStartedActivity takes it off the
        // queue, so it cannot be fetched a second time.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Runs one request of the app's own classes and waits for its answer; a failure throws. */
    static String answer(Consumer<OnHttpCallBack<String>> request) {
        // Slot 0 holds the success and slot 1 the failure. String.valueOf turns a null answer into
        // "null", so even that ends the wait.
        String[] answer = new String[2];
        request.accept(new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                answer[0] = String.valueOf(s);
            }

            @Override
            public void onFail(String msg) {
                answer[1] = String.valueOf(msg);
            }
        });
        waitUntil(() -> answer[0] != null || answer[1] != null);
        // If both callbacks ran, the failure wins.
        if (answer[1] != null) throw new AssertionError(answer[1]);
        return answer[0];
    }

    static void waitUntil(BooleanSupplier condition) {
        // The condition is checked before any idle, so a condition that is already true returns
        // without running the looper. The limit is 30 s.
        for (long end = System.currentTimeMillis() + 30_000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; latest toast: " + toast());
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause gives background request threads time to post their results to the
                // main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
