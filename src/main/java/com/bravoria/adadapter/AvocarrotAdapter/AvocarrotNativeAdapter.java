/*
 * Loads Avocarrot native ads through an AvocarrotCustom built from the first two config ids, and
 * turns each returned CustomModel into an AvocarrotNativeAd for the AdAdapter base. Each loadAds
 * call builds a fresh AvocarrotCustom, turns on sandbox mode and full SDK logging whenever debug
 * logging is on, and requests getCountPerLoad ads. The listener then reports onAdsLoaded or
 * onLoadFailed. isAvailable requires the SDK class and API level 9 or later, and destroy clears
 * the current instance.
 */
package com.bravoria.adadapter.AvocarrotAdapter;

import android.content.Context;
import android.os.Build;

import com.bravoria.adadapter.AdAdapter;
import com.bravoria.adadapter.AdConfig;
import com.bravoria.adadapter.NativeAdAdapter;
import com.avocarrot.androidsdk.AdError;
import com.avocarrot.androidsdk.AvocarrotCustom;
import com.avocarrot.androidsdk.AvocarrotCustomListener;
import com.avocarrot.androidsdk.CustomModel;
import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class AvocarrotNativeAdapter extends AdAdapter {

    /**
     * Used only for loading; each AvocarrotNativeAd builds its own instance for clicks and the
     * ad-choice view.
     */
    private AvocarrotCustom customAd;

    public AvocarrotNativeAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    @Override
    public boolean isAvailable() {
        boolean ret = false;
        try {
            // Looking the class up by name lets the adapter report itself unavailable when the
            // Avocarrot SDK is not bundled.
            Class.forName("com.avocarrot.androidsdk.AvocarrotCustom");
        } catch (ClassNotFoundException e) {
            return false;
        }

        if (Build.VERSION.SDK_INT < 9) {
            Logger.warn("Failed to Create Ad, The Android version wasn't supported! Facebook support version is 9");
        } else {
            ret = true;
        }
        return ret;
    }

    @Override
    public void loadAds() {
        // The first two ids are both passed to the AvocarrotCustom constructor; any further ids
        // are ignored.
        if(config.getIds().length < 2){
            Logger.warn("Avocarrot Adapter onLoad() must have two placementIds");
            onLoadFailed(new HSError(12, "App id not set"));
            return;
        }
        customAd = new AvocarrotCustom(context,config.getIds()[0],config.getIds()[1]);
        // Sandbox mode follows the debug-log switch, so ads come from the sandbox whenever debug
        // logging is enabled.
        customAd.setSandbox(Logger.isDebugEnabled());
        if(Logger.isDebugEnabled()){
            customAd.setLogger(true, "ALL");
        }
        customAd.setListener(new AvocarrotCustomListener() {
            @Override
            public void onAdError(AdError adError) {
                super.onAdError(adError);
                if(Logger.isLogEnabled()) {
                    Logger.info("AdAdapter", "load ads fail : " + adError);
                }
                // The SDK error's text form is folded into the message of the failure.
                onLoadFailed(new HSError(6,"Avocarrot error : "+adError));
            }

            @Override
            public void onAdLoaded(List<CustomModel> list) {
                super.onAdLoaded(list);
                // An empty or null list fails the load; otherwise null models are skipped, so two
                // models with one null give one ad.
                if(list != null && list.size() > 0){
                    List<NativeAdAdapter> ads = new ArrayList<>();
                    for(CustomModel model : list){
                        if(model != null){
                            ads.add(new AvocarrotNativeAd(config,context,model));
                        }
                    }
                    AvocarrotNativeAdapter.this.onAdsLoaded(ads);
                }
                else
                {
                    onLoadFailed(new HSError(3,"No avaible ad return"));
                }
            }
        });
        // The requested count comes from the config; the listener above receives the result.
        customAd.loadAds(config.getCountPerLoad());
    }

    @Override
    public void destroy() {
        // The base teardown runs first, then the loading instance is cleared and dropped.
        super.destroy();
        if(customAd != null){
            customAd.clear();
            customAd = null;
        }
    }
}
