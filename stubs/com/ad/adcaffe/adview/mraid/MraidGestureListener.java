// Stand-in for a missing internal of the bundled AdCaffe MRAID SDK: gesture listener of MraidGestureDetector; a single tap
// is handed to the click handler; not the real SDK.
package com.ad.adcaffe.adview.mraid;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class MraidGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final ClickHandler clickHandler;

    public MraidGestureListener(View view, ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (clickHandler != null) {
            clickHandler.onClick();
        }
        return false;
    }

    void onTouchOutside() {
    }

    void onTouchUp() {
    }
}
