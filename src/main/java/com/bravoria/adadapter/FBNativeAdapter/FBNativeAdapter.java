/*
 * Loads a single Facebook native ad and reports the result through the base AdAdapter callbacks.
 * The constructor reads the primary view type from the config extras. isAvailable checks that the
 * SDK classes exist and that the OS is new enough. loadAd creates a NativeAd from the first
 * configured id, listens for its outcome and starts the load. On success the SDK object is wrapped
 * in an FBNativeAd and handed over in a one-item list; on any failure, onLoadFailed gets an
 * HSError with a distinct code.
 */
package com.bravoria.adadapter.FBNativeAdapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bravoria.adadapter.AdAdapter;
import com.bravoria.adadapter.AdConfig;
import com.bravoria.adadapter.NativeAdAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class FBNativeAdapter extends AdAdapter {
    private NativeAd nativeAd;
    private String logTag = "HSLog.FacebookAdapter";
    private String primaryViewType = "IMAGEVIEW";

    public FBNativeAdapter(Context context, AdConfig adConfig) {
        super(context, adConfig);
        // A missing or empty primaryViewOption extra falls back to IMAGEVIEW, so FBNativeAd
        // receives a non-empty type.
        primaryViewType = (String) adConfig.getExtras().get("primaryViewOption");
        if (TextUtils.isEmpty(primaryViewType)) {
            primaryViewType = "IMAGEVIEW";
        }
    }

    @Override
    public boolean isAvailable() {
        try {
            Class.forName("com.facebook.ads.NativeAd");
        } catch (ClassNotFoundException e) {
            // In debug builds a missing SDK throws so it is noticed at once; release builds only
            // log it and report the adapter as unavailable.
            if (Logger.isDebugging()) {
                Logger.error("createNativeAd(), Facebook SDK isn't Found!");
                throw new RuntimeException("Facebook sdk is not found");
            } else {
                Logger.error("Facebook SDK not found, Return");
                return false;
            }
        }

        if (Build.VERSION.SDK_INT < 15) {
            Logger.error("Failed to Create Ad, The Android version wasn't supported! Facebook support version is 15");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void loadAd() {
        // ids[0] is the placement id; with no ids, the load fails with code 12 before any SDK
        // object is made.
        if (adConfig.getIds().length <= 0) {
            Logger.error("Facebook Adapter onLoad() must have plamentId");
            onLoadFailed(new HSError(12, "App id not set"));
            return;
        }

        nativeAd = new NativeAd(context, adConfig.getIds()[0]);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                HashMap<String, Object> extra = new HashMap<String, Object>();
                extra.put("facebookError", adError);
                onLoadFailed(new HSError(1, "Facebook Ad Load Error : " + adError.getErrorMessage(), extra));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (Logger.isDebugging()) {
                    Logger.logWithTag(logTag, "onAdLoaded(), ad = " + ad);
                }
                if (null == ad) {
                    Logger.logWithTag(logTag, "onAdLoaded(), Load Success, But The ad is Null, Return!");
                    onLoadFailed(new HSError(3, "Facebook ad is null"));
                    return;
                }

                Logger.logWithTag(logTag, "onAdLoaded(), Load Success, Facebook!");
                FBNativeAd fbNativeAd = new FBNativeAd(adConfig, nativeAd, primaryViewType);
                ArrayList<NativeAdAdapter> nativeAdAdapters = new ArrayList<>();
                nativeAdAdapters.add(fbNativeAd);
                // The field is cleared because the ad now belongs to FBNativeAd, which destroys it
                // in releaseAd; otherwise destroy() here would also destroy the ad that was handed
                // out.
                nativeAd = null;
                onLoadSucceeded(nativeAdAdapters);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        if (Logger.isDebugging() && adConfig.getIds().length > 1) {
            if (!TextUtils.isEmpty(adConfig.getIds()[1])) {
                AdSettings.addTestDevice(adConfig.getIds()[1]);
            }
        }
        // A synchronous exception from the SDK load is turned into failure code 6 instead of
        // escaping to the caller.
        try {
            nativeAd.loadAd();
        } catch (Exception e) {
            onLoadFailed(new HSError(6, "Facebook loadAd Exception"));
        }
    }


    @Override
    public void destroy() {
        super.destroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
