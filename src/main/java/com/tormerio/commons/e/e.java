package com.tormerio.commons.e;

import com.tormerio.commons.utils.Logger;

/**
 * The framework log under its second obfuscated name; forwards to
 * com.tormerio.commons.utils.Logger (same enable flag).
 */
public class e {

    /**
     * debug, fixed tag
     */
    public static void a(String msg) {
        Logger.debug(msg);
    }

    /**
     * info, fixed tag
     */
    public static void b(String msg) {
        Logger.info(msg);
    }

    /**
     * info
     */
    public static void b(String tag, String msg) {
        Logger.info(tag, msg);
    }

    /**
     * warn
     */
    public static void c(String tag, String msg) {
        Logger.warn(tag, msg);
    }

    /**
     * error, fixed tag
     */
    public static void d(String msg) {
        Logger.error(msg);
    }
}
