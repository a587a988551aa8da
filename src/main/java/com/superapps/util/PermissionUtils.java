package com.superapps.util;

import android.content.Context;

public class PermissionUtils {

    /**
     * -1 when denied, 0 when granted; the same check as RuntimePermissions.checkPermission.
     */
    public static int checkPermission(Context context, String permission) {
        return RuntimePermissions.checkPermission(context, permission);
    }
}
