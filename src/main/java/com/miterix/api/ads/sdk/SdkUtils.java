/*
 * Static helpers that check Build.VERSION.SDK_INT at runtime to choose an older or newer platform
 * call for location age, WebView zoom controls, screen size, cookie syncing, screen state and view
 * backgrounds.
 */
package com.miterix.api.ads.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import java.lang.reflect.Method;

/**
 * Lint's new-API check is silenced because each newer call sits behind a runtime SDK check.
 */
@SuppressLint("NewApi")
class SdkUtils {
    /**
     * Below API 17 it compares wall-clock millis; otherwise it uses elapsed-realtime nanos, which
     * wall-clock changes don't affect. Example: a nanos gap of 2500000000 gives 2.5 seconds.
     */
    static double getLocationAgeSeconds(Location location) {
        double age = 0.0;

        if (Build.VERSION.SDK_INT < 17) {
            long now = System.currentTimeMillis();
            long locationTime = location.getTime();
            // If either timestamp is zero or negative the age stays 0.0.
            if (locationTime > 0 && now > 0) {
                age = (now - locationTime) / 1000.0;
            }
        } else {
            long now = SystemClock.elapsedRealtimeNanos();
            long locationTime = location.getElapsedRealtimeNanos();
            if (now > 0 && locationTime > 0) {
                age = (now - locationTime) / 1000000000.0;
            }
        }

        return age;
    }

    /**
     * Below API 11 the zoom container is hidden through reflection, and any failure is only
     * logged. Otherwise the Runnable runs at once on the calling thread; it is not posted.
     */
    static void disableZoomControls(final WebView webview) {
        if (Build.VERSION.SDK_INT < 11) {
            try {
                Method getCtrls = webview.getClass().getMethod("getZoomButtonsController");
                ZoomButtonsController ctrls = (ZoomButtonsController) getCtrls.invoke(webview, (Object[]) null);
                ctrls.getContainer().setVisibility(View.GONE);
            } catch (Exception e) {
                Logger.debug("Could not set zoom visibility");
            }

        } else {
            new Runnable() {
                public void run() {
                    webview.getSettings().setDisplayZoomControls(false);
                }
            }.run();
        }
    }

    /**
     * Gives the default display's size in pixels, through getHeight below API 13 and getSize from
     * 13 on.
     */
    static int getScreenHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int height;
        if (Build.VERSION.SDK_INT < 13) {
            height = display.getHeight();
        } else {
            Point point = new Point();
            display.getSize(point);
            height = point.y;
        }
        return height;
    }

    static int getScreenWidth(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width;
        if (Build.VERSION.SDK_INT < 13) {
            width = display.getWidth();
        } else {
            Point point = new Point();
            display.getSize(point);
            width = point.x;
        }
        return width;
    }

    /**
     * Only below API 21, and initCookieSync must have run first, because
     * CookieSyncManager.getInstance throws before createInstance.
     */
    static void startCookieSync() {
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().startSync();
        }

    }

    /**
     * Creates the sync manager and starts syncing in one step; on API 21 and above it does
     * nothing.
     */
    static void initCookieSync(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(context);
            CookieSyncManager.getInstance().startSync();
        }

    }

    /**
     * Same API 21 limit and same need for initCookieSync first.
     */
    static void stopCookieSync() {
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().stopSync();
        }

    }

    static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Below API 20 it uses isScreenOn; from 20 on it uses isInteractive.
        return Build.VERSION.SDK_INT < 20 ? powerManager.isScreenOn() : powerManager.isInteractive();
    }

    static void setBackgroundCompat(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }

    }
}
