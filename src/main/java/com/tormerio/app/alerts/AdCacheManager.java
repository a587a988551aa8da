package com.tormerio.app.alerts;

/**
 * One-time set-up of the alerts' ad cache. Repeated calls do nothing.
 */
public class AdCacheManager {

    private static boolean initialized;

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
    }
}
