/*
 * Builds a wrap-content popup on a transparent background. Its touch interceptor reads the
 * outside-click listener on every touch, so the listener can be set or replaced at any time, even
 * while the popup is showing.
 */
package com.eltaria.assistant.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Drop-down popup of the alert menu. It is focusable, and a touch outside its content is handed
 * to the outside-click listener.
 */
public class AlertPopupWindow extends PopupWindow {

    private View.OnClickListener outsideClickListener;

    public AlertPopupWindow(Activity activity) {
        super(activity);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the outside touch, so the listener alone decides what
                // happens. With no listener set, false lets PopupWindow handle it, and an
                // outside-touchable popup is then dismissed.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && outsideClickListener != null) {
                    outsideClickListener.onClick(v);
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnOutsideClickListener(View.OnClickListener listener) {
        outsideClickListener = listener;
    }
}
