/*
 * Draws a ring progress indicator: each redraw strokes a full grey track circle, then a
 * theme-coloured arc covering value/maxValue of the circle, starting at the top and going
 * clockwise. The setters only store the number and call invalidate, so onDraw recomputes the
 * geometry from the current size and padding every time.
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.ixraria.zhuchengjiaoyu.R;

/**
 * 答题结果的圆环进度：灰色底环上从12点钟方向顺时针画出 value/maxValue 的彩色圆弧
 */
public class CircleProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float ringWidth;
    private float maxValue = 100;
    private float value;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ring is 8dp thick and is converted to pixels once, so density 2 gives a 16px stroke.
        ringWidth = 8 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(ringWidth);
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so subtracting ringWidth keeps half a stroke
        // inside on each side. For example, a 100x120 px inner area with a 16px ring gives size 84
        // and radius 42, and the stroke then reaches 50px from the centre, just touching the
        // padding.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - ringWidth;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.c2c2c2));
        canvas.drawArc(oval, 0, 360, false, paint);
        // 最大值为0时不画进度；超过最大值按满圈画
        float fraction = maxValue > 0 ? Math.max(0, Math.min(1, value / maxValue)) : 0;
        if (fraction > 0) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.themeColor));
            // A start angle of -90 is twelve o'clock, so a value of 30 out of 100 sweeps 108
            // degrees clockwise.
            canvas.drawArc(oval, -90, 360 * fraction, false, paint);
        }
    }
}
