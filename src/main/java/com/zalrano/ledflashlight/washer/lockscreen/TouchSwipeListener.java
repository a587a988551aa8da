/*
 * Turns touches on one bottom button into horizontal drags of the card, measured in raw screen X
 * from where the finger went down. Moves go to SwipeCardController.drag, and the final up or
 * cancel goes to release with the same distance.
 */
package com.zalrano.ledflashlight.washer.lockscreen;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns touches on one bottom button (0 left, 1 right) into drags of the lock-screen card.
 */
public class TouchSwipeListener implements View.OnTouchListener {

    private final int side;
    private final SwipeCardController controller;
    private float downX;

    public TouchSwipeListener(int side, SwipeCardController controller) {
        this.side = side;
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                controller.drag(side, event.getRawX() - downX);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                controller.release(side, event.getRawX() - downX);
                break;
        }
        // Consumes every event, so this button keeps receiving the rest of the gesture.
        return true;
    }
}
