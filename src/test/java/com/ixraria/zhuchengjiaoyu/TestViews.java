/*
 * Looks up views under a root by exact shown text, by class or by id, and steps Robolectric's main
 * looper so that posted work runs. The waits alternate one looper step with a check of the
 * condition, sleep 20 ms of wall time between rounds, and fail with an AssertionError after 30
 * seconds. waitWithFrames differs only in advancing the looper's clock 20 ms per round, so delayed
 * posts and frames also run.
 */
package com.ixraria.zhuchengjiaoyu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the screen tests look for on screen, and the wait for answers that arrive on the main looper. */
public final class TestViews {

    private TestViews() {
    }

    /**
     * Throws if the id is missing (the lookup returns null) or the view is no TextView. EditTexts
     * count, so typed input is read back.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    public static View find(View root, String text) {
        // Pre-order, depth-first search: the first match wins, the text must be equal exactly, and
        // a match that is hidden or has a hidden ancestor is skipped.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs only what is already due, leaving the clock where it is, unlike idleFrames.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what is due on the main thread, and the frames of the next 20 ms. */
    public static void idleFrames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    public static void waitUntil(BooleanSupplier condition, String what) {
        waitUntil(TestViews::idle, condition, what);
    }

    /** waitUntil for screens that draw as they wait (frames run between the checks). */
    public static void waitWithFrames(BooleanSupplier condition, String what) {
        waitUntil(TestViews::idleFrames, condition, what);
    }

    private static void waitUntil(Runnable idle, BooleanSupplier condition, String what) {
        long deadline = System.currentTimeMillis() + 30_000;
        // Idling before each check lets an already true condition pass after one step, and the
        // check comes before the deadline test so the last step still counts.
        while (true) {
            idle.run();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
