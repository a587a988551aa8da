/*
 * Keeps the call-reminder and lock-screen switches, guide flags and counters in SharedPrefs,
 * falling back to remote config defaults where the user has not chosen yet. Enabling either
 * feature also sets its guide counters to a large positive value, and each lock-screen change is
 * followed by an AppConfig refresh. Guide checks combine stored flags, config switches and the
 * time a guide was last shown.
 */
package com.zalrano.ledflashlight.washer.util;

import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.utils.SharedPrefs;
import com.zalrano.ledflashlight.washer.AppConfig;

public class CallReminderSettings {
    /**
     * Reads the stored count (0 when missing), stores count + 1 and returns that new value, so the
     * first call on a fresh key returns 1.
     */
    public static int incrementCounter(String prefsKey) {
        int counter = SharedPrefs.getInstance().getInt(prefsKey, 0);
        SharedPrefs.getInstance().putInt(prefsKey, ++counter);
        return counter;
    }

    public static void setCounter(String prefsKey, int value) {
        SharedPrefs.getInstance().putInt(prefsKey, value);
    }

    public static void setCallReminderEnabled(boolean enabled) {
        SharedPrefs.getInstance().putBoolean("PREFS_KEY_CALL_REMINDER_ENABLED", enabled);
        long now = System.currentTimeMillis();
        // The config value is in hours and is multiplied by 3,600,000 ms, so 2 hours becomes
        // 7,200,000 ms. The stored enable time is now plus that delay, and it is written whether
        // the switch is being turned on or off.
        long delay = 60 * 60 * 1000L * ConfigReader.getInt(0, "Application", "CallReminder", "CallOffAlertDelay");
        SharedPrefs.getInstance().putLong("PREFS_KEY_CALL_REMINDER_ENABLE_TIME", now + delay);
        if (enabled) {
            // Integer.MAX_VALUE / 4 is 536,870,911, a positive count that still leaves room for
            // later increments without overflowing.
            setCounter("ShowCallGuideDialog", Integer.MAX_VALUE / 4);
        }
    }

    public static boolean isCallReminderEnabled() {
        // A stored choice wins; until the user has set one, the DefaultSwitch config value
        // decides, with false as the default argument.
        return SharedPrefs.getInstance().getBoolean("PREFS_KEY_CALL_REMINDER_ENABLED", ConfigReader.getBoolean(false, "Application", "CallReminder", "DefaultSwitch"));
    }

    public static void setLockScreenEnabled(boolean enabled) {
        SharedPrefs.getInstance().putBoolean("PREFS_LOCK_SCREEN_MODULE_ENABLED", enabled);
        if (enabled) {
            // Both counters are set to 536,870,911, so shouldShowLockScreenGuide reports true
            // right after enabling.
            setCounter("ShowLockScreenGuideDialog", Integer.MAX_VALUE / 4);
            setCounter("lockScreenEnableGuideShowTimes", Integer.MAX_VALUE / 4);
        }

        // Called for both enable and disable, after the new state has been stored.
        AppConfig.refreshLockScreenState();
    }

    public static boolean shouldShowLockScreenGuide() {
        return SharedPrefs.getInstance().getInt("ShowLockScreenGuideDialog", 0) > 0;
    }

    public static boolean isLockScreenEnabled() {
        return SharedPrefs.getInstance().getBoolean("PREFS_LOCK_SCREEN_MODULE_ENABLED", false);
    }

    /**
     * The outside-app guide (the lock screen shown once to a user who has not turned it on) is
     * due: it is on in config and the configured hours have passed since it was last shown.
     */
    public static boolean isLockScreenGuideNeeded() {
        if (isLockScreenEnabled() || !ConfigReader.getBoolean(false, "Application", "FeaturesGuide", "LockScreenGuide", "OutsideAppGuide", "Enable")) {
            return false;
        }
        // With the default of 24 hours the interval is 86,400,000 ms. lastShowTime reads 0 when
        // nothing is stored, so a guide that was never shown is due at once.
        long interval = 60 * 60 * 1000L * ConfigReader.getInt(24, "Application", "FeaturesGuide", "LockScreenGuide", "OutsideAppGuide", "ShowInterval");
        long lastShowTime = SharedPrefs.getInstance().getLong("lockScreenEnableGuideLastShowTime", 0);
        return System.currentTimeMillis() - lastShowTime >= interval;
    }

    /**
     * The lock screen's own guide card was confirmed.
     */
    public static boolean isLockScreenGuideDone() {
        return SharedPrefs.getInstance().getBoolean("PREFS_LOCK_SCREEN_GUIDE_SHOWN", false);
    }

    public static void setGuideShown(boolean shown) {
        SharedPrefs.getInstance().putBoolean("PREFS_LOCK_SCREEN_GUIDE_SHOWN", shown);
    }

    /**
     * The lock screen's "enable notification access" banner has not been answered yet.
     */
    public static boolean shouldShowNotificationGuide() {
        return !SharedPrefs.getInstance().getBoolean("PREFS_LOCK_SCREEN_NOTIFICATION_GUIDE_SEEN", false);
    }

    public static void markNotificationGuideSeen() {
        SharedPrefs.getInstance().putBoolean("PREFS_LOCK_SCREEN_NOTIFICATION_GUIDE_SEEN", true);
    }

    public static void markNotificationPageGuideSeen() {
        SharedPrefs.getInstance().putBoolean("PREFS_LOCK_SCREEN_NOTIFICATION_PAGE_GUIDE_SEEN", true);
    }
}
