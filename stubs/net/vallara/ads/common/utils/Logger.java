// Stand-in for the ad service (vallara ad mediation): ads log, forwarded to the framework logger;
// not the real SDK.
package net.vallara.ads.common.utils;

public class Logger {

    public static void info(String tag, String msg) {
        com.tormerio.commons.utils.Logger.info(tag, msg);
    }

    public static void error(String tag, String msg) {
        com.tormerio.commons.utils.Logger.error(tag, msg);
    }

    public static void logError(String msg) {
        com.tormerio.commons.utils.Logger.error(msg);
    }

    public static void warn(String msg) {
        com.tormerio.commons.utils.Logger.warn(msg);
    }

    public static void debug(String msg) {
        com.tormerio.commons.utils.Logger.debug(msg);
    }

    public static boolean isDebugging() {
        return com.tormerio.commons.utils.Logger.isDebugging();
    }
}
