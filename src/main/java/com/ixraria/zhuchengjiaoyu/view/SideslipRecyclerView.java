/*
 * Runs swipe-to-reveal on the rows of a RecyclerView by inspecting each touch in
 * dispatchTouchEvent before normal dispatch. A mostly horizontal move past touch slop becomes
 * scrolling the row itself with scrollTo, clamped between zero and the width of its last child,
 * and on release settle animates it fully open or closed. slide is the only method that moves a
 * row; it keeps openView and a per-row status map current and fires both listeners. Taps are
 * recognised here as well and routed to onItemClick or onDeleteClick instead of to the rows' own
 * views.
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.ixraria.zhuchengjiaoyu.calback.OnItemClickListener;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 可侧滑删除的列表。
 * 每行的根布局是 ViewGroup，它的最后一个子控件是删除区域，排在行宽之外的右侧
 * （例如横向 LinearLayout：内容 match_parent，删除按钮固定宽度）。
 * 向左滑动整行，露出删除区域，最大滑动距离就是删除区域的宽度；松手时滑过一半就展开，否则收起。
 * 点击行回调 onItemClick，点击展开行的删除区域回调 onDeleteClick；同一时间只展开一行，
 * 展开时点其他地方先收起。行里的控件不要自己处理点击。
 */
public class SideslipRecyclerView extends RecyclerView {
    /** 侧滑状态：收起、正在展开、正在收起、已展开 */
    private static final int STATUS_CLOSED = 0, STATUS_OPENING = 1, STATUS_CLOSING = 2, STATUS_OPENED = 3;

    /**
     * Pixels a finger must move before a touch counts as a drag rather than a tap.
     */
    private final int touchSlop;
    /**
     * Last reported status per row; weak keys let dropped rows disappear without cleanup, and the
     * stored value lets the status listener fire only on a change.
     */
    private final Map<View, Integer> statusMap = new WeakHashMap<>();
    private OnItemClickListener onItemClickListener;
    private OnSlideChangeListener onSlideChangeListener;
    private OnStatusChangeListener onStatusChangeListener;

    /**
     * Row under the finger at ACTION_DOWN, or null when the touch began between or below rows.
     */
    private View touchView;
    /**
     * Most recently slid row whose offset is not back at zero; set and cleared only in slide.
     */
    private View openView;
    /**
     * Shared by settle and closeNow, each of which cancels the previous run, so only one row
     * animates at a time.
     */
    private ValueAnimator animator;
    /**
     * downX is reset when a drag begins, so the slide is measured from that point rather than from
     * first contact.
     */
    private float downX, downY;
    /**
     * Row offset when the drag began, so grabbing a half-open row continues from where it is.
     */
    private int startSlide;
    /**
     * dragging: this gesture is sliding a row; tap: the finger has stayed inside the slop square;
     * swallow: the gesture only closes another open row.
     */
    private boolean dragging, tap, swallow;

    public SideslipRecyclerView(Context context) {
        this(context, null);
    }

