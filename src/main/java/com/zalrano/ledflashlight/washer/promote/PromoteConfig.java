package com.zalrano.ledflashlight.washer.promote;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormerio.app.analytics.Analytics;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.utils.PreferenceHelper;

/**
 * The app-lock promotion: its texts, promoted package and page style from the config
 * (Application/LockerPromotion), and what the user did with it in the default preferences.
 */
public class PromoteConfig {

    private static final String PREF_KEY_LOCAL_PACKAGE = "LockerPromotion_local_package";
    private static final String PREF_KEY_FROM_MAIN = "LockerPromotion_click_from_main";
    private static final String PREF_KEY_INSTALLED = "LockerPromotion_installed";
    private static final String PREF_KEY_SHOWN = "LockerPromotion_shown";

    private static String read(String defaultValue, String key) {
        return ConfigReader.getString(defaultValue, "Application", "LockerPromotion", key);
    }

    private static SharedPreferences prefs() {
        return HSApplication.getContext().getSharedPreferences(PreferenceHelper.DEFAULT_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getTitle() {
        return read("", "Title");
    }

    public static String getDescription() {
        return read("", "Description");
    }

    public static String getButtonText() {
        return read("", "ButtonText");
    }

    /**
     * The page style; "Upgrade1" is the style with its own picture.
     */
    public static String getUpgradeType() {
        return read("Upgrade1", "UpgradeType");
    }

    public static boolean isAnimationEnabled() {
        return ConfigReader.getBoolean(true, "Application", "LockerPromotion", "FlashAnimation");
    }

    /**
     * The promoted package the user chose to install from the page; null before any choice.
     */
    public static String getLocalPackage() {
        return prefs().getString(PREF_KEY_LOCAL_PACKAGE, null);
    }

    /**
     * The install button was tapped: remember the promoted package (so that its install is
     * recognised by PackageAddReceiver) and whether the page was opened from the main screen.
     */
    public static void recordFromMain(boolean fromMain) {
        prefs().edit()
                .putString(PREF_KEY_LOCAL_PACKAGE, read("", "PackageName"))
                .putBoolean(PREF_KEY_FROM_MAIN, fromMain)
                .apply();
        Analytics.logEvent("LockerPromotion_Install_Clicked", "From", fromMain ? "Main" : "Other");
    }

    public static void markInstalled() {
        prefs().edit().putBoolean(PREF_KEY_INSTALLED, true).apply();
        Analytics.logEvent("LockerPromotion_Installed");
    }

    public static void markShown() {
        prefs().edit().putBoolean(PREF_KEY_SHOWN, true).apply();
    }
}
