/* Stand-in for the ImmersionBar library (not served): immersive status bar for an activity, a
 * fragment's activity or a dialog. init() lays the content under a transparent status bar (dark
 * icons if asked), colours the navigation bar, pushes the title bars below the status bar, and
 * with keyboardEnable keeps input fields above the soft keyboard, telling the keyboard listener
 * when it opens or closes. One instance per owner: with() returns it again until destroy(). */
package com.gyf.barlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {

    public interface OnKeyboardListener {
        void onKeyboardChange(boolean isPopup, int keyboardHeight);
    }

    private static final Map<Object, ImmersionBar> BARS = new WeakHashMap<>();
    /** Views already moved below the status bar, so a second init() does not move them again. */
    private static final Map<View, Boolean> FITTED = new WeakHashMap<>();

    private final Object owner;
    private final Activity activity;
    private final Window window;
    private int navigationBarColorRes;
    private boolean transparentNavigationBar;
    private boolean darkFont;
    private boolean keyboardEnable;
    private int keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    private OnKeyboardListener keyboardListener;
    private View titleBar;
    private View titleBarMarginTop;
    private View statusBarView;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher;

    private ImmersionBar(Object owner, Activity activity, Window window) {
        this.owner = owner;
        this.activity = activity;
        this.window = window;
    }

    private static synchronized ImmersionBar get(Object owner, Activity activity, Window window) {
        ImmersionBar bar = BARS.get(owner);
        if (bar == null) {
            bar = new ImmersionBar(owner, activity, window);
            BARS.put(owner, bar);
        }
        return bar;
    }

    public static ImmersionBar with(Activity activity) {
        return get(activity, activity, activity.getWindow());
    }

    public static ImmersionBar with(Fragment fragment) {
        Activity activity = fragment.getActivity();
        return get(fragment, activity, activity.getWindow());
    }

    public static ImmersionBar with(Fragment fragment, Dialog dialog) {
        return get(dialog, fragment.getActivity(), dialog.getWindow());
    }

    /**
     * Does nothing in this stub, because init() makes the status bar transparent on every call.
     * The library records the transparent colour in its settings here.
     */
    public ImmersionBar transparentStatusBar() {
        return this;
    }

    public ImmersionBar transparentBar() {
        transparentNavigationBar = true;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        darkFont = isDarkFont;
        return this;
    }

    public ImmersionBar navigationBarColor(int navigationBarColorRes) {
        this.navigationBarColorRes = navigationBarColorRes;
        transparentNavigationBar = false;
        return this;
    }

    /** Only changes KitKat's navigation bar, which this platform does not have. */
    public ImmersionBar navigationBarWithKitkatEnable(boolean enable) {
        return this;
    }

    public ImmersionBar titleBar(View view) {
        titleBar = view;
        return this;
    }

    public ImmersionBar titleBarMarginTop(View view) {
        titleBarMarginTop = view;
        return this;
    }

    /** view stands in for the status bar: it gets the status bar's height. */
    public ImmersionBar statusBarView(View view) {
        statusBarView = view;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    /** A WindowManager.LayoutParams SOFT_INPUT_* mode, used when keyboardEnable is on. */
    public ImmersionBar keyboardMode(int mode) {
        keyboardMode = mode;
        return this;
    }

    public ImmersionBar setOnKeyboardListener(OnKeyboardListener listener) {
        keyboardListener = listener;
        return this;
    }

    public void init() {
        if (window == null) {
            return;
        }
        // The library falls back to translucent flags and a painted status bar view on KitKat.
        // This stub's init() always uses the API 21 window bar colours and flags.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (transparentNavigationBar) {
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (navigationBarColorRes != 0) {
            window.setNavigationBarColor(ContextCompat.getColor(activity, navigationBarColorRes));
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Here dark icons come only from SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which the platform
        // honours from API 23. The library also tries vendor-specific ways on some older systems.
        flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);

        int statusBarHeight = statusBarHeight();
        if (titleBar != null && FITTED.put(titleBar, true) == null) {
            ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
            // Only a fixed height grows by the status bar height; a WRAP_CONTENT or MATCH_PARENT
            // title bar gets just the extra top padding. The library instead measures such a view
            // after layout and sets its height.
            if (lp != null && lp.height > 0) {
                lp.height += statusBarHeight;
                titleBar.setLayoutParams(lp);
            }
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
        if (titleBarMarginTop != null && FITTED.put(titleBarMarginTop, true) == null
                && titleBarMarginTop.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleBarMarginTop.getLayoutParams();
            lp.topMargin += statusBarHeight;
            titleBarMarginTop.setLayoutParams(lp);
        }
        if (statusBarView != null && statusBarView.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
            lp.height = statusBarHeight;
            statusBarView.setLayoutParams(lp);
        }
        if (keyboardEnable || keyboardListener != null) {
            watchKeyboard();
        }
    }

    private int statusBarHeight() {
        Resources res = window.getContext().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * The content is laid out full screen, so the window no longer resizes for the keyboard: the
     * visible part of the window tells its height, and the content gets as much bottom padding.
     */
    private void watchKeyboard() {
        if (keyboardEnable) {
            window.setSoftInputMode(keyboardMode);
        }
        if (keyboardWatcher != null) {
            return;
        }
        View decor = window.getDecorView();
        View content = decor.findViewById(android.R.id.content);
        int paddingBottom = content == null ? 0 : content.getPaddingBottom();
        boolean[] popup = {false};
        keyboardWatcher = () -> {
            Rect visible = new Rect();
            decor.getWindowVisibleDisplayFrame(visible);
            int keyboardHeight = Math.max(0, decor.getRootView().getHeight() - visible.bottom);
            boolean isPopup = keyboardHeight > decor.getRootView().getHeight() / 5;
            if (isPopup == popup[0]) {
                return;
            }
            popup[0] = isPopup;
            boolean pan = (keyboardMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                    == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
            if (keyboardEnable && !pan && content != null) {
                content.setPadding(content.getPaddingLeft(), content.getPaddingTop(),
                        content.getPaddingRight(), paddingBottom + (isPopup ? keyboardHeight : 0));
            }
            if (keyboardListener != null) {
                keyboardListener.onKeyboardChange(isPopup, isPopup ? keyboardHeight : 0);
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
    }

    public void destroy() {
        if (keyboardWatcher != null && window != null) {
            window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
            keyboardWatcher = null;
        }
        synchronized (ImmersionBar.class) {
            BARS.remove(owner);
        }
    }
}
