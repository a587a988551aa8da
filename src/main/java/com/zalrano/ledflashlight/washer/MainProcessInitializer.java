package com.zalrano.ledflashlight.washer;

import com.tormerio.commons.utils.Logger;

/**
 * Start hook of the main process, run by MyApplication.onCreate before the feature modules start.
 */
public class MainProcessInitializer {

    private static boolean initialized;

    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        Logger.log("MainProcessInitializer", "main process started");
    }
}
