package com.tormerio.commons.analytics.publisher;

import android.util.Log;

import java.util.Map;

/**
 * Records detailed events (category, action, label, name, value, custom dimensions and metrics)
 * locally, in the log.
 */
public class EventReporter {

    private static final String TAG = "EventReporter";
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void logEvent(String category, String action, String label, String name, Long value,
            Map<Integer, String> dimensions, Map<Integer, Float> metrics) {
        Log.i(TAG, "category=" + category + " action=" + action + " label=" + label + " name=" + name
                + " value=" + value + " dimensions=" + dimensions + " metrics=" + metrics);
    }
}
