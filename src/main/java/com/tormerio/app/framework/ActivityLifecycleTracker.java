package com.tormerio.app.framework;

import android.app.Activity;

/**
 * The lifecycle reports under a second name; everything goes to ActivityTracker.
 */
public class ActivityLifecycleTracker {

    public static void onActivityCreated(Activity activity) {
        ActivityTracker.onActivityCreated(activity);
    }

    public static void onActivityStarted(Activity activity) {
        ActivityTracker.onActivityStarted(activity);
    }

    public static void onActivityStopped(Activity activity, boolean backPressed) {
        ActivityTracker.onActivityStopped(activity, backPressed);
    }

    public static void onActivityDestroyed(Activity activity) {
        ActivityTracker.onActivityDestroyed(activity);
    }
}
