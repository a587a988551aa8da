package com.zalrano.ledflashlight.washer.b;

import android.content.Context;

import com.superapps.util.Permissions;

/**
 * The lock screen's notification page works once the user has granted this app notification
 * access (its NotificationServiceV18 listener); until then the lock screen guides there.
 */
public class NotificationGuideUtils {

    /**
     * What the guide was opened for (the lock screen passes its request), kept while the user is
     * in the system settings.
     */
    public static int guideTarget;

    public static boolean isNotificationPageEnabled(Context context) {
        return Permissions.isNotificationAccessGranted();
    }
}
