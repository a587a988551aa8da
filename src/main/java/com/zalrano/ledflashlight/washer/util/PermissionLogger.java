/*
 * Reports, as analytics events, which phone-related permissions the app holds, gated by a stored
 * time and session sequence in the main_prefs store. logDefaultLauncherSession checks the gate and
 * resets it, then logPermissionCheck builds an access-type string from permission and telephony
 * state and sends it.
 */
package com.zalrano.ledflashlight.washer.util;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.bravoria.call.telephony.TelephonyHelper;
import com.eltaria.assistant.util.BuildInfo;
import com.tormerio.app.framework.HSApplication;
import com.zalrano.ledflashlight.washer.EventTracker;
import com.superapps.util.PermissionUtils;
import com.superapps.util.Preferences;

public class PermissionLogger {

    public static void logDefaultLauncherSession() {
        Preferences preferences = Preferences.get("main_prefs");
        long loggedTime = preferences.getLong("default_launcher_logged_epoch", 0L);
        long currentTime = System.currentTimeMillis();
        int timeDiff = com.superapps.util.DateUtils.daysBetween(currentTime, loggedTime);
        // Proceeds only when daysBetween gives a positive count between now and the stored time;
        // with nothing stored, that time is 0.
        if (timeDiff > 0) {
            long sessionSeq = preferences.readLong("default_launcher_log_session_seq");
            // Only a sequence value of exactly 1 triggers logging. The sequence is then reset to 0
            // and the time is moved to now, so the next report needs both a new day gap and the
            // sequence back at 1.
            if (sessionSeq == 1) {
                preferences.putLong("default_launcher_log_session_seq", 0L);
                preferences.putLong("default_launcher_logged_epoch", currentTime);
                logPermissionCheck();
            }
        }
    }

    private static void logPermissionCheck() {
        String accessType = getPermissionAccessType();
        EventTracker.trackEventWithArgs("Flashlight_Permission_Check", "AccessType", accessType);
        // On API 23 and above a second event is both tracked and logged, with the same access
        // type.
        if (BuildInfo.isApi23Plus) {
            EventTracker.trackEventWithArgs("Flashlight_Permission_Check_Above23", "AccessType", accessType);
            EventTracker.logEventWithArgs("Flashlight_Permission_Check_Above23", "AccessType", accessType);
        }
    }

    private static String getPermissionAccessType() {
        final Context context = HSApplication.getContext();
        // A checkPermission result of 0 or above counts as granted here.
        boolean phoneAccess = PermissionUtils.checkPermission(context, Manifest.permission.READ_PHONE_STATE) >= 0;
        boolean contactsAccess = PermissionUtils.checkPermission(context, Manifest.permission.READ_CONTACTS) >= 0;
        boolean appAvailable = TelephonyHelper.isCallNotAvailable(context);
        // The parts are appended in a fixed order: phone and contacts granted with
        // isCallNotAvailable true gives "PhoneContactNA", and when nothing is true the result is
        // "None".
        StringBuilder builder = new StringBuilder();
        if (phoneAccess) {
            builder.append("Phone");
        }
        if (contactsAccess) {
            builder.append("Contact");
        }
        if (appAvailable) {
            builder.append("NA");
        }
        if (TextUtils.isEmpty(builder.toString())) {
            builder.append("None");
        }
        return builder.toString();
    }
}
