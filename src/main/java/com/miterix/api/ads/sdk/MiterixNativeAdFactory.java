/*
 * Keeps a process-wide registry of every native ad made through createNativeAd, in a singleton
 * created on first use through a holder class. activityPaused and activityResumed are forwarded to
 * each registered ad. destroy destroys them all and empties the registry, and getNativeAd looks
 * one up by uid. Ads leave the registry only through destroy.
 */
package com.miterix.api.ads.sdk;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class MiterixNativeAdFactory {

    /**
     * The JVM initializes the holder on the first getInstance call, and class initialization runs
     * only once.
     */
    private static class InstanceHolder {
        private static MiterixNativeAdFactory instance = new MiterixNativeAdFactory();
    }

    private Set<MiterixNativeAd> adSet = new HashSet<MiterixNativeAd>();

    private MiterixNativeAdFactory() {
    }

    private static MiterixNativeAdFactory getInstance() {
        return InstanceHolder.instance;
    }

    private static boolean registerAd(MiterixNativeAd ad) {

        return getInstance().adSet.add(ad);
    }

    public static void activityPaused() {

        if (getInstance().adSet != null) {
            for (MiterixNativeAd ad : getInstance().adSet) {
                ad.onActivityPaused();
            }
        }
    }

    public static void activityResumed() {

        if (getInstance().adSet != null) {
            for (MiterixNativeAd ad : getInstance().adSet) {
                ad.onActivityResumed();
            }
        }
    }

    public static boolean areNativeAdsSupportedForOS() {
        int version = Build.VERSION.SDK_INT;
        // True on API level 11 (HONEYCOMB) and above.
        return version >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static MiterixNativeAd createNativeAd(Context context) {
        // A missing app context is only logged; the ad is still created and registered.
        if (!MiterixAdManager.hasAppContext()) {
            Log.e("Miterix", "You must call MiterixAdManager.initiailize, providing a valid context before trying to create native ads");
        }

        MiterixNativeAd ad = new MiterixNativeAd(context);
        registerAd(ad);

        return ad;
    }

    public static void destroy() {
        for (MiterixNativeAd ad : getInstance().adSet) {
            ad.destroy();
        }

        getInstance().adSet.clear();
    }

    public static MiterixNativeAd getNativeAd(String uid) {

        for (MiterixNativeAd ad : getInstance().adSet) {
            // A null uid throws here when the registry is not empty, because equals is called on
            // uid.
            if (uid.equals(ad.getUid())) {
                return ad;
            }
        }

        return null;
    }
}
