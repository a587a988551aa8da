package com.bravoria.call.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * Root of the in-call window. Key events go to the listener first; one it consumes goes no
 * further.
 */
public class InCallView extends FrameLayout {

    public interface OnKeyEventListener {
        boolean onKeyEvent(KeyEvent event);
    }

    private OnKeyEventListener onKeyEventListener;

    public InCallView(Context context) {
        this(context, null);
    }

    public InCallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InCallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Focusable so that key events reach this view.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setOnKeyEventListener(OnKeyEventListener listener) {
        this.onKeyEventListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (onKeyEventListener != null && onKeyEventListener.onKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
