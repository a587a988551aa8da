/*
 * Button that starts invisible and, when asked, sweeps a flash bitmap across its face from left to
 * right. The constructor reads the flash duration and an alpha attribute and decodes the bitmap.
 * startRevealAnimation sizes the flash from the button height and drives revealProgress from 0 to
 * 1. onDraw paints the flash at that position until the animation ends and resets progress to -1.
 * The sizes come from getWidth and getHeight when the animation starts, so the view must already
 * be laid out.
 */
package com.zalrano.ledflashlight.washer.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.zalrano.ledflashlight.washer.R;
import com.zalrano.ledflashlight.washer.ViewHelper;

public class RevealFlashButton extends AppCompatButton {

    private final long flashDuration;
    private final long revealDuration;
    private Bitmap flashBitmap;
    private Paint flashPaint;
    private Rect flashBounds;
    Animator revealAnimator;
    private int revealWidth;
    float revealProgress;
    private int totalRevealWidth;

    public RevealFlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A value of -1 means no flash is running, and onDraw skips the flash while progress is
        // negative.
        revealProgress = -1;
        flashBounds = new Rect();
        Resources resources = context.getResources();
        revealDuration = (long) resources.getInteger(R.integer.config_resultPageActionButtonRevealDuration);
        flashDuration = (long) resources.getInteger(R.integer.config_resultPageActionButtonFlashDuration);
        if (!isInEditMode()) {
            // 4 is View.INVISIBLE; show sets it to VISIBLE.
            setVisibility(4);
        }
        setTypeface(Typeface.DEFAULT);
        // 1 is View.LAYER_TYPE_SOFTWARE, so the button draws into an off-screen layer that the
        // SRC_ATOP flash composites against.
        setLayerType(1, null);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RevealFlashButton);
        // Reads index 0 of the styleable and defaults to fully opaque; for example, 0.5 gives a
        // paint alpha of (int) 127.5 = 127.
        float alpha = typedArray.getFloat(0, 1.0f);
        typedArray.recycle();
        // 2 is Paint.FILTER_BITMAP_FLAG, which smooths the bitmap when it is scaled into
        // flashBounds.
        flashPaint = new Paint(2);
        flashPaint.setAlpha((int) (255.0f * alpha));
        // SRC_ATOP paints the flash only where the button already has pixels.
        flashPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        flashBitmap = ViewHelper.decodeBitmap(resources, R.drawable.acb_phone_action_button_flash);
    }

    private void drawFlash(Canvas canvas) {
        // x is the flash's right edge. With width 200 and revealWidth 50, the total is 250, and
        // progress 0.5 gives x = 125 and bounds 75 to 125. At 0 the flash sits entirely left of
        // the view, and at 1 it has just left the right side.
        int x = (int) (((float) totalRevealWidth) * revealProgress);
        flashBounds.set(x - revealWidth, 0, x, getHeight());
        canvas.drawBitmap(flashBitmap, null, flashBounds, flashPaint);
    }

    public void show() {
        setVisibility(0);
    }

    public void startRevealAnimation() {
        // Scales the bitmap to the button height while keeping its aspect ratio; height 48 with a
        // 20x40 bitmap gives 48 * 0.5 = 24.
        revealWidth = (int) (((float) getHeight()) * (((float) flashBitmap.getWidth()) / ((float) flashBitmap.getHeight())));
        // The extra revealWidth lets the flash travel completely past the right edge.
        totalRevealWidth = getWidth() + revealWidth;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RevealFlashButton.this.revealProgress = ((Float) animation.getAnimatedValue()).floatValue();
                RevealFlashButton.this.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting progress hides the flash on the next draw and clears the running
                // animator reference.
                RevealFlashButton.this.revealProgress = -1.0f;
                RevealFlashButton.this.revealAnimator = null;
                RevealFlashButton.this.invalidate();
            }
        });
        animator.setDuration(flashDuration);
        animator.setInterpolator(PathInterpolatorCompat.create(0.45f, 0.87f, 0.76f, 0.88f));
        animator.start();
        revealAnimator = animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInEditMode() && revealProgress >= 0.0f) {
            drawFlash(canvas);
        }
    }
}
