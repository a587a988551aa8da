/*
 * Abstract base for the alert content that CallIdleAlertActivity hosts; the activity calls resume
 * on each resume and calls dismiss with a reason on back and on destroy.
 */
package com.eltaria.assistant.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class CallIdleAlertView extends FrameLayout {
    public abstract void resume();

    public abstract void dismiss(DismissReason reason);

    public CallIdleAlertView(Context context) {
        super(context);
    }

    public CallIdleAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallIdleAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Reasons passed to dismiss; the activity itself uses BACK and ACTIVITY_DESTROY.
     */
    public enum DismissReason {
        BACK, HOME, RECENTS, CLOSE, CALL_BACK, MESSAGE, CLICK_AD,
        TOUCH_OUTSIDE, MARK_AS_SPAM, ACTIVITY_DESTROY, MENU_CLOSE,
        BLOCK_CLOSE
    }
}
