package com.zalrano.ledflashlight.washer.util;

import com.tormerio.commons.config.ConfigReader;

/**
 * Remote-config switches of the lock-screen feature. A missing key counts as on.
 */
public class FeatureSwitch {

    public static boolean isLockScreenFeatureEnabled() {
        return ConfigReader.getBoolean(true, "Application", "LockScreen", "Enable");
    }

    /**
     * The express ad on the lock screen.
     */
    public static boolean isAdEnabled() {
        return ConfigReader.getBoolean(true, "Application", "LockScreen", "ShowAds");
    }

    /**
     * The charging screen, which takes the lock screen's place while charging.
     */
    public static boolean isChargingScreenEnabled() {
        return ConfigReader.getBoolean(true, "Application", "ChargingScreen", "Enable");
    }

    /**
     * The reveal flash on the enable button of the lock-screen prompt.
     */
    public static boolean isFlashAnimationEnabled() {
        return ConfigReader.getBoolean(true, "Application", "FeaturesGuide", "LockScreenGuide", "FlashAnimation");
    }
}
