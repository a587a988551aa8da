package com.bravoria.call.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bravoria.call.R;
import com.bravoria.call.telephony.CallController;
import com.bravoria.call.themes.CallTheme;

/**
 * The accept / reject row (call_accept, call_reject). Its attention animation swings the accept
 * button until stopped.
 */
public class InCallActionView extends FrameLayout {

    private ValueAnimator callAnimator;
    private boolean autoRun;

    public InCallActionView(Context context) {
        super(context);
    }

    public InCallActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InCallActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts the swing of the accept button; a running swing is kept.
     */
    public void startAnimation() {
        final View accept = findViewById(R.id.call_accept);
        if (accept == null || callAnimator != null) {
            return;
        }
        callAnimator = CallController.createCallAnimator();
        callAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                accept.setRotation((Float) animation.getAnimatedValue());
            }
        });
        callAnimator.start();
    }

    public void stopAnimation() {
        if (callAnimator != null) {
            callAnimator.cancel();
            callAnimator = null;
        }
        View accept = findViewById(R.id.call_accept);
        if (accept != null) {
            accept.setRotation(0f);
        }
    }

    /**
     * When on, the animation runs whenever the row is attached to a window.
     */
    public void setAutoRun(boolean autoRun) {
        this.autoRun = autoRun;
        if (autoRun && getWindowToken() != null) {
            startAnimation();
        }
    }

    /**
     * The theme the row is shown with; the buttons keep the layout's look.
     */
    public void setTheme(CallTheme theme) {
    }

    /**
     * In call mode the buttons take taps; otherwise the row is only a picture (guide preview).
     */
    public void setInCallMode(boolean inCallMode) {
        View accept = findViewById(R.id.call_accept);
        View reject = findViewById(R.id.call_reject);
        if (accept != null) {
            accept.setClickable(inCallMode);
        }
        if (reject != null) {
            reject.setClickable(inCallMode);
        }
    }

    /**
     * Back to the resting state after a dismiss: no animation, fully opaque.
     */
    public void reset() {
        stopAnimation();
        animate().cancel();
        setAlpha(1f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoRun) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
