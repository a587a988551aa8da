/*
 * Stores the user's on/off switch for the call assistant in default preferences and sends a change
 * notification each time it is set.
 */
package com.eltaria.assistant.config;

import com.tormerio.commons.utils.PreferenceHelper;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;

/**
 * Preferences
 */
public class CallAssistantPrefs {

    public static void setCallAssistantEnabled(boolean enabled) {
        PreferenceHelper.getDefault().putBoolean("prefs_call_assistant", enabled);

        HSGlobalNotificationCenter.sendNotification("NOTIFY_CHANGE_CALL_ASSISTANT");
    }

    public static boolean isCallAssistantEnabled() {
        // With no stored value, the default is the config's isCallRecordingEnabled result; this
        // throws if the manager was never initialized.
        return PreferenceHelper.getDefault().getBoolean("prefs_call_assistant", CallAssistantManager.getInstance().getConfig().isCallRecordingEnabled());
    }

}
