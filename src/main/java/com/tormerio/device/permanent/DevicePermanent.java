package com.tormerio.device.permanent;

import android.util.Log;

/**
 * Keep-alive set-up. The settings builder writes shared settings that start() reads when it starts.
 */
public class DevicePermanent {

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
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Log.i(TAG, "start keepAlive=" + keepAliveEnabled + " periodic=" + periodicEnabled
                + " intervalMs=" + periodicIntervalMs + " foreground=" + foregroundEnabled);
    }

    public static class Settings {

        /** Settings builder; each setter writes the shared settings. */
        public static class Builder {

            public Builder setKeepAliveEnabled(boolean enabled) {
                synchronized (DevicePermanent.class) {
                    keepAliveEnabled = enabled;
                }
                return this;
            }

            public Builder setPeriodicEnabled(boolean enabled, long intervalMs) {
                synchronized (DevicePermanent.class) {
                    periodicEnabled = enabled;
                    periodicIntervalMs = intervalMs;
                }
                return this;
            }

            /** Applied only on API 28 and above by the caller. */
            public Builder setForegroundEnabled(boolean enabled) {
                synchronized (DevicePermanent.class) {
                    foregroundEnabled = enabled;
                }
                return this;
            }
        }
    }
}
