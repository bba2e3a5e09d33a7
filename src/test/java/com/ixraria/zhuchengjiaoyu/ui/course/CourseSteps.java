package com.ixraria.zhuchengjiaoyu.ui.course;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Steps the course tests share: wait on the main looper, read and tap what is shown, the study record. */
final class CourseSteps {
    /**
     * Static, so closeAll reaches every screen opened through open; it is cleared after each
     * close.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private CourseSteps() {
    }

    /** Opens the screen as the app would start it (created, started, resumed). */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() creates, starts and resumes the screen.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /**
     * Closes the screens the test opened: a screen left open would still hear the app's events (such as
     * "reLogin") in the tests that follow.
     */
    static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            try {
                // Pause, stop and destroy follow the lifecycle order.
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // closed by the test itself
            }
        }
        OPENED.clear();
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 15 s. */
    static void waitFor(BooleanSupplier condition) {
        // The limit counts wall-clock time. Each round moves the looper clock 20 ms and sleeps 10
        // ms of real time, so background threads can progress.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews under the view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE (GONE or INVISIBLE) hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Texts come in depth-first order.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The shown TextView with this text (first found), or null. */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares any CharSequence, spanned text too, by content.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the list row (the item view under the RecyclerView) that shows the text. */
    static void tapRow(View root, String text) {
        // Idling first lets pending posts, such as adapter updates, land before the search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View v = find(root, text);
        // Precondition: the text must sit inside a RecyclerView row; otherwise the climb ends in
        // an exception rather than this message.
        if (v == null) throw new AssertionError("not shown: " + text);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }

    /** The user's study record on the server: /member/media/study through the app's own HTTP client. */
    static JSONObject studyRecord(Context context, int mediaId) throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        new MyHttpUtil().getDataNotSame(false, context, "/member/media/study", "/member/media/study", new JSONObject(),
                new OnHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        body.set(s);
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failed request ends the wait with an empty list, so the result is
                        // null.
                        body.set("[]");
                    }
                });
        waitFor(() -> body.get() != null);
        JSONArray records = new JSONArray(body.get());
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).getInt("mediaId") == mediaId) return records.getJSONObject(i);
        }
        return null;
    }
}
