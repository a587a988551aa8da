/*
 * Adds this view to the window manager as an overlay window and removes it again. show schedules
 * the add on the main thread after a delay; hide, dismiss and remove cancel any pending add and
 * take the window away. The visible flag records whether the window is wanted, and the added flag
 * whether it is attached. No window is added, and visible is reset, when overlay permission is
 * missing on Android 6.0 or later or when the window manager rejects the view.
 */
package com.zalrano.ledflashlight.washer.lockscreen.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tormerio.commons.utils.Logger;

/**
 * A view shown in its own overlay window above other apps (it needs the draw-over-apps
 * permission; without it nothing shows).
 */
public class FloatingWindow extends FrameLayout {

    /**
     * Set by show and cleared by hide or by a failed add. A pending add checks it, so hiding
     * before the delay ends means nothing appears.
     */
    protected boolean visible;
    protected android.view.View contentView;

    private final WindowManager windowManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean added;
    /**
     * -1 means full width. Only show(delay, x) sets it, and the value stays in effect for later
     * plain show calls.
     */
    private int windowX = -1;
    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            addToWindow();
        }
    };

    public FloatingWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        contentView = this;
    }

    public void show(long delay) {
        visible = true;
        // Removing the pending add first leaves only one add after repeated show calls, timed from
        // the last call.
        handler.removeCallbacks(showRunnable);
        handler.postDelayed(showRunnable, delay);
    }

    /**
     * As show(delay), with the window's left edge at x; a negative x leaves the window full width.
     */
    public void show(long delay, int x) {
        windowX = x;
        show(delay);
    }

    /**
     * Takes the window off the screen.
     */
    public void hide() {
        visible = false;
        handler.removeCallbacks(showRunnable);
        removeFromWindow();
    }

    public void dismiss() {
        hide();
    }

    /**
     * Takes the window off the screen at once, without any closing animation.
     */
    public void remove() {
        visible = false;
        handler.removeCallbacks(showRunnable);
        removeFromWindow();
    }

    private void addToWindow() {
        // A window that is already added is not added again, and a hide that ran after the post
        // wins.
        if (added || !visible) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getContext())) {
            Logger.warn("FloatingWindow", "no draw-over-apps permission");
            visible = false;
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Uses TYPE_APPLICATION_OVERLAY from Android 8.0 on and the older phone type before that.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        // With an x, the window wraps its content's width and sits x pixels from the left edge;
        // the height stays full screen.
        if (windowX >= 0) {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.x = windowX;
        }
        try {
            windowManager.addView(this, params);
            // added becomes true only after addView returns, so a failed add leaves nothing to
            // remove later.
            added = true;
        } catch (RuntimeException e) {
            Logger.warn("FloatingWindow", "cannot add the window: " + e.getMessage());
            visible = false;
        }
    }

    private void removeFromWindow() {
        if (!added) {
            return;
        }
        // Cleared before removeView, so a removal that throws is not tried again.
        added = false;
        try {
            windowManager.removeView(this);
        } catch (RuntimeException e) {
            Logger.warn("FloatingWindow", "cannot remove the window: " + e.getMessage());
        }
    }
}
