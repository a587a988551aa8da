/*
 * Adjusts an activity's window around the status bar: it can hide the bar, or make it translucent
 * and lay a tinted view of the bar's height under it. applyStatusBarPadding does the latter only
 * for windows that are not already full screen.
 */
package com.zalrano.ledflashlight.washer.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zalrano.ledflashlight.washer.R;

public class GuideUtils {

    public static boolean isFullScreen(Activity activity) {
        // The window flags are masked, so other flags that are set do not affect the result.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }
    public static void applyTranslucentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //使StatusBar透明
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // The bar height comes from the platform's own status_bar_height dimension. The added
            // view is that tall, full width and tinted with transparent_black.
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            final int statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            View statusBarView = new View(activity);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBarView.setLayoutParams(layoutParams);
            statusBarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent_black));

            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(statusBarView);

            // The first child of the content frame is the activity's layout, and making it fit
            // system windows pads its content below the translucent bar. This must run after
            // setContentView, because otherwise that child is missing.
            ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        }
    }

    public static void applyStatusBarPadding(Activity activity) {
        // A full-screen window shows no status bar, so no padding view is added.
        if (!isFullScreen(activity)) {
            applyTranslucentStatusBar(activity);
        }
    }

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
