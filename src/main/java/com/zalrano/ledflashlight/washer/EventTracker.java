package com.zalrano.ledflashlight.washer;

import android.os.Bundle;

import com.tormerio.app.analytics.Analytics;

/**
 * The app's two analytics sinks. log* events go to the framework analytics, track* events to the
 * vallara analytics hub (which MyApplication forwards to Firebase). Arguments are key/value pairs.
 */
public class EventTracker {

    public static void logEvent(String eventName, String... keyValues) {
        Analytics.logEvent(eventName, keyValues);
    }

    public static void logEventWithArgs(String eventName, String... keyValues) {
        Analytics.logEvent(eventName, keyValues);
    }

    public static void logAnalyticsEvent(String eventName, String... keyValues) {
        Analytics.logEvent(eventName, keyValues);
    }

    public static void trackEvent(String eventName) {
        net.vallara.VallaraSdk.getInstance().logEvent(eventName, new Bundle());
    }

    public static void trackEventWithArgs(String eventName, String... keyValues) {
        Bundle params = new Bundle();
        if (keyValues != null) {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                params.putString(keyValues[i], keyValues[i + 1]);
            }
        }
        net.vallara.VallaraSdk.getInstance().logEvent(eventName, params);
    }
}
