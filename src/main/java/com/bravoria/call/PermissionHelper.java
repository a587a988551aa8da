/*
 * Requests the phone and contacts runtime permissions under request code 364 and turns the answer
 * into two flags: index 0 for READ_PHONE_STATE, index 1 for READ_CONTACTS.
 */
package com.bravoria.call;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.superapps.util.RuntimePermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionHelper {
    /**
     * ANSWER_PHONE_CALLS exists only from Android O, so older devices ask for just the first two.
     */
    static final String requiredPermissions[];
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            requiredPermissions = new String[] {
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ANSWER_PHONE_CALLS
            };
        } else {
            requiredPermissions = new String[] {
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_PHONE_STATE,
            };
        }
    }

    /**
     * READ_PHONE_STATE stands for the whole phone set: if it is denied, every entry of
     * requiredPermissions is requested. The flags returned mean a request was needed, not that it
     * was granted; both false means nothing was requested.
     */
    public static boolean[] requestCallPermissions(Activity activity) {
        boolean[] results = new boolean[2];
        int requestCallPermission = RuntimePermissions.checkPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED ? 1 : 0;
        int requestContactPermission = RuntimePermissions.checkPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED ? 1 : 0;

        List<String> permissions = new ArrayList<>();
        if (requestCallPermission == 1) {
            permissions.addAll(Arrays.asList(requiredPermissions));
        }

        if (requestContactPermission == 1) {
            permissions.add(Manifest.permission.READ_CONTACTS);
        }

        if (!permissions.isEmpty()) {
            RuntimePermissions.requestPermissions(activity, permissions.toArray(new String[0]), 364);
        }

        results[0] = requestCallPermission == 1;
        results[1] = requestContactPermission == 1;

        return results;
    }

    /**
     * Forwards to RuntimePermissions first, then reads only READ_PHONE_STATE and READ_CONTACTS,
     * leaving false for entries that are absent or for another request code. Example: permissions
     * {CALL_PHONE, READ_PHONE_STATE, READ_CONTACTS} with grants {granted, denied, granted} give
     * [false, true].
     */
    public static boolean[] onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        RuntimePermissions.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        boolean[] results = new boolean[2];
        String perm;
        if (requestCode == 364) {
            for (int i = 0; i < permissions.length; i++) {
                perm = permissions[i];
                if (Manifest.permission.READ_PHONE_STATE.equals(perm)) {
                    results[0] = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                } else if (Manifest.permission.READ_CONTACTS.equals(perm)) {
                    results[1] = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
        }

        return results;
    }

}
