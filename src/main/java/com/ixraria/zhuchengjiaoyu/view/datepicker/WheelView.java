/*
 * Draws a vertical picker wheel. Rows of text sit one itemHeight apart, the row nearest to scrollY
 * is centred and up to offset rows show above and below it, fading with distance. Drags change
 * scrollY directly through the GestureDetector, flings hand it to the OverScroller, and
 * computeScroll copies the scroller's position back on each frame. When a gesture ends with no
 * fling, or an animation finishes, settle either starts a short snap to the nearest row or, once
 * exactly aligned, records the new selection and tells the listener. scrollY is the state that
 * input, animation and drawing share, and clamp keeps it within 0..maxScroll.
 */
package com.ixraria.zhuchengjiaoyu.view.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * DatePicker 的滚轮：中间一行是选中项，上下各显示 offset 行，可拖动和惯性滚动，停下时对齐到最近的一项
 */
class WheelView extends android.view.View {
    /**
     * Called only from settle, when the wheel rests exactly on a row whose index differs from the
     * previous selection.
     */
    interface OnSelectedListener {
        void onSelected(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drives both flings and the 200 ms snap; computeScroll reads its position back.
     */
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private List<String> items = new ArrayList<>();
    /**
     * Index last settled on; setItems changes it without a callback, settle changes it with one.
     */
    private int selectedIndex;
    /**
     * Rows shown above and below the centre; setOffset keeps it at least 1.
     */
    private int offset = 1;
    private float lineSpaceMultiplier = 2.0f;
    /**
     * Row height in pixels, truncated to int, e.g. text 20 px tall with multiplier 2.0 gives 40.
     */
    private int itemHeight;
    /** 滚动距离：第 i 项在中间时为 i * itemHeight */
    private int scrollY;
    private int focusColor = 0xFF333333;
    private int normalColor = 0xFF999999;
    private int dividerColor = 0xFFE5E5E5;
    private boolean dividerVisible = true;
    private OnSelectedListener listener;

    WheelView(Context context) {
        super(context);
        // 16 sp converted with scaledDensity, so the text follows the user's font scale.
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any running fling or snap; returning true keeps GestureDetector
                // delivering the scroll and fling events that follow.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current one, so an upward drag raises
                // scrollY and brings later items toward the centre.
                scrollY = clamp(scrollY + (int) distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because content moves opposite to the finger; the range
                // 0..maxScroll bounds the fling.
                scroller.fling(0, scrollY, 0, (int) -velocityY, 0, 0, 0, maxScroll());
                postInvalidateOnAnimation();
                return true;
            }
        });
        // Must come after the text size is set, because the height is measured from the font
        // metrics.
        updateItemHeight();
    }

    void setItems(List<String> items, int index) {
        this.items = items;
        scroller.forceFinished(true);
        // With an empty list, min(-1, index) is then raised to 0 by max.
        selectedIndex = Math.max(0, Math.min(items.size() - 1, index));
        // Jumps straight to the row with no animation and no listener call.
        scrollY = selectedIndex * itemHeight;
        // Width depends on the longest item, so a new list needs a new measure.
        requestLayout();
        invalidate();
    }

    void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    void setOffset(int offset) {
        this.offset = Math.max(1, offset);
        requestLayout();
        invalidate();
    }

    void setLineSpaceMultiplier(float multiplier) {
        lineSpaceMultiplier = multiplier;
        updateItemHeight();
        // The old pixel position refers to the old row height, so it is derived again from the
        // selected index.
        scrollY = selectedIndex * itemHeight;
        requestLayout();
        invalidate();
    }

    void setTextColor(int focusColor, int normalColor) {
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        invalidate();
    }

    void setDivider(boolean visible, int color) {
        dividerVisible = visible;
        dividerColor = color;
        invalidate();
    }

    private void updateItemHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        itemHeight = (int) ((fm.descent - fm.ascent) * lineSpaceMultiplier);
    }

    private int maxScroll() {
        // E.g. 5 items at 40 px give 160; an empty list gives 0 rather than -40.
        return Math.max(0, (items.size() - 1) * itemHeight);
    }

    private int clamp(int y) {
        return Math.max(0, Math.min(maxScroll(), y));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width of "0000" is the minimum, so short items still get a usable width.
        float textWidth = paint.measureText("0000");
        for (String item : items) {
            textWidth = Math.max(textWidth, paint.measureText(item));
        }
        int width = resolveSize((int) textWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // 2*offset+1 rows, e.g. offset 1 and itemHeight 40 give 120 plus padding.
        int height = resolveSize(itemHeight * (2 * offset + 1) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps a scrolling parent from taking over the drag once it starts here.
        getParent().requestDisallowInterceptTouchEvent(true);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // If a fling started, computeScroll settles when it ends, so settling here only covers
        // gestures without one.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollY = clamp(scroller.getCurrY());
            if (scroller.isFinished()) {
                // Settling after a fling may start the snap, making the scroller active again;
                // when the snap ends exactly on a row, the next settle reports the selection.
                settle();
            }
            postInvalidateOnAnimation();
        }
    }

    /** 对齐到最近的一项；已对齐时确定选中项 */
    private void settle() {
        if (itemHeight == 0 || items.isEmpty()) {
            return;
        }
        // E.g. scrollY 95 with itemHeight 40: 2.375 rounds to 2, target 80, so a 200 ms snap of
        // -15 starts.
        int index = Math.round((float) scrollY / itemHeight);
        int target = index * itemHeight;
        if (target != scrollY) {
            scroller.startScroll(0, scrollY, 0, target - scrollY, 200);
            postInvalidateOnAnimation();
        } else if (index != selectedIndex) {
            selectedIndex = index;
            if (listener != null) {
                listener.onSelected(index);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerY = getPaddingTop() + contentHeight / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        if (dividerVisible) {
            paint.setColor(dividerColor);
            // The two dividers bracket the centre row, itemHeight apart.
            canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
            canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        }
        if (itemHeight == 0) {
            return;
        }
        int nearest = Math.round((float) scrollY / itemHeight);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // One extra row on each side is visited so rows entering the view mid-scroll are drawn;
        // the bounds stay inside the list.
        for (int i = Math.max(0, nearest - offset - 1); i <= Math.min(items.size() - 1, nearest + offset + 1); i++) {
            float itemCenter = centerY + i * itemHeight - scrollY;
            float distance = Math.abs(itemCenter - centerY) / itemHeight;
            // With offset 1, rows more than 1.5 rows from the centre are skipped.
            if (distance > offset + 0.5f) {
                continue;
            }
            int color = i == nearest ? focusColor : normalColor;
            // Alpha falls linearly with distance, with a floor of 20%; with offset 1, a row one
            // step away gets half the colour's alpha.
            int alpha = (int) (Color.alpha(color) * Math.max(0.2f, 1 - distance / (offset + 1)));
            paint.setColor(color);
            paint.setAlpha(alpha);
            // Shifting by half of ascent plus descent centres the glyphs vertically on itemCenter.
            canvas.drawText(items.get(i), centerX, itemCenter - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
