package com.zalrano.ledflashlight.washer.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Moves the lock-screen card sideways while a bottom button is dragged: the left button pulls it
 * to the right, the right button to the left. Let go past a third of the width, the card slides
 * out and the lock screen closes with unlock; otherwise it slides back.
 */
public class SwipeCardController {

    public static final int SIDE_LEFT = 0;

    private static final long SLIDE_DURATION = 200;

    private final ViewGroup container;

    public SwipeCardController(ViewGroup container, ViewGroup bottomLayer) {
        this.container = container;
    }

    void drag(int side, float distance) {
        container.animate().cancel();
        container.setTranslationX(clamp(side, distance));
    }

    void release(int side, float distance) {
        float offset = clamp(side, distance);
        int width = container.getWidth();
        if (width > 0 && Math.abs(offset) > width / 3f) {
            container.animate().translationX(side == SIDE_LEFT ? width : -width).setDuration(SLIDE_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            container.animate().setListener(null);
                            unlock();
                        }
                    }).start();
        } else {
            container.animate().translationX(0).setDuration(SLIDE_DURATION).setListener(null).start();
        }
    }

    private float clamp(int side, float distance) {
        int width = container.getWidth();
        if (side == SIDE_LEFT) {
            return Math.max(0, Math.min(distance, width));
        }
        return Math.min(0, Math.max(distance, -width));
    }

    private void unlock() {
        Context context = container.getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        DismissKeyguardActivity.launchIfAllowed(context);
    }
}
