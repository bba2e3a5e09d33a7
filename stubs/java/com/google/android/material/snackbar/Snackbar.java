/* Stand-in for the material library's Snackbar (not served), which utilcode 1.30.7's
 * SnackbarUtils calls for ViewUtil.loadSnackBar: make() puts a bar holding the message at the
 * bottom of the window's content frame (else of the nearest FrameLayout above the view), show()
 * adds it and takes it away again after the duration. */
package com.google.android.material.snackbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar {
    private final ViewGroup parent;
    private final SnackbarLayout view;
    private final int duration;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new SnackbarLayout(parent.getContext());
        TextView message = new TextView(parent.getContext());
        message.setText(text);
        view.addView(message);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup fallback = null;
        for (ViewParent v = view instanceof ViewGroup ? (ViewGroup) view : view.getParent(); v instanceof ViewGroup; v = v.getParent()) {
            if (v instanceof FrameLayout) {
                if (((View) v).getId() == android.R.id.content) return new Snackbar((ViewGroup) v, text, duration);
                if (fallback == null) fallback = (ViewGroup) v;
            }
        }
        return new Snackbar(fallback != null ? fallback : (ViewGroup) view.getRootView(), text, duration);
    }

    public View getView() {
        return view;
    }

    /** -2 stays until taken away, -1 is short (1.5 s), 0 long (2.75 s), else milliseconds. */
    public void show() {
        parent.addView(view);
        if (duration != -2) {
            view.postDelayed(() -> parent.removeView(view), duration == -1 ? 1500 : duration == 0 ? 2750 : duration);
        }
    }

    public static final class SnackbarLayout extends LinearLayout {
        public SnackbarLayout(Context context) {
            super(context);
        }
    }
}
