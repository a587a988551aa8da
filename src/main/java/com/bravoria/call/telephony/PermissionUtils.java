package com.bravoria.call.telephony;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.superapps.util.RuntimePermissions;
import com.tormerio.app.framework.HSApplication;

/**
 * Access checks of the permission screen, and the hand-off to the system pages for notification
 * access and drawing over other apps.
 */
public class PermissionUtils {

    /**
     * The screen the user should come back to from the last system page opened, and that page's
     * name ("NotificationAccess" or the overlay screen's class name).
     */
    private static Class<?> pendingReturnClass;
    private static String pendingPage;

    public static boolean isNotificationAccessGranted(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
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
     * Opens the notification-access settings and remembers returnTo as the screen to come back
     * to. Returns true when the settings page was opened.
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
        pendingReturnClass = returnTo;
        pendingPage = "NotificationAccess";
        return true;
    }

    /**
     * Records returnTo for the overlay settings page the caller has just opened.
     */
    public static void setOverlayPending(Class<?> returnTo, String className) {
        pendingReturnClass = returnTo;
        pendingPage = className;
    }
}
