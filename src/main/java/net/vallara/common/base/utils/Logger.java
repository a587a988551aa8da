package net.vallara.common.base.utils;

import android.content.Context;

/**
 * Debug log of the service layer; written through the framework logger, so it follows the same
 * enable flag.
 */
public class Logger {
    private static final String TAG = "AcbService";

    public static void log(Context context, String message) {
        com.tormerio.commons.utils.Logger.debug(TAG, message);
    }
}
