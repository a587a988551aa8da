/*
 * Draws a circle filled from the bottom up to a percentage, with a sine wave along the top edge of
 * the fill that scrolls sideways. setValue clamps the percentage to 0–100. The wave phase comes
 * from an endless linear animator that startAnimation starts and that pause or detachment from the
 * window stops. Each animation frame or value change invalidates the view, and onDraw then
 * rebuilds both paths.
 */
package com.zalrano.ledflashlight.washer.lockscreen.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * The memory ball: a circle filled to the used-RAM percentage, with a moving wave on top.
 */
public class BallAnimationView extends FrameLayout {

    private static final long WAVE_PERIOD = 2000;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final Path wavePath = new Path();
    private ValueAnimator waveAnimator;
    private float wavePhase;
    private int value;

    public BallAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this call the ball would never be drawn.
        setWillNotDraw(false);
        fillPaint.setColor(Color.argb(0x99, 0x4C, 0xAF, 0x50));
    }

    /**
     * Starts the wave.
     */
    public void startAnimation() {
        if (waveAnimator != null && waveAnimator.isStarted()) {
            return;
        }
        // A new animator is built each time, because pause drops the old one.
        waveAnimator = ValueAnimator.ofFloat(0f, 1f);
        waveAnimator.setDuration(WAVE_PERIOD);
        waveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveAnimator.setInterpolator(new LinearInterpolator());
        waveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The phase runs from 0 to 1 in each period and is added to the sample position in
                // onDraw, so one period moves the wave one full wavelength, which is the ball's
                // diameter.
                wavePhase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        waveAnimator.start();
    }

    /**
     * One step of a count from one percentage to another: the ball shows value.
     */
    public void animateTo(int value, int from, int to) {
        // Only value affects the drawing; from and to are ignored.
        setValue(value);
    }

    public void setValue(int percent) {
        value = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    /**
     * Stops the wave.
     */
    public void pause() {
        if (waveAnimator != null) {
            waveAnimator.cancel();
            waveAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        pause();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // Leaves a 15% margin in the smaller dimension; for example, a 200×300 view gives radius
        // 85 centred at (100,150).
        float radius = Math.min(width, height) / 2f * 0.85f;
        float cx = width / 2f;
        float cy = height / 2f;
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // A value of 0 puts the fill line at the circle's bottom and 100 at its top; with cy 150,
        // radius 85 and value 40, level = 150 + 85 − 68 = 167.
        float level = cy + radius - 2 * radius * value / 100f;
        float amplitude = radius * 0.06f;
        wavePath.reset();
        wavePath.moveTo(cx - radius, level);
        // 21 points span the diameter, giving one sine period across it with an amplitude of 6% of
        // the radius. The path then closes along the bottom, so the area under the wave is filled.
        for (int i = 0; i <= 20; i++) {
            float x = cx - radius + 2 * radius * i / 20f;
            double angle = 2 * Math.PI * (i / 20f + wavePhase);
            wavePath.lineTo(x, level + (float) (amplitude * Math.sin(angle)));
        }
        wavePath.lineTo(cx + radius, cy + radius);
        wavePath.lineTo(cx - radius, cy + radius);
        wavePath.close();
        canvas.save();
        // The clip trims the filled area under the wave to the circle; save and restore keep the
        // clip from affecting later drawing.
        canvas.clipPath(clipPath);
        canvas.drawPath(wavePath, fillPaint);
        canvas.restore();
    }
}
