/*
 * Turns screen views and events into one log line each. Every public logging method funnels into
 * record, which merges the provider's common params, then its user params, then the event's own
 * params into one insertion-ordered map, and logs the kind, name and map. setConfigProvider may be
 * called at any time; before it, events log with their own params only. flush and endSession only
 * write a log line.
 */
package com.tormerio.app.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The event sink behind AnalyticsFacade. Events are recorded locally, in the log, together with
 * the common and user parameters of the config provider.
 */
public class AnalyticsTracker {

    private static final String TAG = "Analytics";

    private AnalyticsFacade.ConfigProvider configProvider;

    public void setConfigProvider(AnalyticsFacade.ConfigProvider provider) {
        configProvider = provider;
    }

    public void trackScreen(String screenName) {
        record("Screen", screenName, null);
    }

    public void logObjectEvent(String eventName, Map<String, Object> params) {
        record("Event", eventName, params);
    }

    /**
     * Values are read as key/value pairs; an odd trailing key without a value is dropped.
     */
    public void logEventValues(String eventName, String... values) {
        Map<String, Object> params = new LinkedHashMap<>();
        if (values != null) {
            // The index + 1 < length test keeps pairs complete: for {"a", "1", "b"} the loop
            // stores a=1 and stops before b.
            for (int index = 0; index + 1 < values.length; index += 2) {
                params.put(values[index], values[index + 1]);
            }
        }
        record("Event", eventName, params);
    }

    public void logEvent(String eventName, Map<String, String> params) {
        // The String map is copied into an Object map because record takes Map<String, Object>; a
        // null map stays null and adds nothing.
        record("Event", eventName, params == null ? null : new HashMap<String, Object>(params));
    }

    public void flush() {
        Log.i(TAG, "flush");
    }

    public void endSession() {
        Log.i(TAG, "endSession");
    }

    private void record(String kind, String name, Map<String, Object> params) {
        Map<String, Object> all = new LinkedHashMap<>();
        // Read once into a local so both provider calls below use the same provider even if
        // setConfigProvider runs meanwhile.
        AnalyticsFacade.ConfigProvider provider = configProvider;
        if (provider != null) {
            putAll(all, provider.getCommonParams());
            putAll(all, provider.getUserParams());
        }
        // Later putAll calls overwrite equal keys, so event params beat user params, which beat
        // common params.
        if (params != null) {
            all.putAll(params);
        }
        Log.i(TAG, kind + " " + name + " " + all);
    }

    private static void putAll(Map<String, Object> target, Map<String, String> source) {
        if (source != null) {
            target.putAll(source);
        }
    }
}
