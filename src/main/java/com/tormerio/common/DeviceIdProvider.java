package com.tormerio.common;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id the push library identifies this device by: the ANDROID_ID, "" when there is
 * none.
 */
public class DeviceIdProvider {

    public String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
