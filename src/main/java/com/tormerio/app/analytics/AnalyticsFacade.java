/*
 * Static entry point for analytics. Every method except logDetailedEvent forwards to one shared
 * AnalyticsTracker created when the class loads. logDetailedEvent goes straight to the
 * EventReporter singleton, bypassing the tracker and any config provider set on it. ConfigProvider
 * supplies common and user parameter maps to the tracker through setConfigProvider.
 */
package com.tormerio.app.analytics;

import com.tormerio.commons.analytics.publisher.EventReporter;

import java.util.Map;

public class AnalyticsFacade {
    /**
     * One tracker serves every caller in the process. Callers cannot replace it; they can only
     * change the provider it holds.
     */
    private static AnalyticsTracker delegate = new AnalyticsTracker();

    public static void setConfigProvider(ConfigProvider provider) {
        delegate.setConfigProvider(provider);
    }
    public static void trackScreen(String screenName) {
        delegate.trackScreen(screenName);
    }
    public static void logObjectEvent(String eventName, Map<String, Object> params) {
        delegate.logObjectEvent(eventName, params);
    }
    public static void logEventValues(String eventName, String... values) {
        delegate.logEventValues(eventName, values);
    }
    public static void logEvent(String eventName, Map<String, String> params) {
        delegate.logEvent(eventName, params);
    }
    public static void logDetailedEvent(final String category, final String action, final String label, final String name, final Long value,
            final Map<Integer, String> dimensionMap, final Map<Integer, Float> metricMap) {
        EventReporter.getInstance().logEvent(category, action, label, name, value, dimensionMap, metricMap);
    }
    public static void flush() {
        delegate.flush();
    }
    public static void endSession() {
        delegate.endSession();
    }

    public interface ConfigProvider {
        Map<String, String> getCommonParams();
        Map<String, String> getUserParams();
    }
}
