package com.ixraria.zhuchengjiaoyu.ui.exercise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraria.zhuchengjiaoyu.R;
import com.ixraria.zhuchengjiaoyu.TestServer;
import com.ixraria.zhuchengjiaoyu.bean.TopicDataBean;
import com.ixraria.zhuchengjiaoyu.calback.OnHttpCallBack;
import com.ixraria.zhuchengjiaoyu.ui.activity.doexercise.chapterexercise.ChapterExerciseActivity;
import com.ixraria.zhuchengjiaoyu.ui.activity.home.home.HomeActivity;
import com.ixraria.zhuchengjiaoyu.util.MyHttpUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Steps the exercise tests share: sign in, open the exercise tab, wait, find and tap what is shown. */
final class ExerciseSteps {
    /**
     * Static steps only.
     */
    private ExerciseSteps() {
    }

    /** A new user registers and signs in through the app's login model, against the server stand-in. */
    static void signIn() {
        // Every test signs in as a user of its own.
        TestServer.loginNewUser(RuntimeEnvironment.getApplication());
    }

    /** The main screen with its exercise tab shown, once the subjects' statistics are in. */
    static HomeActivity exerciseTab() {
        // setup() runs create, start and resume, so the tab can take clicks.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.tab_exercise)).performClick();
        // "章节进度" appears only once the fragment has the subjects' statistics.
        waitFor(() -> find(home.getCurrentFragment().getView(), "章节进度") != null);
        return home;
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 15 s. */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is measured in wall time, because the looper's clock advances separately.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each turn advances the paused looper 20 ms so posted and delayed work runs. The
            // sleep gives real time to background threads that post their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        // Advances only the looper's clock, by 300 ms. Replies still in flight on other threads
        // are not awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The first shown TextView showing the text, else the first whose text starts with it, or null. */
    static TextView find(View view, String text) {
        // An exact match comes first, so tap(exam, "5") hits the option "5" rather than a longer
        // text that starts with 5.
        TextView same = find(view, text, true);
        return same != null ? same : find(view, text, false);
    }

    private static TextView find(View view, String text, boolean whole) {
        // Invisible and gone views are skipped along with their children. The search is
        // depth-first, with children in order.
        if (view == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            // With an empty text the prefix pass matches any TextView, which toast() uses to take
            // the first one.
            if (whole ? shown.equals(text) : shown.startsWith(text)) return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text, whole);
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
        // This consumes the intent, so a second call sees the next start. If nothing was started,
        // getComponent throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T next(Fragment from, Class<T> type) {
        // A fragment starts activities through its host activity, whose shadow records them.
        return next(from.getActivity(), type);
    }

    /** A chapter section's practice, opened as the chapter list opens it (continue where it was left). */
    static ChapterExerciseActivity practice(int topicBankId, String name) {
        // State 3: continue.
        return practice(topicBankId, name, 3);
    }

    /** The same with the chapter list's state: 1 see the answers, 2 start again, 3 continue. */
    static ChapterExerciseActivity practice(int topicBankId, String name, int state) {
        TopicDataBean bean = new TopicDataBean();
        bean.setState(state);
        bean.setTopicBankId(topicBankId);
        bean.setTopicBankType("CHAPTER");
        bean.setChapterExercise(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterExerciseActivity.class)
                .putExtra("bean", bean).putExtra("position", 1).putExtra("exerciseName", name);
        return Robolectric.buildActivity(ChapterExerciseActivity.class, intent).setup().get();
    }

    /** A finger's tap on the list row holding the text (for lists that read touches, not clicks). */
    static void touch(ViewGroup list, String text) {
        waitFor(() -> find(list, text) != null);
        View row = find(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        // getLeft and getTop are relative to the parent, which is the list, so this is the row's
        // centre in the list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, read as a tap rather than a long press
        // or a fling.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The text of the last toast (platform or utilcode), or null. */
    static String toast() {
        Toast latest = ShadowToast.getLatestToast();
        if (latest == null) return null;
        // A platform toast without a custom view keeps only its text. utilcode's toast carries a
        // view, whose first visible TextView holds the text.
        if (latest.getView() == null) return ShadowToast.getTextOfLatestToast();
        TextView text = find(latest.getView(), "");
        return text == null ? null : text.getText().toString();
    }

    /** What the server holds for the user: the data of a study request made through the app's client. */
    static String ask(String path, JSONObject body) {
        AtomicReference<String> data = new AtomicReference<>();
        // Any failure is stored with a "fail: " prefix. The wait always ends, and callers that
        // parse it as JSON then fail.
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
        // The reply is kept in an AtomicReference, since the callback may run on another thread.
        waitFor(() -> data.get() != null);
        return data.get();
    }
}
