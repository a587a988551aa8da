/*
 * Reads app-wide settings for other code: guide switches, limits and layout choices come from the
 * remote config under Application/FeaturesGuide with fixed fallback defaults, install facts come
 * from the package manager and the launch info, and the legal-page intents take their addresses
 * from config. Four separate hooks (power connected, config refresh, session start, refresh) all
 * run refreshLockScreenState, which keeps the lock-screen service in step with the stored
 * lock-screen switch. The class keeps no state beyond its two constants.
 */
package com.zalrano.ledflashlight.washer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.eltaria.assistant.util.ScreenUtils;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.config.ConfigReader;
import com.zalrano.ledflashlight.washer.util.CallReminderSettings;
import com.zalrano.ledflashlight.washer.util.FeatureCheck;


/**
 * App-level settings: feature flags and guide limits read from the remote config, the install
 * facts, and the lock-screen service that follows the lock-screen switch.
 */
public class AppConfig {

    /**
     * The service is named by a class-name string, not a class reference, so moving or renaming
     * the lock-screen service class must update this value, or start and stop would name a
     * component that does not exist.
     */
    private static final String LOCK_SERVICE_CLASS = "com.zalrano.ledflashlight.washer.lockscreen.LockService";
    /**
     * Preference key of the counter that recordGuideShown adds one to each time a guide is shown.
     */
    private static final String PREF_KEY_GUIDE_SHOWN_TIMES = "PREFS_GUIDE_ALERT_SHOWN_TIMES";

    /**
     * The first install time of this package in milliseconds, 0 when it cannot be read.
     */
    public static long getInstallTime() {
        Context context = HSApplication.getContext();
        if (context == null) {
            return 0;
        }
        try {
            // firstInstallTime stays the same across updates, so this is the moment of the
            // original install, not of the latest upgrade.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Upgrade users are those whose first installed version is 91 or lower (the old design).
     */
    public static boolean isUpgradeUser() {
        return HSApplication.getLaunchInfo().firstVersionCode <= 91;
    }

    /**
     * True when the config lists the version code as blocked.
     */
    public static boolean isVersionBlocked(int versionCode) {
        // Each config entry is turned into text and trimmed before the comparison, so an entry "
        // 95" matches versionCode 95; an empty list gives false.
        for (Object item : ConfigReader.getList("Application", "BlockedVersions")) {
            if (String.valueOf(versionCode).equals(String.valueOf(item).trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * onPowerConnected, refreshConfig, onSessionStart and refresh all do the same thing, so any of
     * these events re-applies the current lock-screen switch to the service.
     */
    public static void onPowerConnected() {
        refreshLockScreenState();
    }

    public static void refreshConfig() {
        refreshLockScreenState();
    }

    public static void onSessionStart() {
        refreshLockScreenState();
    }

    public static void refresh(Context context) {
        refreshLockScreenState();
    }

    /**
     * Starts the lock-screen service while the lock screen is switched on, stops it otherwise.
     */
    public static void refreshLockScreenState() {
        // Without an application context nothing can be started or stopped, so the call returns
        // without effect.
        Context context = HSApplication.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent().setComponent(new ComponentName(context, LOCK_SERVICE_CLASS));
        try {
            // One of the two branches runs on every call; starting a service that is already
            // running only delivers another start command, and stopping one that is not running
            // does nothing, so repeated refreshes do not pile up.
            if (CallReminderSettings.isLockScreenEnabled()) {
                context.startService(intent);
            } else {
                context.stopService(intent);
            }
        } catch (RuntimeException e) {
            // Background start not allowed: the service is started on the next refresh.
        }
    }

    // ---- guides ----

    public static boolean isCrossColorPhoneAlertEnabled() {
        // The guide switches default to off, so a config without them keeps the guides hidden; the
        // show limits below default to 1 and the layout type to 2.
        return ConfigReader.getBoolean(false, "Application", "FeaturesGuide", "CrossColorPhoneAlert", "Enable");
    }

    public static boolean isAllInOneGuideEnabled() {
        return ConfigReader.getBoolean(false, "Application", "FeaturesGuide", "AllInOne", "Enable");
    }

    /**
     * Gives the same value as isAllInOneGuideEnabled; both read the one AllInOne Enable flag.
     */
    public static boolean isAllInOneEnabled() {
        return isAllInOneGuideEnabled();
    }

    public static boolean isAllFeatureGuideEnabled() {
        return ConfigReader.getBoolean(false, "Application", "FeaturesGuide", "AllFeatureGuide", "Enable");
    }

    public static int getAllInOneGuideShowLimit() {
        return ConfigReader.getInt(1, "Application", "FeaturesGuide", "AllInOne", "ShowLimit");
    }

    public static int getAllFeatureGuideShowLimit() {
        return ConfigReader.getInt(1, "Application", "FeaturesGuide", "AllFeatureGuide", "ShowLimit");
    }

    /**
     * 2 for the two-in-one layout, 3 for the three-in-one layout.
     */
    public static int getGuideType() {
        return ConfigReader.getInt(2, "Application", "FeaturesGuide", "AllInOne", "Type");
    }

    /**
     * Unlike the guide switches, back and the flash animation default to on when the config lacks
     * them.
     */
    public static boolean isBackAllowed() {
        return ConfigReader.getBoolean(true, "Application", "FeaturesGuide", "AllInOne", "BackEnabled");
    }

    public static boolean shouldAnimateFlash() {
        return ConfigReader.getBoolean(true, "Application", "FeaturesGuide", "AllInOne", "FlashAnimation");
    }

    public static boolean isScreenFlashAvailable() {
        return FeatureCheck.isAlertFeatureEnabled();
    }

    public static void recordGuideShown(Activity activity) {
        // Adds one to the stored shown-times counter under PREF_KEY_GUIDE_SHOWN_TIMES; how the
        // count is kept is up to CallReminderSettings.
        CallReminderSettings.incrementCounter(PREF_KEY_GUIDE_SHOWN_TIMES);
    }

    // ---- UI ----

    public static boolean isRtl() {
        return ScreenUtils.isRtlLayout();
    }

    public static View findViewSafely(Activity activity, int id) {
        // A null activity gives null instead of an exception, so callers still have to check the
        // result.
        if (activity == null) {
            return null;
        }
        return activity.findViewById(id);
    }

    public static Intent getPrivacyPolicyIntent() {
        // The built-in address is used only when the config has no PrivacyPolicyURL; the intent
        // names no target, so any app able to view the address can open it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigReader.getString("https://policy.app.example/",
                "Application", "PrivacyPolicyURL")));
    }

    public static Intent getTermsOfServiceIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigReader.getString("http://terms.app.example",
                "Application", "TermsOfServiceURL")));
    }
}
