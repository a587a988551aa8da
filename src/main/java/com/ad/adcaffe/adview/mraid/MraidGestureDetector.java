package com.ad.adcaffe.adview.mraid;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * This class used to detect touch event for MRAID webview.
 */
public class MraidGestureDetector extends GestureDetector {
    private MraidGestureListener gestureListener;
    private ClickListener clickListener;
    private final View view;

    /**
     * Creates a [[GestureDetector]] with long press detection disabled.
     *
     * @param context  the application's context.
     * @param viewBounds the view whose bounds limit the tracked touches.
     * @param gl the listener invoked for all successful gestures.
     */
    private MraidGestureDetector(Context context, View viewBounds, MraidGestureListener gl) {
        super(context, gl);
        gestureListener = gl;
        this.view = viewBounds;
        setIsLongpressEnabled(false);
    }

    public MraidGestureDetector(Context context, View viewBounds, ClickHandler clickHandler) {
        this(context, viewBounds, new MraidGestureListener(viewBounds, clickHandler));
    }

    private boolean isInside(MotionEvent event, View view) {
        boolean insideView = false;

        //If the view or event are null, then it is not inside.
        if (event != null && view != null) {
            float eventX = event.getX();
            float eventY = event.getY();

            //If within the bounds of the view after calculations, then it is inside the view.
            if (eventX >=0
                && eventX <= view.getWidth()
                && eventY >= 0
                && eventY <= view.getHeight()) {
                insideView = true;
            }
        }

        return insideView;
    }

    void handleTouchOutside() {
        gestureListener.onTouchOutside();
    }

    /**
     * Forwards down and in-bounds move events to the detector and reports clicks on release.
     * @param event The event.
     */
    public void onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                if (clickListener != null) {
                    clickListener.onClick();
                } else {
                    Log.e("AmazonActivity", "View's onUserClick() is not registered.");
                }
                gestureListener.onTouchUp();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isInside(event, view)) {
                    onTouchEvent(event);
                } else {
                    handleTouchOutside();
                }
                break;

            default:
                break;
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onClick();
    }
}
