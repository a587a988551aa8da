/*
 * Static helpers over the default PreferenceHelper store: a show counter, the selected theme
 * index, the screen-flash switch and the decision whether to offer the guide.
 * setScreenFlashEnabled ties these together and shouldShowGuide reads them, so both need
 * ScreenFlashManager.init to have run first.
 */
package com.bravoria.call.screenflash;

import android.text.TextUtils;

import com.bravoria.call.themes.CallTheme;
import com.tormerio.app.framework.inner.SessionManager;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.PreferenceHelper;

public class ScreenFlashPrefs {

    /**
     * guide dialog counts show times
     */
    public static int incrementCounter(String shared) {
        // A missing key starts at 0, so the first call stores and returns 1.
        int count = PreferenceHelper.getDefault().getInt(shared, 0);
        PreferenceHelper.getDefault().putInt(shared, ++count);
        return count;
    }

    public static void setSelectedIndex(String shared, int value) {

        // notify when the theme selection change
        if (TextUtils.equals(shared, "PREFS_SCREEN_FLASH_SELECTOR_INDEX") && value != PreferenceHelper.getDefault().getInt(shared, 0)) {
            // Only the selector index key, and only a value that differs from the stored one,
            // leads to a listener call; every other key is simply written. The loop stops at the
            // first theme with that index, and if no theme matches, no listener is called.
            for (CallTheme theme : CallTheme.getAllThemes()) {
                if (theme.getIndex() == value) {
                    ScreenFlashManager.getInstance().notifyThemeDeselected(theme.getName());
                    break;
                }
            }
        }

        PreferenceHelper.getDefault().putInt(shared, value);
    }

    public static void setScreenFlashEnabled(boolean enabled) {
        PreferenceHelper.getDefault().putBoolean("prefs_screen_flash", enabled);
        if (enabled) {
            PreferenceHelper.getDefault().putBoolean("prefs_is_module_opened_before", true);
        }
        if (enabled) {
            // Enabling writes 536870911 into the guide counter, so shouldShowGuide treats any show
            // time up to that value as reached.
            ScreenFlashPrefs.setSelectedIndex("ShowScreenFlashGuideDialog", 536870911);

            //set default selected index
            if (getIntPref("PREFS_SCREEN_FLASH_SELECTOR_INDEX", -1) < 0) {
                // -1 marks that no index is stored. An index chosen earlier is kept, and only a
                // first enable stores the config's default theme.
                ScreenFlashPrefs.setSelectedIndex("PREFS_SCREEN_FLASH_SELECTOR_INDEX", ScreenFlashManager.getInstance().getConfig().getDefaultTheme());
            }
        }
        // Posted on both enable and disable.
        HSGlobalNotificationCenter.sendNotification("NOTIFY_CHANGE_SCREEN_FLASH");
    }

    public static boolean isModuleOpenedBefore() {
        return PreferenceHelper.getDefault().getBoolean("prefs_is_module_opened_before");
    }

    public static int getIntPref(String key, int defaultValue) {
        return PreferenceHelper.getDefault().getInt(key, defaultValue);
    }


    public static boolean isScreenFlashEnabled() {
        return PreferenceHelper.getDefault().getBoolean("prefs_screen_flash", ScreenFlashManager.getInstance().getConfig().isDefaultSwitchOn());
    }


    // should show guide dialog
    public static boolean shouldShowGuide() {
        // Each failing check logs and leaves shouldShow false. The guide is offered only when the
        // feature is on, the module was never enabled, the switch is off, the alert is enabled,
        // the session matches the interval and the show count is below the limit.
        boolean shouldShow = false;

        ScreenFlashConfig theConfig = ScreenFlashManager.getInstance().getConfig();
        if (ScreenFlashManager.getInstance().getConfig().isEnabled()) {
            if (isModuleOpenedBefore()) {
                // once enabled screen flash , the guide dialog never show again
                Logger.debug("ShowFlashGuide", "isScreenFlashModuleEverEnabled True!");
            } else if (isScreenFlashEnabled()) {
                Logger.debug("ShowFlashGuide", "isScreenFlashModuleEnabled False!");
            } else if (!theConfig.getGuideConfig().isAlertEnabled()) {
                Logger.debug("ShowFlashGuide", "getGuideConfig disable!");
            } else if ((SessionManager.getInstance().getSessionCount() - 1) % theConfig.getGuideConfig().getShowInterval() != 0) {  //show dialog every N-th session
                // Reached when (n - 1) % interval is non-zero. With an interval of 3, sessions 1,
                // 4 and 7 pass. Java's remainder keeps the sign, so session 0 gives -1 and passes
                // only with an interval of 1; an interval of 0 makes the remainder throw
                // ArithmeticException.
                Logger.debug("ShowFlashGuide", "getGuideConfig interval: " + SessionManager.getInstance().getSessionCount() + "  invalid!");
            } else {
                int showCounts = PreferenceHelper.getDefault().getInt("ShowScreenFlashGuideDialog", 0);
                // For example, with a show time of 2, counts 0 and 1 allow the guide and a count
                // of 2 stops it.
                if (showCounts >= theConfig.getGuideConfig().getShowTime()) {
                    Logger.debug("ShowFlashGuide", "getGuideConfig showCounts: " + showCounts + "  max!");
                } else {
                    shouldShow = true;
                }
            }
        }
        return shouldShow;
    }

}
