package com.tormerio.analytics;

import android.content.Context;

import com.tormerio.app.analytics.AnalyticsFacade;

/**
 * Instance-style entry to the app's analytics; forwards to AnalyticsFacade.
 */
public class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    private Context context;

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void logEvent(String eventName) {
        AnalyticsFacade.logEventValues(eventName);
    }

    public void logEventParams(String eventName, String... keyValues) {
        AnalyticsFacade.logEventValues(eventName, keyValues);
    }
}
