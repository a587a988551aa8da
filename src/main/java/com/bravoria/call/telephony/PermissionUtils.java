package com.bravoria.call.telephony;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.superapps.util.Permissions;
import com.superapps.util.RuntimePermissions;
import com.tormerio.app.framework.HSApplication;

/**
 * Access checks of the permission screen, and the hand-off to the system pages for notification
 * access and drawing over other apps.
 */
public class PermissionUtils {

    public static boolean isNotificationAccessGranted(Context context) {
        return Permissions.isNotificationAccessGranted();
    }

    /**
     * Always true below API 23, where the permission is granted at install.
     */
    public static boolean isOverlayPermissionGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(HSApplication.getContext());
    }

    /**
     * Phone state, contacts and notification access, the three permissions the screen flash
     * needs by default.
     */
    public static boolean isAllPermissionGranted(Activity activity) {
        return RuntimePermissions.checkPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && RuntimePermissions.checkPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && isNotificationAccessGranted(activity);
    }

    /**
     * Opens the notification-access settings. Returns true when the settings page was opened.
     */
    public static boolean isNotificationPending(Class<?> returnTo) {
        Context context = HSApplication.getContext();
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
        return true;
    }

    /**
     * Called after the caller has opened the overlay settings page; nothing here reads it back.
     */
    public static void setOverlayPending(Class<?> returnTo, String className) {
    }
}
