/* Stand-in for the material components library's Snackbar (its AAR is served, but its resources clash with support library 28's in aapt; the served utilcode
 * 1.30.7's SnackbarUtils, through which ViewUtil shows its end-of-list tip, is built against it):
 * a bar holding the message (and an action) laid at the bottom of the window's content, removed
 * after its duration or on dismiss(). */
package com.google.android.material.snackbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar {
    private final ViewGroup parent;
    private final SnackbarLayout layout;
    private final TextView action;
    private final int duration;

    public static final class SnackbarLayout extends LinearLayout {
        public SnackbarLayout(Context context) {
            super(context);
        }
    }

    private Snackbar(View view, CharSequence text, int duration) {
        View content = view.getRootView().findViewById(android.R.id.content);
        parent = content instanceof ViewGroup ? (ViewGroup) content : (ViewGroup) view.getRootView();
        this.duration = duration;
        layout = new SnackbarLayout(view.getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        TextView message = new TextView(view.getContext());
        message.setText(text);
        layout.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        action = new TextView(view.getContext());
        action.setVisibility(View.GONE);
        layout.addView(action);
    }

    /** duration: -2 until dismissed, -1 short, 0 long, otherwise milliseconds. */
    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }

    public View getView() {
        return layout;
    }

    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        // Empty text or a null listener still shows it; the library hides it.
        action.setText(text);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
        return this;
    }

    public Snackbar setActionTextColor(int color) {
        action.setTextColor(color);
        return this;
    }

    public void show() {
        // Shown at once, unqueued; the library shows one bar at a time.
        parent.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (duration != -2) {
            layout.postDelayed(this::dismiss, duration == -1 ? 1500 : duration == 0 ? 2750 : duration);
        }
    }

    public void dismiss() {
        parent.removeView(layout);
    }
}
