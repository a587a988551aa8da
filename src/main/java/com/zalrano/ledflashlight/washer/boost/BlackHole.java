/*
 * Draws and drives the boost animation. start runs a 2.4-second value animation from 0 to 1; each
 * frame stores the progress and redraws, and onDraw turns the progress into a circle that grows
 * and then shrinks, with three spinning arcs. At the halfway point, where the hole is widest, the
 * memory boost runs once through MemoryBoostManager. At the end the view records how many RAM
 * percentage points were freed, calls its listener, then posts the end event.
 */
package com.zalrano.ledflashlight.washer.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;

/**
 * The boost animation: a spinning black hole that swallows the memory. The boost itself runs
 * when the hole is open; at the end the listener hears it and EVENT_BLACK_HOLE_ANIMATION_END goes
 * out on the global notification center.
 */
public class BlackHole extends View {

    public interface AnimationListener {
        void onAnimationEnd();
    }

    public static final String EVENT_BLACK_HOLE_ANIMATION_END = "EVENT_BLACK_HOLE_ANIMATION_END";

    private static final long DURATION = 2400;

    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    private AnimationListener animationListener;
    private ValueAnimator animator;
    private float progress;
    /**
     * Makes the boost run once per view, whether a frame update or the end callback reaches it
     * first.
     */
    private boolean boosted;
    private int percentBefore;
    private int boostedPercentage;

    public BlackHole(Context context) {
        super(context);
        holePaint.setColor(Color.BLACK);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
    }

    public void setBlackHoleAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }

    /**
     * The share of RAM the boost freed, in percent of the total; 0 before the animation ends.
     */
    public int getBoostedPercentage() {
        return boostedPercentage;
    }

    public void start() {
        // Only the first call starts anything; the animator is never cleared, so later calls
        // return here, even after the animation has ended.
        if (animator != null) {
            return;
        }
        // Used-RAM percentage read before anything is ended, as the baseline for
        // boostedPercentage.
        percentBefore = MemoryBoostManager.getInstance().getRamPercent();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                // A frame need not land exactly on 0.5, so the first frame at or past the midpoint
                // triggers the boost.
                if (!boosted && progress >= 0.5f) {
                    boost();
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Covers an animation that ends before any frame reaches 0.5, such as a cancel, so
                // the boost is not skipped.
                if (!boosted) {
                    boost();
                }
                // Example: 72 before and 65 after gives 7; if usage rose in the meantime, the
                // negative difference is clamped to 0.
                boostedPercentage = Math.max(0, percentBefore - MemoryBoostManager.getInstance().getRamPercent());
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
                HSGlobalNotificationCenter.sendNotification(EVENT_BLACK_HOLE_ANIMATION_END);
            }
        });
        animator.start();
    }

    private void boost() {
        boosted = true;
        MemoryBoostManager.getInstance().boost();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.removeAllUpdateListeners();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy) * 0.6f;
        // The hole opens in the first half and closes in the second.
        float opening = progress < 0.5f ? progress * 2 : (1 - progress) * 2;
        // Example: progress 0.25 gives opening 0.5 and a radius of maxRadius * 0.6; at 0.5 the
        // radius is maxRadius, and at 0 or 1 it is a fifth of it.
        float radius = maxRadius * (0.2f + 0.8f * opening);
        canvas.drawCircle(cx, cy, radius, holePaint);
        ringPaint.setStrokeWidth(radius * 0.08f);
        // The three rings sit at 1.15, 1.35 and 1.55 times the hole radius; at full opening their
        // alpha is 255, 127 and 85, fading outward.
        for (int i = 0; i < 3; i++) {
            float ringRadius = radius * (1.15f + 0.2f * i);
            ringBounds.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
            ringPaint.setAlpha((int) (255 * opening / (i + 1)));
            // Each 240-degree arc starts 120 degrees after the one before, and progress * 1080
            // turns the set three full times over the animation.
            canvas.drawArc(ringBounds, progress * 1080 + i * 120, 240, false, ringPaint);
        }
    }
}
