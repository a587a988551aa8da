package com.tormerio.commons.f;

import com.tormerio.commons.utils.Logger;

/**
 * The framework log under its obfuscated name; forwards to com.tormerio.commons.utils.Logger
 * (same enable flag).
 */
public class e {

    /**
     * debug, fixed tag
     */
    public static void a(String msg) {
        Logger.debug(msg);
    }

    /**
     * debug
     */
    public static void a(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    /**
     * info
     */
    public static void b(String tag, String msg) {
        Logger.info(tag, msg);
    }

    /**
     * error, fixed tag
     */
    public static void d(String msg) {
        Logger.error(msg);
    }

    /**
     * error
     */
    public static void d(String tag, String msg) {
        Logger.error(tag, msg);
    }

    /**
     * Turns logging on or off.
     */
    public static void a(boolean enabled) {
        Logger.setEnabled(enabled);
    }

    /**
     * Whether logging is on.
     */
    public static boolean b() {
        return Logger.isEnabled();
    }
}
