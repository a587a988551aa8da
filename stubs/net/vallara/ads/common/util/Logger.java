// Stand-in for the ad service (vallara ad mediation): ads log, forwarded to the framework logger;
// not the real SDK.
package net.vallara.ads.common.util;

public class Logger {

    public static void info(String tag, String msg) {
        com.tormerio.commons.utils.Logger.info(tag, msg);
    }

    public static void error(String tag, String msg) {
        com.tormerio.commons.utils.Logger.error(tag, msg);
    }
}
