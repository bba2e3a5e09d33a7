/*
 * Turns a vertical LinearLayout into two resizable panes, with the second child as a draggable
 * divider. ViewDragHelper intercepts touches, captures only that child and moves it vertically
 * within the padding; each move calls resize, which turns the divider's new top into a fixed
 * height for the first child and gives the remaining space to the last child by weight.
 * requestLayout then places the divider right below the resized first child, so the laid-out and
 * dragged positions agree.
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 上下分栏的竖直 LinearLayout：三个子控件依次是上栏、分隔条、下栏。
 * 用 ViewDragHelper 上下拖动分隔条，上栏高度跟着变，下栏占剩下的高度。
 */
public class VDHLinearLayout extends LinearLayout {
    private final ViewDragHelper dragHelper;

    public VDHLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Only the divider can be grabbed, and only when there are at least three
                // children, so pressing either pane starts no drag.
                return getChildCount() >= 3 && child == getChildAt(1);
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                int min = getPaddingTop();
                // Keeps the whole divider inside the padding: height 1000, no padding and a 20 px
                // divider give a top range of 0 to 980.
                int max = getHeight() - getPaddingBottom() - child.getHeight();
                return Math.max(min, Math.min(max, top));
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Returning the current left pins the divider horizontally.
                return child.getLeft();
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                // A nonzero range lets the helper take over a vertical move that starts on the
                // divider even when the divider has touchable children.
                return getChildCount() >= 3 && child == getChildAt(1) ? getHeight() : 0;
            }

            @Override
            public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
                resize(top);
            }
        });
    }

    /** 分隔条移到 dividerTop：上栏高度固定为它上方的空间，下栏用权重填满 */
    private void resize(int dividerTop) {
        View top = getChildAt(0);
        View divider = getChildAt(1);
        // The last child is the bottom pane, so with more than three children the ones in between
        // keep their own params.
        View bottom = getChildAt(getChildCount() - 1);
        LayoutParams topParams = (LayoutParams) top.getLayoutParams();
        LayoutParams dividerParams = (LayoutParams) divider.getLayoutParams();
        // dividerTop 400, paddingTop 10, top pane margins 0 and 5 and divider topMargin 5 give
        // 380; the floor of 0 hides the pane when the divider reaches the top.
        topParams.height = Math.max(0, dividerTop - dividerParams.topMargin - topParams.topMargin
                - topParams.bottomMargin - getPaddingTop());
        // Weight must be 0, or LinearLayout would add spare space on top of the fixed height.
        topParams.weight = 0;
        LayoutParams bottomParams = (LayoutParams) bottom.getLayoutParams();
        // Height 0 with weight 1 makes the bottom pane take exactly what is left.
        bottomParams.height = 0;
        bottomParams.weight = 1;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper intercepts once a vertical drag on the divider passes touch slop; otherwise
        // the children keep the touch.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the helper, which also ends the drag on UP or CANCEL.
        dragHelper.processTouchEvent(event);
        // 按在分隔条上时才接着处理这次触摸
        return dragHelper.getCapturedView() != null;
    }
}
