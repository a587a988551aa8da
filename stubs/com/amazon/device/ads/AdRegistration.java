// Stand-in for the Amazon ads SDK (outside ad SDK): SDK registration; it only checks the app key; not the real SDK.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {

    public static void setAppKey(String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("Amazon app key is empty");
        }
    }

    public static AdRegistration getInstance(String key, Context context) {
        setAppKey(key);
        return new AdRegistration();
    }

    public static void useGeoLocation(boolean use) {
    }

    public static void enableTesting(boolean enable) {
    }

    public static void enableLogging(boolean enable) {
    }
}
