/*
 * Hosts a caller-supplied live layout inside a system overlay window. The constructor adds the
 * layout and a close icon, then immediately attaches itself to the WindowManager using the given
 * or default LayoutParams. Dragging works by intercepting touches once the finger moves past the
 * touch slop, then shifting wmParams.x/y by the raw-coordinate distance from the down point.
 * wmParams is shared with callers through getWmParams() and updateContainer(), so a later window
 * can reopen at the last position and size. Callers detach the layout with removeView() and close
 * the window with quit().
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixraria.zhuchengjiaoyu.R;

/**
 * 直播的悬浮小窗：把视频或文档区域放进一个浮在上层的窗口（需要悬浮窗权限），右上角有关闭按钮，可拖动。
 * removeView() 把放进来的区域取出，quit() 关闭窗口。
 */
public class LiveFloatingView extends FrameLayout {
    private final WindowManager windowManager;
    private final ViewGroup mLiveLayout;
    /**
     * The current window position and size; the drag code edits this object in place.
     */
    private WindowManager.LayoutParams wmParams;
    private final ImageView closeImage;
    private final int touchSlop;
    /**
     * The finger's raw position and the window's position at ACTION_DOWN; every move is measured
     * relative to these.
     */
    private float downRawX, downRawY;
    private int downX, downY;
    private boolean dragging;

    /**
     * @param liveLayout 放进悬浮窗的区域，不能有父布局
     * @param params     上一个悬浮窗的位置和大小，null 时用默认的
     */
    public LiveFloatingView(Context context, ViewGroup liveLayout, WindowManager.LayoutParams params) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLiveLayout = liveLayout;
        wmParams = params != null ? params : defaultParams();

        int border = dp(2);
        // The 2dp padding on a black background leaves a thin black border around the content, and
        // it changes the passed-in layout itself.
        liveLayout.setPadding(border, border, border, border);
        liveLayout.setBackgroundColor(Color.BLACK);
        // addView throws an IllegalStateException if liveLayout is still attached to another
        // parent.
        addView(liveLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        closeImage = new ImageView(context);
        closeImage.setImageResource(R.drawable.ic_delete_white);
        closeImage.setPadding(dp(4), dp(4), dp(4), dp(4));
        // Added after the live layout so it draws on top, in the top-end corner.
        addView(closeImage, new LayoutParams(dp(28), dp(28), Gravity.TOP | Gravity.END));

        // The window is attached inside the constructor, so creating this view already shows it.
        // Without overlay permission this call throws.
        windowManager.addView(this, wmParams);
    }

    private WindowManager.LayoutParams defaultParams() {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        // Apps on API 26 and later cannot use TYPE_PHONE for overlays, so TYPE_APPLICATION_OVERLAY
        // is used there.
        p.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // NOT_FOCUSABLE lets key input go to the window behind; NO_LIMITS allows the window to be
        // positioned partly off screen.
        p.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        p.format = PixelFormat.TRANSLUCENT;
        p.gravity = Gravity.TOP | Gravity.START;
        p.width = dp(192);
        p.height = dp(108);
        p.x = 180;
        p.y = 600;
        return p;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: dp(28) at density 2.625 is 73.5 + 0.5, which gives 74.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 关闭按钮的点击事件 */
    public void setImgClick(OnClickListener listener) {
        closeImage.setOnClickListener(listener);
    }

    public WindowManager.LayoutParams getWmParams() {
        return wmParams;
    }

    public ViewGroup getmLiveLayout() {
        return mLiveLayout;
    }

    /** 按新的位置和大小更新窗口 */
    public void updateContainer(WindowManager.LayoutParams params) {
        // Stores the params even when the view is detached, so getWmParams() returns them either
        // way.
        wmParams = params;
        if (isAttachedToWindow()) {
            windowManager.updateViewLayout(this, params);
        }
    }

    /** 把放进来的区域从悬浮窗取出，以便放回页面 */
    public void removeView() {
        // Calls ViewGroup.removeView(View), which leaves the close icon and the overlay window in
        // place.
        removeView(mLiveLayout);
    }

    /** 关闭悬浮窗 */
    public void quit() {
        if (isAttachedToWindow()) {
            // Immediate removal tears the window down synchronously. The attached check stops a
            // second quit() from removing it again.
            windowManager.removeViewImmediate(this);
        }
    }

    // 手指移动超过 touchSlop 时接管触摸，拖动整个窗口
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                downX = wmParams.x;
                downY = wmParams.y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Recomputed on every move, so dragging turns true once the finger is farther than
                // touchSlop from the down point. For example, a 6px by 8px offset is a 10px
                // distance.
                dragging = Math.hypot(ev.getRawX() - downRawX, ev.getRawY() - downRawY) > touchSlop;
                break;
            default:
                break;
        }
        // Returning true takes the gesture away from the child views, such as the close icon, and
        // sends the rest of it to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN keeps the following events coming here when no child handles the
                // touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The new position is the window's down-time position plus the finger's total raw
                // movement, so the window tracks the finger without accumulating drift.
                wmParams.x = downX + (int) (event.getRawX() - downRawX);
                wmParams.y = downY + (int) (event.getRawY() - downRawY);
                updateContainer(wmParams);
                return true;
            default:
                // UP and CANCEL end the drag.
                dragging = false;
                return true;
        }
    }
}
