package com.tormerio.device.permanent;

import android.util.Log;

/**
 * Keep-alive set-up. The settings builder writes shared settings that a() reads when it starts.
 */
public class a_2 {

    private static final String TAG = "DevicePermanent";

    /** Settings written by the builder. */
    static boolean keepAliveEnabled;
    static boolean periodicEnabled;
    static long periodicIntervalMs;
    static boolean foregroundEnabled;

    private static boolean started;

    /**
     * Starts keep-alive with the current settings; repeated calls do nothing.
     */
    public static synchronized void a() {
        if (started) {
            return;
        }
        started = true;
        Log.i(TAG, "start keepAlive=" + keepAliveEnabled + " periodic=" + periodicEnabled
                + " intervalMs=" + periodicIntervalMs + " foreground=" + foregroundEnabled);
    }

    public static class a_3 {

        /** Settings builder; each setter writes the shared settings. */
        public static class a_4 {

            public a_4 a(boolean enabled) {
                synchronized (a_2.class) {
                    keepAliveEnabled = enabled;
                }
                return this;
            }

            public a_4 a(boolean enabled, long intervalMs) {
                synchronized (a_2.class) {
                    periodicEnabled = enabled;
                    periodicIntervalMs = intervalMs;
                }
                return this;
            }

            /** Applied only on API 28 and above by the caller. */
            public a_4 b(boolean enabled) {
                synchronized (a_2.class) {
                    foregroundEnabled = enabled;
                }
                return this;
            }
        }
    }
}
