/*
 * Names the alert and guide types the app knows and maps each name to its on/off state from
 * AppConfig or the screen-flash prefs. It also switches the screen-flash feature on when remote
 * config allows it.
 */
package com.zalrano.ledflashlight.washer.util;

import com.bravoria.call.screenflash.ScreenFlashPrefs;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.utils.Logger;
import com.zalrano.ledflashlight.washer.AppConfig;

import java.util.ArrayList;

public class FeatureCheck {

    /**
     * Filled once in the static block with one phone-alert type and two guide types, which match
     * the cases in isAlertEnabled.
     */
    public static ArrayList<String> phoneAlerts = new ArrayList<>();
    public static ArrayList<String> featureGuides = new ArrayList<>();

    static {
        phoneAlerts.add("CrossColorPhoneAlert");
        featureGuides.add("AllFeatureGuide");
        featureGuides.add("AllInOne");
    }

    public static boolean isAlertFeatureEnabled() {
        return ConfigReader.getBoolean(true, "Application", "ScreenFlash", "Enable");
    }

    public static boolean isAlertEnabled(String type) {
        boolean state = false;
        // An unknown type name falls through and gives false, while a null type throws, because a
        // switch on a String calls hashCode.
        switch (type) {
            case "AllFeatureGuide":
                state = AppConfig.isAllFeatureGuideEnabled();
                break;
            case "AllInOne":
                state = AppConfig.isAllInOneEnabled();
                break;
            case "CrossColorPhoneAlert":
                state = ScreenFlashPrefs.shouldShowGuide();
                break;
        }
        Logger.debug("Alert", "Type = " + type + ", state = " + state);
        return state;
    }

    public static void enableCallAlertIfNeeded() {
        // This only ever switches screen flash on; when config disables the feature, the stored
        // setting is left as it is.
        if (isAlertFeatureEnabled()) {
            ScreenFlashPrefs.setScreenFlashEnabled(true);
        }

    }
}
