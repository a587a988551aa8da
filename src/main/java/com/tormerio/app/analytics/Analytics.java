package com.tormerio.app.analytics;

/**
 * Short entry for events given as key/value strings; forwards to AnalyticsFacade.
 */
public class Analytics {

    public static void logEvent(String eventName, String... keyValues) {
        AnalyticsFacade.logEventValues(eventName, keyValues);
    }
}
