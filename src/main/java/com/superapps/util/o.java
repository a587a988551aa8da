package com.superapps.util;

import android.app.Activity;

/**
 * Obfuscated name of {@link RuntimePermissions}.
 */
public class o {

    public static int a(Activity activity, String permission) {
        return RuntimePermissions.checkPermission(activity, permission);
    }

    public static void a(Activity activity, String[] permissions, int requestCode) {
        RuntimePermissions.requestPermissions(activity, permissions, requestCode);
    }

    public static void a(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        RuntimePermissions.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
