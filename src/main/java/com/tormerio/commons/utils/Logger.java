package com.tormerio.commons.utils;

import android.util.Log;

/**
 * The framework's log: static calls to android.util.Log behind one enable flag. Every other
 * logger name of the framework (LogUtils, the Logger classes of other packages) reads
 * and writes the same flag. The one-argument forms log under a fixed tag.
 */
public class Logger {

    public static final String TAG = "HSLog";

    private static volatile boolean enabled;

    /**
     * Turns logging on or off for the whole process.
     */
    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebugging() {
        return enabled;
    }

    public static boolean isDebugEnabled() {
        return enabled;
    }

    public static boolean isLogEnabled() {
        return enabled;
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        debug(TAG, msg);
    }

    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void logWarning(String msg) {
        warn(TAG, msg);
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
