package com.tormerio.common;

import com.tormerio.commons.utils.Logger;

/**
 * The framework log under the push library's name; forwards to com.tormerio.commons.utils.Logger
 * (same enable flag).
 */
public class DebugLog {

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }

    public static boolean isDebug() {
        return Logger.isDebugging();
    }
}
