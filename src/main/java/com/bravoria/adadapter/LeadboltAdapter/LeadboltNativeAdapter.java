/*
 * Adapts the Leadbolt AppTracker native SDK to the AdAdapter contract. isAvailable requires the
 * SDK's ATNativeAd class to be loadable and API level 9 or higher. load registers a native
 * listener, starts an AppTracker session with the first configured id, and then requests native
 * ads at 1200 by 627. Failures reach notifyError, while success parses the native content JSON
 * into at most one LeadBoltNative passed to onAdsLoaded. release closes the AppTracker session
 * that load opened.
 */
package com.bravoria.adadapter.LeadboltAdapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bravoria.adadapter.AdAdapter;
import com.bravoria.adadapter.AdConfig;
import com.bravoria.adadapter.NativeAdAdapter;
import com.apptracker.android.nativead.ATNativeAdOptions;
import com.apptracker.android.nativead.ATNativeListener;
import com.apptracker.android.track.AppTracker;
import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LeadboltNativeAdapter extends AdAdapter {
    public LeadboltNativeAdapter(Context context, AdConfig cfg) {
        super(context, cfg);
    }

    @Override
    public boolean isAvailable() {
        boolean result = false;
        try {
            Class.forName("com.apptracker.android.nativead.ATNativeAd");
        } catch (ClassNotFoundException e) {
            Logger.log("SDK Class not found");
            // A missing SDK returns false before the API level is checked, so only that message is
            // logged.
            return result;
        }
        if (Build.VERSION.SDK_INT < 9) {
            Logger.warn("Failed to Create Ad, The Android version wasn't supported! Leadbolt support version is 9");
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public void load() {
        // An empty id array ends the load with error 12 and no SDK calls, so no session is opened.
        if (adConfig.getIds().length <= 0) {
            Logger.warn("Leadbolt Adapter onLoad() must have plamentId");
            notifyError(new HSError(12, "App id not set"));
        } else {
            // The listener is registered before the session starts and the request is sent, so the
            // callbacks for this request can reach it.
            AppTracker.setNativeListener(new ATNativeListener() {
                @Override
                public void onNativeAdsFailedToLoad(String s) {
                    notifyError(new HSError(6, "Leadbolt error : " + s));
                }

                @Override
                public void onNativeAdsLoaded() {
                    List<NativeAdAdapter> adAdapters = new ArrayList<>();
                    String content = AppTracker.getNativeContent(context);
                    // Empty content or a JSONException both leave the list empty, and the empty
                    // list is still delivered through onAdsLoaded rather than reported as an
                    // error.
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            JSONObject jsonObj = new JSONObject(content);

                            NativeAdAdapter adAdapter = new LeadBoltNative(adConfig, jsonObj);
                            adAdapters.add(adAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    onAdsLoaded(adAdapters);
                }
            });
            // Only the first id is used; any further ids are ignored.
            AppTracker.startSession(context, adConfig.getIds()[0]);

            ATNativeAdOptions nativeAdOptions = new ATNativeAdOptions();
            nativeAdOptions.setWidth(1200);
            nativeAdOptions.setHeight(627);

            AppTracker.loadNativeAds(nativeAdOptions);
        }
    }

    @Override
    public void release() {
        super.release();
        AppTracker.closeSession(context, true);
    }
}
