/*
 * Animates floating images: each call adds an ImageView at the bottom centre, then its own
 * ValueAnimator, lasting 2.5 to 3.5 s, lifts it by the layout's height minus the image's height
 * along a quadratic curve with a random sideways bend and end, grows it from 40% to full size,
 * fades it out and removes it at the end. Several images can be in flight at once.
 */
package com.ixraria.zhuchengjiaoyu.view.heart.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

/**
 * 直播送花的飘心动画：每次在底部中间加一张图，沿随机的S形曲线向上飘并渐隐，结束后移除
 */
public class HeartLayout extends FrameLayout {
    private final Random random = new Random();

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeartImgResource(int resId) {
        final ImageView image = new ImageView(getContext());
        image.setImageResource(resId);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Sizes are read at call time; before layout getHeight is 0, so rise is 0.
        final float rise = Math.max(getHeight() - (image.getDrawable() == null ? 0 : image.getDrawable().getIntrinsicHeight()), 0);
        // Control point: a quarter of the width on a random side, scaled by 0.5 to 1.0, e.g. width
        // 400 gives ±50 to ±100.
        final float sway = getWidth() / 4f * (random.nextBoolean() ? 1 : -1) * (0.5f + random.nextFloat() / 2);
        final float swayEnd = getWidth() / 4f * (random.nextFloat() * 2 - 1);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2500 + random.nextInt(1000));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(a -> {
            float t = (float) a.getAnimatedValue();
            // 二次贝塞尔曲线：起点0，控制点sway，终点swayEnd
            image.setTranslationX(2 * (1 - t) * t * sway + t * t * swayEnd);
            image.setTranslationY(-rise * t);
            // Reaches full size at t = 0.2 and stays there.
            float scale = Math.min(1f, 0.4f + t * 3);
            image.setScaleX(scale);
            image.setScaleY(scale);
            image.setAlpha(1 - t);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal is posted to run after the current animator callback returns.
                post(() -> removeView(image));
            }
        });
        animator.start();
    }
}
