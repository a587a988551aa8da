package com.tormerio.analytics;

import android.content.Context;

import com.tormerio.app.analytics.AnalyticsFacade;

/**
 * Instance-style entry to the app's analytics; forwards to AnalyticsFacade.
 */
public class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing to set up: the events go through AnalyticsFacade.
     */
    public void init(Context context) {
    }

    public void logEvent(String eventName) {
        AnalyticsFacade.logEventValues(eventName);
    }

    public void logEventParams(String eventName, String... keyValues) {
        AnalyticsFacade.logEventValues(eventName, keyValues);
    }
}
