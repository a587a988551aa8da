package com.tormerio.app.a;

import com.tormerio.app.analytics.AnalyticsFacade;

import java.util.Map;

/**
 * Short names of AnalyticsFacade.
 */
public class a_2 {

    /** AnalyticsFacade.logEventValues */
    public static void a(String eventName, String... keyValues) {
        AnalyticsFacade.logEventValues(eventName, keyValues);
    }

    /** AnalyticsFacade.logObjectEvent */
    public static void b(String eventName, Map<String, Object> values) {
        AnalyticsFacade.logObjectEvent(eventName, values);
    }
}
