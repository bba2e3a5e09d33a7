/*
 * ProgressBar that replaces the default drawing with a line split by its percentage text.
 * onMeasure sets the height to the taller of the bar and the text. onDraw places the reached line,
 * the label and the remaining line from left to right within the padding. The max is set to 100 in
 * the constructor, though setMax can still change it later.
 */
package com.ixraria.zhuchengjiaoyu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.ixraria.zhuchengjiaoyu.R;

/**
 * 带数字的水平进度条：已完成段、百分比文字、未完成段依次排成一行
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float textOffset;

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        float density = getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        textOffset = 6 * density;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        setMax(100);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The content height is the larger of the 2dp bar and the text's ascent-to-descent height,
        // rounded up.
        int content = (int) Math.ceil(Math.max(barHeight, paint.descent() - paint.ascent()));
        int height = resolveSize(content + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Integer division truncates, so progress 2 of max 3 gives 66%. Math.max guards against a
        // zero max.
        String text = getProgress() * 100 / Math.max(1, getMax()) + "%";
        float textWidth = paint.measureText(text);
        float available = right - left - textWidth - 2 * textOffset;
        // Only the width left after the text and its two gaps is scaled by progress, so at 100%
        // the text still ends at the right padding. For example, a 300px span with 40px text and
        // 12px gaps leaves 236px available, and 50% puts the reached end at left+118.
        float reachedEnd = left + Math.max(0, available) * getProgress() / Math.max(1, getMax());

        paint.setStrokeWidth(barHeight);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.themeColor));
        if (reachedEnd > left) {
            canvas.drawLine(left, centerY, reachedEnd, centerY, paint);
        }
        canvas.drawText(text, reachedEnd + textOffset, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        float unreachedStart = reachedEnd + textWidth + 2 * textOffset;
        // Skipped when the text already reaches the right edge, as it does at 100%.
        if (unreachedStart < right) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.c2c2c2));
            canvas.drawLine(unreachedStart, centerY, right, centerY, paint);
        }
    }
}
