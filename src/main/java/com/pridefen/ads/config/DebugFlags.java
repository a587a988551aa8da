/*
 * Process-wide debug switches: testMode, logEnabled and logOutput are mutable and get changed at
 * runtime by DebugSwitch, and the rest are constants.
 */
package com.pridefen.ads.config;

import android.os.Build;

public class DebugFlags {

    public static Boolean testMode = false;
    public static Boolean logEnabled = Boolean.FALSE;
    public static Boolean logOutput = Boolean.FALSE;
    public static final Boolean forceDisabled = false;
    /**
     * Evaluated once, when the class loads, from the device build fingerprint prefix.
     */
    public static final Boolean isEmulator = Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("Android");
    public static final Boolean defaultEnabled = true;
    public static final Boolean alwaysOff = false;
}
