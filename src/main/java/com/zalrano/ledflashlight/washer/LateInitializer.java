package com.zalrano.ledflashlight.washer;

import com.tormerio.commons.utils.Logger;

/**
 * End hook of the main-process start, run last by MyApplication.onCreate.
 */
public class LateInitializer {

    private static boolean initialized;

    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        Logger.log("LateInitializer", "main process start finished");
    }
}
