package com.zalrano.ledflashlight.washer.lockscreen;

import android.content.Context;
import android.os.PowerManager;

import com.tormerio.app.framework.HSApplication;

/**
 * When the lock screen's express ad may load: only while the screen is on, so an ad is not
 * loaded for a lock screen opened at screen off that nobody sees yet.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public boolean isAdReady() {
        PowerManager powerManager = (PowerManager) HSApplication.getContext().getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }
}
