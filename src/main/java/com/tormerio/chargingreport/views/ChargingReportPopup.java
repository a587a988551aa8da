package com.tormerio.chargingreport.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A small wrap-content popup anchored to a view. A touch outside it is reported to the
 * background click listener.
 */
public class ChargingReportPopup extends PopupWindow {

    private View.OnClickListener backgroundClickListener;

    public ChargingReportPopup(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && backgroundClickListener != null) {
                    backgroundClickListener.onClick(view);
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnBackgroundClickListener(View.OnClickListener listener) {
        this.backgroundClickListener = listener;
    }

    /**
     * Shows the popup below the anchor, moved by the offsets.
     */
    public void show(View anchor, int xOffset, int yOffset) {
        showAsDropDown(anchor, xOffset, yOffset);
    }
}