    public SideslipRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 复用的行先复位
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // A recycled row keeps its scrollX, so a row that left the screen open would
                // return open with other data; closing it also clears openView through slide.
                if (view.getScrollX() != 0) {
                    closeNow(view);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnSlideChangeListener(OnSlideChangeListener listener) {
        onSlideChangeListener = listener;
    }

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        onStatusChangeListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                tap = true;
                touchView = findChildViewUnder(downX, downY);
                // Example: row A is open and the finger lands on row B or on empty space, so
                // swallow is true; touching A itself leaves it false so A can be dragged closed or
                // its delete area tapped.
                swallow = openView != null && openView != touchView;
                if (swallow) {
                    // 有别的行展开着：这次触摸只用来收起它
                    settle(openView, 0);
                    // Without super the list and its rows never see this DOWN, and the MOVE and UP
                    // that follow are also returned early, so no scroll or click starts from it.
                    return true;
                }
                if (animator != null) {
                    // Stops any running settle, leaving that row at its current offset so it does
                    // not keep moving under the finger.
                    animator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (swallow) {
                    return true;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Once the finger leaves the slop square in either direction the gesture can no
                // longer become a tap, even if it returns.
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    tap = false;
                }
                // A drag starts only if the move is mostly horizontal, the row has a delete area
                // and the list is not scrolling; with slop 16, dx -30 and dy 10 start one, while
                // dx -30 and dy 40 do not. A null touchView gives maxSlide 0, so it never starts a
                // drag.
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                        && maxSlide(touchView) > 0 && getScrollState() == SCROLL_STATE_IDLE) {
                    dragging = true;
                    startSlide = touchView.getScrollX();
                    downX = ev.getX();
                    // The CANCEL ends whatever the list and the pressed row were tracking, such as
                    // a pressed state or a pending click.
                    cancelChildren(ev);
                }
                if (dragging) {
                    int max = maxSlide(touchView);
                    // A left move makes the difference negative, so the offset grows: startSlide
                    // 0, finger 50 px left, delete area 120 px gives scrollTo(50); the clamp stops
                    // a right drag on a closed row from going below 0.
                    slide(touchView, Math.max(0, Math.min(max, startSlide - (int) (ev.getX() - downX))));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swallow) {
                    return true;
                }
                if (dragging) {
                    int max = maxSlide(touchView);
                    // Snaps to the nearer end: with max 120 an offset of 61 opens fully and 60
                    // closes.
                    settle(touchView, touchView.getScrollX() > max / 2 ? max : 0);
                    return true;
                }
                // Only while the list reports idle, so a touch that ends during list scrolling is
                // not taken as a click.
                if (tap && touchView != null && getScrollState() == SCROLL_STATE_IDLE) {
                    // The rows' own click handling is cancelled first, so a row never runs its
                    // click alongside the callback below.
                    cancelChildren(ev);
                    performTap(touchView, ev.getX(), ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (swallow) {
                    return true;
                }
                // A cancelled drag settles the same way as a release, so a row is not left half
                // open.
                if (dragging) {
                    int max = maxSlide(touchView);
                    settle(touchView, touchView.getScrollX() > max / 2 ? max : 0);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** 让子控件和 RecyclerView 自己结束这次触摸 */
    private void cancelChildren(MotionEvent ev) {
        // A copy keeps the framework's own event unchanged; recycle returns the copy to the pool.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void performTap(View item, float x, float y) {
        int position = getChildAdapterPosition(item);
        // A row without a known adapter position ignores the tap.
        if (position == NO_POSITION) {
            return;
        }
        if (item.getScrollX() != 0) {
            // On an open row the tap is tested against the last child, the delete area laid out
            // past the row's right edge.
            View action = ((ViewGroup) item).getChildAt(((ViewGroup) item).getChildCount() - 1);
            // Converts to the row's content coordinates: row left 0, scrollX 120, width 1080, a
            // tap at x 1000 gives localX 1120, inside a delete area spanning 1080 to 1200.
            float localX = x - item.getLeft() + item.getScrollX();
            float localY = y - item.getTop();
            if (localX >= action.getLeft() && localX < action.getRight()
                    && localY >= action.getTop() && localY < action.getBottom()) {
                // The row is closed at once before onDeleteClick, so it is already reset if the
                // adapter removes or rebinds it.
                closeNow(item);
                if (onItemClickListener != null) {
                    onItemClickListener.onDeleteClick(position);
                }
            } else {
                // A tap on the content of an open row only closes it; no item click is sent.
                settle(item, 0);
            }
        } else if (onItemClickListener != null) {
            onItemClickListener.onItemClick(item, position);
        }
    }

    /** 删除区域的宽度；行不是 ViewGroup 或只有一个子控件时不能侧滑 */
    private static int maxSlide(View item) {
        // A null row also yields 0 here, which keeps the drag code from ever using a missing
        // touchView.
        if (!(item instanceof ViewGroup) || ((ViewGroup) item).getChildCount() < 2) {
            return 0;
        }
        ViewGroup group = (ViewGroup) item;
        // Read from the laid-out child, so it is 0 before the first layout and swiping is then
        // off.
        return group.getChildAt(group.getChildCount() - 1).getWidth();
    }

    /** 动画滑到 target（0 收起，最大值展开） */
    private void settle(final View item, int target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current offset, so a settle from half way covers a shorter distance in
        // the same 200 ms.
        animator = ValueAnimator.ofInt(item.getScrollX(), target);
        animator.setDuration(200);
        // Each frame goes through slide, so openView and the listeners follow the animation just
        // as they follow a finger.
        animator.addUpdateListener(a -> slide(item, (int) a.getAnimatedValue()));
        animator.start();
    }

    private void closeNow(View item) {
        if (animator != null) {
            animator.cancel();
        }
        slide(item, 0);
    }

    private void slide(View item, int slideX) {
        int old = item.getScrollX();
        // An unchanged offset fires nothing, so closeNow on a closed row has no effect.
        if (old == slideX) {
            return;
        }
        int max = maxSlide(item);
        item.scrollTo(slideX, 0);
        if (onSlideChangeListener != null && max > 0) {
            onSlideChangeListener.onSlideChange(item, max, slideX, old);
        }
        // With max 120: 0 to 50 is OPENING, 50 to 30 CLOSING, 30 to 120 OPENED, anything to 0
        // CLOSED.
        int status = slideX == 0 ? STATUS_CLOSED : slideX >= max ? STATUS_OPENED
                : slideX > old ? STATUS_OPENING : STATUS_CLOSING;
        // Returning to 0 clears openView only if it is this row, so closing another row leaves the
        // tracked one alone.
        openView = slideX == 0 ? (openView == item ? null : openView) : item;
        Integer last = statusMap.put(item, status);
        // last is null the first time a row is seen, so its first status always reaches the
        // listener; last != status unboxes and compares values.
        if (onStatusChangeListener != null && (last == null || last != status)) {
            onStatusChangeListener.onStatusChange(item, status);
        }
    }

    /**
     * Called for every offset change made by slide, but not for rows without a delete area.
     */
    public interface OnSlideChangeListener {
        /** 行滑动时回调：最大滑动距离、现在和之前的滑动距离（像素） */
        void onSlideChange(View sideslipItemLayout, int maxSlideX, int slideX, int oldSlideX);
    }

    /**
     * Called only when a row's status differs from the one last stored for it.
     */
    public interface OnStatusChangeListener {
        /** 侧滑状态变化：0 收起，1 正在展开，2 正在收起，3 已展开 */
        void onStatusChange(View view, int status);
    }
}
