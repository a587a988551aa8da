// Stand-in for the ad service (vallara ad mediation): times a vendor request and sends its
// duration as an event; not the real SDK.
package net.vallara.ads.base.analytics;

public class RequestTracker {

    public static String begin(String event, String key, String value) {
        return DurationTracker.begin(event, key, value);
    }

    public static String start(String event, String key, String value) {
        return DurationTracker.begin(event, key, value);
    }

    public static void end(String id) {
        DurationTracker.end(id);
    }
}
