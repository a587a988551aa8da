// Stand-in for the ad service (vallara ad mediation): adapter log, forwarded to the framework
// logger; not the real SDK.
package net.vallara.ads.common.utils;

import com.tormerio.commons.utils.Logger;

public class AdLog {

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }

    public static boolean isDebug() {
        return Logger.isDebugging();
    }
}
