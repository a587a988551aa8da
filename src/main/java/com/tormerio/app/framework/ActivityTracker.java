package com.tormerio.app.framework;

import android.app.Activity;

import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.commons.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's activities as the base activities report them. The count of started
 * activities defines a session: when it goes from 0 to 1 the persisted session number is raised
 * and SESSION_START is posted; when it drops back to 0 SESSION_END is posted.
 */
public class ActivityTracker {

    public static final String NOTIFICATION_SESSION_START = "hs.app.session.SESSION_START";
    public static final String NOTIFICATION_SESSION_END = "hs.app.session.SESSION_END";
    /** The same session start under the name the affiliate-ads feature observes. */
    public static final String NOTIFICATION_DIVERSE_SESSION_START = "hs.diverse.session.SESSION_START";

    private static final String PREF_KEY_SESSION_ID = "hs.app.session.SESSION_ID";

    private static final List<Activity> createdActivities = new ArrayList<>();
    /** Started and not yet stopped, the most recently started last. */
    private static final List<Activity> startedActivities = new ArrayList<>();
    private static int startedCount;

    public static synchronized void onActivityCreated(Activity activity) {
        createdActivities.remove(activity);
        createdActivities.add(activity);
    }

    public static void onActivityStarted(Activity activity) {
        boolean sessionStart;
        synchronized (ActivityTracker.class) {
            startedActivities.remove(activity);
            startedActivities.add(activity);
            startedCount++;
            sessionStart = startedCount == 1;
            if (sessionStart) {
                PreferenceHelper.getDefault().putInt(PREF_KEY_SESSION_ID, getCurrentSessionNumber() + 1);
            }
        }
        if (sessionStart) {
            HSGlobalNotificationCenter.sendNotification(NOTIFICATION_SESSION_START);
            HSGlobalNotificationCenter.sendNotification(NOTIFICATION_DIVERSE_SESSION_START);
        }
    }

    /**
     * @param backPressed whether the stop follows a back press on the activity
     */
    public static void onActivityStopped(Activity activity, boolean backPressed) {
        boolean sessionEnd;
        synchronized (ActivityTracker.class) {
            startedActivities.remove(activity);
            if (startedCount > 0) {
                startedCount--;
            }
            sessionEnd = startedCount == 0;
        }
        if (sessionEnd) {
            HSGlobalNotificationCenter.sendNotification(NOTIFICATION_SESSION_END);
        }
    }

    public static synchronized void onActivityDestroyed(Activity activity) {
        createdActivities.remove(activity);
        startedActivities.remove(activity);
    }

    /**
     * The most recently started activity that is still started, or null when none is.
     */
    public static synchronized Activity getCurrent() {
        if (startedActivities.isEmpty()) {
            return null;
        }
        return startedActivities.get(startedActivities.size() - 1);
    }

    public static Activity getTopActivity() {
        return getCurrent();
    }

    /**
     * The number of the current session: 1 in the first session, 0 before any activity started.
     */
    public static long getCurrentSessionId() {
        return getCurrentSessionNumber();
    }

    static int getCurrentSessionNumber() {
        return PreferenceHelper.getDefault().getInt(PREF_KEY_SESSION_ID, 0);
    }
}
