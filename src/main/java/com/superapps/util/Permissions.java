/*
 * Checks notification-listener access by reading the secure setting that holds the enabled
 * listener components as colon-separated flattened names.
 */
package com.superapps.util;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

public class Permissions {

    /**
     * True when one of this package's notification listeners is enabled in the secure setting
     * "enabled_notification_listeners".
     */
    public static boolean isNotificationAccessGranted() {
        Context context = HSApplication.getContext();
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        String packageName = context.getPackageName();
        // Each entry is a flattened component name; only its package is compared, so any listener
        // of this app counts, and entries that fail to parse are skipped.
        for (String name : enabled.split(":")) {
            ComponentName component = ComponentName.unflattenFromString(name);
            if (component != null && packageName.equals(component.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
