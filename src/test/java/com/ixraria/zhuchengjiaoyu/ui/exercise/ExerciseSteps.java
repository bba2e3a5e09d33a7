package com.ixraria.zhuchengjiaoyu.ui.exercise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.TestServer;
import com.ixraria.zhuchengjiaoyu.bean.UserInfo;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.ui.fragment.mine.login.LoginModel;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Steps the exercise tests share: sign in, open the exercise tab, wait, find and tap what is shown. */
final class ExerciseSteps {
    private ExerciseSteps() {
    }

    /** The demo user (subjects 11, 12 and 31 bought) signs in through the app's login model. */
    static void signIn() {
        TestServer.start();
        UserInfo user = new UserInfo();
        user.setPhone("13800138000");
        user.setPwd("123456");
        user.setPwdOrSmsLogin(true);
        AtomicReference<String> result = new AtomicReference<>();
        new LoginModel().login(RuntimeEnvironment.getApplication(), user, new OnHttpCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                result.set("ok");
            }

            @Override
            public void onFail(String msg) {
                result.set(msg);
            }
        });
        waitFor(() -> result.get() != null);
        assertEquals("ok", result.get());
    }

    /** The main screen with its exercise tab shown, once the subjects' statistics are in. */
    static HomeActivity exerciseTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.tab_exercise)).performClick();
        waitFor(() -> find(home.getCurrentFragment().getView(), "章节进度") != null);
        return home;
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 15 s. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The first shown TextView whose text starts with the text, or null. */
    static TextView find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Waits for the text to be shown, then taps it (or the list row holding it). */
    static void tap(View root, String text) {
        waitFor(() -> find(root, text) != null);
        View v = find(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The activity the given one (or one of its fragments) started last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T next(Fragment from, Class<T> type) {
        return next(from.getActivity(), type);
    }

    /** What the server holds for the user: the data of a study request made through the app's client. */
    static String ask(String path, JSONObject body) {
        AtomicReference<String> data = new AtomicReference<>();
        new MyHttpUtil().getDataNotSame(false, RuntimeEnvironment.getApplication(), "/member/topic/study", path, body,
                new OnHttpCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        data.set(s);
                    }

                    @Override
                    public void onFail(String msg) {
                        data.set("fail: " + msg);
                    }
                });
        waitFor(() -> data.get() != null);
        return data.get();
    }
}
