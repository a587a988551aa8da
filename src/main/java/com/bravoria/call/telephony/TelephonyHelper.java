package com.bravoria.call.telephony;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * Telephony facts about the device.
 */
public class TelephonyHelper {

    /**
     * True when the device cannot place or receive calls: no telephony feature, no telephony
     * service, or no phone radio.
     */
    public static boolean isCallNotAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm == null || !pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            return true;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
    }
}
