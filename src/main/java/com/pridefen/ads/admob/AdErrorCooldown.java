/*
 * Records the time of the most recent error whose code is 1001 or 1002, and reports whether 40
 * minutes have passed since then. All state is static and every method is synchronized on the
 * class.
 */
package com.pridefen.ads.admob;

public class AdErrorCooldown {

    public static int errorCode = 0;
    public static long errorTime = 0;

    public static synchronized void setErrorCode(int errorCodeIn) {
        // codes to set
        if (errorCodeIn == 1001 || errorCodeIn == 1002) {
            // Any other code leaves the stored code and time as they were, so an earlier cooldown
            // keeps running.
            errorCode = errorCodeIn;
            errorTime = System.currentTimeMillis();
        }
    }

    public static synchronized boolean isErrorCooldownOver() {
        // True when no tracked code is stored, or once 2,400,000 ms (40*60*1000) have passed; an
        // error at t checked at t+39 min gives false, at t+40 min true.
        return !(errorCode == 1001 || errorCode == 1002) || (System.currentTimeMillis() - errorTime >= 40 * 60 * 1000);
    }

    public static synchronized int getErrorCode() {
        return errorCode;
    }

}
