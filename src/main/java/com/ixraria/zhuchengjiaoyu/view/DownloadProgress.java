/*
 * Draws a pill-shaped download button whose look is set by four public state methods, all of which
 * funnel into show(). show() stores the text, progress and finished flag and requests a redraw.
 * onDraw paints a translucent theme-coloured fill clipped to the progress width when progress is
 * above 0, then the outline (theme colour, or grey once finished), then the centred text. The
 * state methods can be called in any order; the last call wins.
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
 * 资料下载按钮：圆角边框内显示状态文字，下载中时按进度从左向右填充并显示百分比
 */
public class DownloadProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private String text = "下载";
    /** 下载中的进度 0-100，-1 表示不在下载中 */
    private int progress = -1;
    private boolean finished;

    public DownloadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // The text size uses scaledDensity so it follows the user's font-size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** 未开始或等待中：边框按钮显示文字，如“下载”“等待” */
    public void notStartOrWaiting(String text) {
        show(text, -1, false);
    }

    /** 下载中：显示进度 */
    public void start(int progress) {
        // The fill amount is clamped to 0–100, while the label shows the value as passed in. For
        // example, start(42) fills 42% and reads 42%.
        show(progress + "%", Math.max(0, Math.min(100, progress)), false);
    }

    /** 暂停或出错：显示“继续”“出错”等文字 */
    public void pauseOrError(String text) {
        show(text, -1, false);
    }

    /** 已下载完成 */
    public void finish() {
        show("已下载", -1, true);
    }

    private void show(String text, int progress, boolean finished) {
        this.text = text;
        this.progress = progress;
        this.finished = finished;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Prefers 56x24dp, but resolveSize yields to an exact size, or to a smaller at-most size,
        // from the parent.
        int w = resolveSize((int) (56 * density), widthMeasureSpec);
        int h = resolveSize((int) (24 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int theme = ContextCompat.getColor(getContext(), R.color.themeColor);
        int color = finished ? ContextCompat.getColor(getContext(), R.color.color999) : theme;
        float stroke = density;
        float radius = getHeight() / 2f;
        // Insetting by half the stroke keeps the 1dp outline fully inside the view bounds.
        rect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        if (progress > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(theme);
            // setColor resets alpha, so the alpha has to be applied after it.
            paint.setAlpha(0x55);
            canvas.save();
            // Clipping a full rounded rect keeps the pill's round left end. For example, a 168px
            // width at 42% clips at 70.56px.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.restore();
            paint.setAlpha(0xff);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shifting the baseline down by half of ascent+descent centres the glyphs vertically. The
        // text is drawn in the same colour as the outline.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, paint);
    }
}
