/*
 * Title bar with a back button that slides up out of view or back down in response to vertical
 * swipes. The host passes its touch events to handleTouch, which compares each event with the
 * previous one and starts a 200 ms translationY animation. The animation end listener unblocks
 * further gestures. disable stops all reaction to touches. setBackgroundColor and setTransparent
 * decide whether the title text is visible.
 */
package com.tormerio.affiliateads.UI;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerio.affiliateads.R;

public class AutoHideTitleBar extends RelativeLayout implements Animator.AnimatorListener {

    /**
     * Flipped on every animation. It starts false and becomes true after the first upward swipe
     * hides the bar, so true means the bar is currently slid out.
     */
    private boolean shown = false;

    /**
     * Blocks handleTouch while an animation runs. onAnimationEnd clears it.
     */
    private boolean animating = false;

    /**
     * Point of the previous touch event. It is updated on every move, so distances are measured
     * per event rather than from the start of the gesture.
     */
    private float downX = 0;
    private float downY = 0;

    private boolean disabled = false;

    private TextView titleText;

    public AutoHideTitleBar(Context context) {
        super(context);
        init(context);
    }

    public AutoHideTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoHideTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Inflates the bar's layout into this view. The title_text and back ids must exist in it.
        LayoutInflater.from(context).inflate(R.layout.affiliateads_auto_hide_title_bar, this);
        titleText = (TextView) findViewById(R.id.title_text);
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) getContext()).finish();
            }
        });
        // An empty click listener makes the bar clickable, so taps on it are consumed instead of
        // reaching views underneath.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    public void disable() {
        disabled = true;
    }

    /**
     * Always returns false, so the caller still handles the event itself. Example: with shown
     * false, a move 3 px sideways and 5 px upward hides the bar. A later downward move of 4 px
     * with under 8 px sideways brings it back.
     */
    public boolean handleTouch(MotionEvent event) {
        if (disabled || animating) {
            return false;
        }
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        boolean moveDown = false;
        boolean needAnim = false;
        boolean aimToHide = false;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                downX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                float distanceY = Math.abs(y - downY);
                float distanceX = Math.abs(x - downX);
                moveDown = y > downY;

                downY = y;
                downX = x;
                // A move counts as vertical when it shifts under 8 px sideways and more than 1 px
                // up or down. Upward hides a visible bar; downward reveals a hidden one.
                if (distanceX < 8 && distanceY > 1 && !shown && !moveDown) {
                    needAnim = true;
                    aimToHide = true;
                }
                if (distanceX < 8 && distanceY > 1 && shown && moveDown) {
                    needAnim = true;
                    aimToHide = false;
                }
                if (needAnim) {
                    float yTranform[] = new float[2];
                    if (aimToHide) {
                        yTranform[0] = 0;
                        yTranform[1] = -getHeight();
                    } else {
                        // Made visible before the slide-in starts from one bar height above its
                        // place.
                        setVisibility(VISIBLE);
                        yTranform[0] = -getHeight();
                        yTranform[1] = 0;
                    }
                    // ObjectAnimator exists from API 11. Below that, only the flags change and the
                    // bar does not move.
                    if (Build.VERSION.SDK_INT >= 11) {
                        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "translationY", yTranform);
                        anim.setInterpolator(new AccelerateDecelerateInterpolator());
                        anim.setDuration(200);
                        anim.start();
                        anim.addListener(this);
                    }
                    shown = !shown;
                    animating = true;
                }
                break;
        }
        return false;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Lets the next qualifying move start another slide.
        animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }


    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // A solid color shows the title. setTransparent uses the background image and hides the
        // title as INVISIBLE, so its space in the layout is kept.
        titleText.setVisibility(View.VISIBLE);
    }

    public void setTransparent() {
        setBackgroundResource(R.mipmap.affiliateads_titlebar_background);
        titleText.setVisibility(View.INVISIBLE);
    }

}
