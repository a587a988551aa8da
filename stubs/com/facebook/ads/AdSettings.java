// Stand-in for the Facebook Audience Network SDK (outside ad SDK): test-device settings (kept, unused); not the real SDK.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {

    private static final Set<String> testDevices = new HashSet<>();

    public static void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }
}
