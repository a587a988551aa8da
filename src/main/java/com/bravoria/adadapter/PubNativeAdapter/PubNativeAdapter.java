/*
 * Adapts the PubNative request library to the AdAdapter contract. isAvailable requires the
 * PubnativeRequest class to be loadable and API level 10 or higher. load sends one NATIVE request
 * with the first configured id as the app token and the configured per-load count. Either callback
 * delivers its result first and then calls releaseReferenceFromSuperClass.
 */
package com.bravoria.adadapter.PubNativeAdapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.bravoria.adadapter.AdAdapter;
import com.bravoria.adadapter.AdConfig;
import com.bravoria.adadapter.NativeAdAdapter;
import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;

import net.pubnative.library.request.PubnativeRequest;
import net.pubnative.library.request.model.PubnativeAd;

import java.util.ArrayList;
import java.util.List;

public class PubNativeAdapter extends AdAdapter {
    /**
     * The field holds the latest request; each load replaces it with a new one.
     */
    private PubnativeRequest request;
    public PubNativeAdapter(Context context, AdConfig cfg) {
        super(context, cfg);
    }

    @Override
    public boolean isAvailable() {
        boolean result = false;
        try {
            Class.forName("net.pubnative.library.request.PubnativeRequest");
        } catch (ClassNotFoundException e) {
            return result;
        }
        // Below API 10 this logs a warning and returns false, even though the SDK class is
        // present.
        if (Build.VERSION.SDK_INT < 10) {
            Logger.warn("Failed to Create Ad, The Android version wasn't supported! Facebook support version is 10");
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public void load() {
        if (adConfig.getIds().length <= 0) {
            Logger.warn("PubNative Adapter onLoad() must have plamentId");
            notifyError(new HSError(12, "App id not set"));
        } else {
            request = new PubnativeRequest();
            request.setParameter("app_token", adConfig.getIds()[0]);
            // For example, a count per load of 3 is sent as the string "3".
            request.setParameter("ad_count", String.valueOf(adConfig.getCountPerLoad()));
            request.start(context, PubnativeRequest.Endpoint.NATIVE, new PubnativeRequest.Listener() {
                @Override
                public void onRequestSuccess(@NonNull PubnativeAd ad) {
                    // onRequestSuccess receives a single PubnativeAd, so exactly one adapter is
                    // delivered whatever ad_count was.
                    List<NativeAdAdapter> adAdapters = new ArrayList<>();
                    adAdapters.add(new PubNativeNativeAd(adConfig,ad));
                    onAdsLoaded(adAdapters);
                    releaseReferenceFromSuperClass();
                }

                @Override
                public void onRequestFail(@NonNull Throwable throwable) {
                    // Only the throwable's message goes into the error; its stack trace is not
                    // kept.
                    notifyError(new HSError(HSError.ERROR_PUBNATIVE_OTHER, "PUBNATIVE load ads failed! error code : "  + throwable.getMessage()));
                    releaseReferenceFromSuperClass();
                }
            });
        }
    }
}
