/*
 * Loads a batch of Appnext native ads for the first configured placement and hands them to the
 * AdAdapter base as AppnextNativeAd objects. loadAds finishes any earlier AppnextAPI, creates a
 * new one with a listener, and asks it for getCountPerLoad ads; the listener then reports either
 * onAdsLoaded or onLoadFailed. isAvailable requires the Appnext SDK class on the classpath and API
 * level 9 or later. destroy finishes whichever API instance is current.
 */
package com.bravoria.adadapter.AppnextAdapter;

import android.content.Context;
import android.os.Build;

import com.bravoria.adadapter.AdAdapter;
import com.bravoria.adadapter.AdConfig;
import com.bravoria.adadapter.NativeAdAdapter;
import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;
import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class AppnextNativeAdapter extends AdAdapter {

    private static final String TAG = "AppnextAdapter_TAG";

    /**
     * API instance of the latest load; replaced by each loadAds and cleared by destroy.
     */
    private AppnextAPI api;

    public AppnextNativeAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    @Override
    public boolean isAvailable() {
        boolean ret = false;
        try {
            // Looking the class up by name lets the adapter report itself unavailable, rather than
            // hit a missing-class error, when the Appnext SDK is not bundled.
            Class.forName("com.appnext.appnextsdk.API.AppnextAPI");
        } catch (ClassNotFoundException e) {
            return false;
        }

        // Devices below API level 9 are refused and ret stays false.
        if (Build.VERSION.SDK_INT < 9) {
            Logger.warn("Failed to Create Ad, The Android version wasn't supported! Facebook support version is 9");
        } else {
            ret = true;
        }
        return ret;
    }

    @Override
    public void loadAds() {
        // Only the first id is used as the placement; an empty id array fails the load at once,
        // before any API is created.
        if(config.getIds().length <=0){
            Logger.warn("Appnext Adapter onLoad() must have plamentId");
            onLoadFailed(new HSError(12, "App id not set"));
            return;
        }
        // An instance left from an earlier load is finished before it is replaced.
        if(api != null){
            api.finish();
            api = null;
        }
        final String placementId = config.getIds()[0];

        api = new AppnextAPI(context,placementId);
        api.setAdListener(new AppnextAPI.AppnextAdListener() {
            @Override
            public void onAdsLoaded(ArrayList<AppnextAd> appnextAds) {
                //success
                if(appnextAds == null || appnextAds.isEmpty()){
                    Logger.debug(TAG,"onAdsLoaded(), load success, but ad is NULL");
                    onLoadFailed(new HSError(3, "Appnext ad is null"));
                    return;
                }
                ArrayList<NativeAdAdapter> ads = new ArrayList<NativeAdAdapter>();
                // Null entries are skipped, so the list passed on can be shorter than the SDK's;
                // for example, three results with one null give two adapters, and all-null results
                // give an empty list.
                for(AppnextAd item:appnextAds) {
                    if (item != null) {
                        AppnextNativeAd ad = new AppnextNativeAd(config, context,placementId,item);
                        ads.add(ad);
                    } else {
                        Logger.log("appnext ad is null or empty");
                    }
                }
                AppnextNativeAdapter.this.onAdsLoaded(ads);
            }

            @Override
            public void onError(String s) {
                //failed load ads
                Logger.debug(TAG,"onLoad().onError(), Appnext native Ad request Failed");
                // The SDK's error text is passed on in the error params under the key
                // "appnextError".
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("appnextError",s);
                onLoadFailed(new HSError(1, "Appnext Ad Load Error", params));
            }
        });
        final AppnextAdRequest appnextAdRequest = new AppnextAdRequest();
        // The number of ads requested comes from the config; the callbacks above fire when the
        // request completes.
        appnextAdRequest.setCount(config.getCountPerLoad());
        api.loadAds(appnextAdRequest);
    }

    @Override
    public void destroy() {
        super.destroy();
        if(api != null)
        {
            api.finish();
            api = null;
        }
    }
}
