/*
 * Adapts the StartApp native SDK to the AdAdapter contract. isAvailable requires the SDK's Ad
 * class to be loadable and API level 10 or higher. load needs at least two configured ids and
 * initialises StartAppSDK with the first two. It then requests the configured number of native ads
 * through a StartAppNativeAd loader held in a field. On success every ad the loader returns is
 * wrapped in a StartAppNative and delivered; on failure an error is reported. Either way,
 * releaseReferenceFromSuperClass is called afterwards.
 */
package com.bravoria.adadapter.StartappAdapter;

import android.content.Context;
import android.os.Build;

import com.bravoria.adadapter.AdAdapter;
import com.bravoria.adadapter.AdConfig;
import com.bravoria.adadapter.NativeAdAdapter;
import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.util.ArrayList;
import java.util.List;

public class StartappNativeAdapter extends AdAdapter {

    /**
     * The success callback reads its results back from this loader field, so the field must still
     * refer to the loader that made the request.
     */
    private StartAppNativeAd nativeAd;

    public StartappNativeAdapter(Context context, AdConfig cfg) {
        super(context, cfg);
    }

    @Override
    public boolean isAvailable() {
        boolean result = false;
        try {
            Class.forName("com.startapp.android.publish.Ad");
        } catch (ClassNotFoundException e) {
            return result;
        }
        if (Build.VERSION.SDK_INT < 10) {
            Logger.warn("Failed to Create Ad, The Android version wasn't supported! Startapp support version is 10");
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public void load() {
        // With only one id, for example, this reports error 12 before StartAppSDK.init is called.
        if (adConfig.getIds().length < 2) {
            Logger.warn("vendor PlamentId must have AccountId and id");
            notifyError(new HSError(12, "App id not set"));
        } else {
            StartAppSDK.init(context, adConfig.getIds()[0], adConfig.getIds()[1], false);
            nativeAd = new StartAppNativeAd(context);
            // Bitmaps are not downloaded by the SDK, and the primary image size value is passed
            // through as given.
            NativeAdPreferences prefs = new NativeAdPreferences()
                    .setAdsNumber(adConfig.getCountPerLoad())
                    .setAutoBitmapDownload(false)
                    .setPrimaryImageSize(4);
            AdEventListener adListener = new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    List<NativeAdAdapter> adAdapters = new ArrayList<>();
                    ArrayList<StartAppNativeAd> arrayList = nativeAd.getNativeAds();
                    // The loop variable shadows the field, and an empty result list still reaches
                    // onAdsLoaded as an empty list.
                    for (StartAppNativeAd nativeAd : arrayList) {
                        // wrap each loaded ad in an adapter
                        adAdapters.add(new StartAppNative(adConfig,nativeAd));
                    }

                    onAdsLoaded(adAdapters);
                    releaseReferenceFromSuperClass();
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                    // The failure carries no SDK detail; every failure maps to
                    // ERROR_STARTAPP_OTHER.
                    notifyError(new HSError(HSError.ERROR_STARTAPP_OTHER, "Startapp load ads failed!"));
                    releaseReferenceFromSuperClass();
                }
            };
            nativeAd.loadAd(prefs, adListener);
        }
    }
}
