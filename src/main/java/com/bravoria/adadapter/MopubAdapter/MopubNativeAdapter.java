/*
 * Adapts the MoPub native SDK to the AdAdapter contract. isAvailable requires every class in
 * requiredClasses to be loadable and API level 9 or higher. load replaces any earlier MoPubNative
 * with a new one for the first configured id. It registers a static renderer bound to the
 * library's container layout and requests five assets. Each successful load delivers a single
 * MopubNativeAd. release destroys the current MoPubNative.
 */
package com.bravoria.adadapter.MopubAdapter;

import android.content.Context;
import android.os.Build;

import com.bravoria.adadapter.AdAdapter;
import com.bravoria.adadapter.AdConfig;
import com.bravoria.adadapter.NativeAdAdapter;
import com.bravoria.adadapter.R;
import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class MopubNativeAdapter extends AdAdapter {
    /**
     * Only one request object exists at a time; load and release both destroy it and null it out.
     */
    private MoPubNative mopubNative;

    /**
     * Both classes must resolve; the first one that is missing makes isAvailable return false.
     */
    private static final String[] requiredClasses = {
            "com.mopub.nativeads.MoPubNative",
            "com.mopub.volley.RequestQueue"
    };


    public MopubNativeAdapter(Context context, AdConfig cfg) {
        super(context, cfg);
    }

    /**
     * The binder names the container layout and the privacy icon view id that the static renderer
     * fills.
     */
    private ViewBinder buildViewBinder() {
        return new ViewBinder.Builder(R.layout.mopub_container_view)
                .privacyInformationIconImageId(R.id.privacy_infomation_icon_image)
                .build();
    }

    @Override
    public boolean isAvailable() {
        boolean result = false;
        try {
            for (String className : requiredClasses) {
                Class.forName(className);
            }
        } catch (ClassNotFoundException e) {
            // A missing class returns false without logging, unlike the API level check below.
            return false;
        }
        if (Build.VERSION.SDK_INT < 9) {
            Logger.warn("Failed to Create Ad, The Android version wasn't supported! Mopub support version is 9");
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void load() {
        if (adConfig.getIds().length <= 0) {
            Logger.warn("Mopub adapter must have PlamentId");
            notifyError(new HSError(12, "App id not set"));
        } else {
            // Destroying the previous instance first means a repeated load leaves only the newest
            // listener able to deliver results.
            if (mopubNative != null) {
                mopubNative.destroy();
                mopubNative = null;
            }
            mopubNative = new MoPubNative(context, adConfig.getIds()[0], new MoPubNative.MoPubNativeNetworkListener() {

                @Override
                public void onNativeFail(NativeErrorCode errorCode) {
                    // Every MoPub error code is reported as ERROR_MOPUB_OTHER, with the code kept
                    // only in the message text.
                    notifyError(new HSError(HSError.ERROR_MOPUB_OTHER, "Mopub load ads failed! error code : " + errorCode));
                }

                @Override
                public void onNativeLoad(final NativeAd nativeAd) {
                    List<NativeAdAdapter> adAdapters = new ArrayList<>();
                    adAdapters.add(new MopubNativeAd(nativeAd,adConfig));
                    onAdsLoaded(adAdapters);
                }
            });

            // Title, text, main image, call-to-action text and icon are requested.
            EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                    RequestParameters.NativeAdAsset.TEXT,
                    RequestParameters.NativeAdAsset.MAIN_IMAGE,
                    RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                    RequestParameters.NativeAdAsset.ICON_IMAGE);
            RequestParameters requestParameters = new RequestParameters.Builder()
                    .desiredAssets(desiredAssets).build();

            MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(buildViewBinder());
            // The renderer is registered before makeRequest so the request has a renderer to use.
            mopubNative.registerAdRenderer(moPubStaticNativeAdRenderer);
            mopubNative.makeRequest(requestParameters);
        }
    }

    @Override
    public void release() {
        super.release();
        if (mopubNative != null) {
            mopubNative.destroy();
            // Nulling the field lets a second release, or a later load, skip the destroy call.
            mopubNative = null;
        }
    }


}
