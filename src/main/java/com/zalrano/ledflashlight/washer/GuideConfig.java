package com.zalrano.ledflashlight.washer;

import com.tormerio.commons.config.ConfigReader;

/**
 * Config of the two-in-one guide (TwoInOneGuideActivity). Back gating and the flash sweep are the
 * same settings the all-in-one guide reads through AppConfig.
 */
public class GuideConfig {

    /**
     * 1, 2 or 3: the layout twoinone_guide_alert_1, _2 or _3.
     */
    public static int getGuideType() {
        return ConfigReader.getInt(1, "Application", "FeaturesGuide", "TwoInOneGuide", "Type");
    }

    /**
     * Whether a tap outside the card closes the guide (layout 2 only).
     */
    public static boolean isDismissable() {
        return ConfigReader.getBoolean(false, "Application", "FeaturesGuide", "TwoInOneGuide", "Dismissable");
    }

    public static boolean shouldAnimateAction() {
        return AppConfig.shouldAnimateFlash();
    }

    public static boolean canGoBack() {
        return AppConfig.isBackAllowed();
    }
}
