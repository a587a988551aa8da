package com.tormerio.app.framework;

import android.app.Activity;

/**
 * Short names of the ActivityTracker lifecycle reports.
 */
public class d {

    /** created */
    public static void a(Activity activity) {
        ActivityTracker.onActivityCreated(activity);
    }

    /** started */
    public static void c(Activity activity) {
        ActivityTracker.onActivityStarted(activity);
    }

    /** stopped */
    public static void a(Activity activity, boolean backPressed) {
        ActivityTracker.onActivityStopped(activity, backPressed);
    }

    /** destroyed */
    public static void b(Activity activity) {
        ActivityTracker.onActivityDestroyed(activity);
    }
}
