package net.vallara.common.utils;

/**
 * Log of the net.vallara ad adapters; written through the framework logger, so it follows the
 * same enable flag.
 */
public class Logger {
    private static final String TAG = "AcbAds";

    public static boolean isDebugEnabled() {
        return com.tormerio.commons.utils.Logger.isDebugEnabled();
    }

    public static void debug(String tag, String message) {
        com.tormerio.commons.utils.Logger.debug(tag, message);
    }

    public static void warn(String message) {
        com.tormerio.commons.utils.Logger.warn(TAG, message);
    }

    public static void error(String message) {
        com.tormerio.commons.utils.Logger.error(TAG, message);
    }
}
