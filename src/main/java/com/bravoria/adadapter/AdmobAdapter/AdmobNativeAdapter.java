/*
 * Requests one AdMob native ad through the SDK's AdLoader and reports the outcome to the AdAdapter
 * base through notifyLoadSuccess or notifyLoadFailed. loadAd registers a listener for each content
 * type the config enables and wraps whichever ad arrives in an AdmobNativeAd. It keeps that
 * wrapper in a field so the shared AdListener can forward clicks to it. SDK load failures are
 * translated into framework error codes by mapErrorCode.
 */
package com.bravoria.adadapter.AdmobAdapter;

import android.content.Context;
import android.text.TextUtils;

import com.bravoria.adadapter.AdAdapter;
import com.bravoria.adadapter.AdConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class AdmobNativeAdapter extends AdAdapter {
    private com.google.android.gms.ads.AdLoader adLoader;
    /**
     * Most recently delivered ad wrapper; it is null until a load callback succeeds, so clicks
     * reported before then are dropped.
     */
    private AdmobNativeAd                    nativeAd;
    private String                           logTag = "HSLog.AdmobNativeAdapter";

    public AdmobNativeAdapter(Context context, AdConfig config) {
        super(context, config);
    }

    /**
     * 将 AdmobSdk 的错误类型映射到本框架使用的错误类型
     *
     * @param error           错误类型
     * @return                返回相应的错误类型
     */
    private int mapErrorCode(int error) {
        // Codes 0 to 3 are remapped as 0 to 6, 1 to 7, 2 to 2 and 3 to 3; any other code falls
        // through to the default 1, e.g. 5 gives 1.
        int returnError = 1;
        switch (error) {
            case 0:
                returnError = 6;
                break;
            case 1:
                returnError = 7;
                break;
            case 2:
                returnError = 2;
                break;
            case 3:
                returnError = 3;
                break;
        }
        return returnError;
    }

    @Override public boolean isPlatformSupported() {
        boolean result = false;
        try {
            // Probes for the SDK's AdLoader class by reflection, so the adapter reports itself
            // unsupported when the AdMob library is absent at runtime instead of failing during
            // loading.
            Class.forName("com.google.android.gms.ads.AdLoader");
            result = true;
        } catch (ClassNotFoundException e) {
            result = false;
        }
        return result;
    }

    /**
     * <p>
     * 接下来就是AdmobSDK的加载广告流程
     * 加载广告
     * Request the ad.
     * </p>
     * <p>
     * 结果通过 notifyLoadSuccess(List) 或 notifyLoadFailed(HSError) 返回。
     * </p>
     */
    @Override public void loadAd() {
        // The first id is the ad unit; with no ids there is nothing to request, so the load fails
        // with code 12 before any SDK call.
        if (adConfig.getIds().length <= 0) {
            Logger.error(logTag, "onLoad must have plamentId");
            notifyLoadFailed(new HSError(12, "Ad Ids is invalid"));
            return;
        }
        // Image assets come back as URLs and only a single image is requested, which is what
        // AdmobNativeAd's getImageUrl and getIconUrl read.
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setReturnUrlsForImageAssets(true).setRequestMultipleImages(false).setImageOrientation(2).build();
        try {
            com.google.android.gms.ads.AdLoader.Builder loaderBuilder = new com.google.android.gms.ads.AdLoader.Builder(context,adConfig.getIds()[0]);
            // Content type 1 registers the app-install listener (logged as app) and type 2 the
            // content listener (logged as link). Both may be registered, and whichever format the
            // SDK returns builds the wrapper.
            if(adConfig.hasContentType(1))
            {
                Logger.info("Admob load categogy : app");
                loaderBuilder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override public void onAppInstallAdLoaded(NativeAppInstallAd installAppAd) {
                        Logger.debug(logTag, "onAppInstallAdLoaded()");
                        // A null ad in a success callback is reported as failure code 1 with an
                        // empty admobError entry.
                        if (installAppAd == null) {
                            HashMap<String, Object> extraInfo = new HashMap<>();
                            extraInfo.put("admobError", "");
                            notifyLoadFailed(new HSError(1,
                                "Unknown, Request Success, But The appInstallAd is Null!, Return!", extraInfo));
                            return;
                        }
                        // Each success wraps exactly one ad and replaces any earlier wrapper held
                        // in nativeAd, which then receives later clicks.
                        nativeAd = new AdmobNativeAd(adConfig,null,installAppAd);
                        ArrayList nativeAdapters = new ArrayList<>();
                        nativeAdapters.add(nativeAd);
                        notifyLoadSuccess(nativeAdapters);
                    }
                });
            }
            if(adConfig.hasContentType(2))
            {
                Logger.info("Admob load categogy : link");
                loaderBuilder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override public void onContentAdLoaded(NativeContentAd contentAdAd) {
                        Logger.debug(logTag, "onContentAdLoaded()");
                        if (contentAdAd == null) {
                            HashMap<String, Object> extraInfo = new HashMap<>();
                            extraInfo.put("admobError", "");
                            notifyLoadFailed(new HSError(1,
                                "Unknown, Request Success, But The contentAd is Null!, Return!", extraInfo));
                            return;
                        }
                        nativeAd = new AdmobNativeAd(adConfig,contentAdAd,null);
                        ArrayList nativeAdapters = new ArrayList<>();
                        nativeAdapters.add(nativeAd);
                        notifyLoadSuccess(nativeAdapters);
                    }
                });
            }

            adLoader = loaderBuilder.withAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Logger.debug(logTag, "onAdClosed()");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Logger.debug(logTag, "onAdFailedToLoad(), Admob Native Ad Request Failed! error code = " + errorCode);

                    // The load fails with the mapped code, the raw SDK code as message text, and
                    // the raw code again in extraInfo under admobError; e.g. 3 gives HSError(3,
                    // "3", {admobError=3}).
                    HashMap<String, Object> extraInfo = new HashMap<>();
                    extraInfo.put("admobError", errorCode);
                    notifyLoadFailed(new HSError(mapErrorCode(errorCode), Integer.valueOf(errorCode).toString(),extraInfo));
                }

                @Override
                public void onAdLeftApplication() {
                    Logger.debug(logTag, "onAdLeftApplication(), The Ad Is Clicked.");
                    if(nativeAd!=null)
                        nativeAd.onAdClicked2();
                }

                @Override
                public void onAdOpened() {
                    Logger.debug(logTag, "onAdOpened()");
                }
            }).withNativeAdOptions(adOptions).build();
        } catch (NullPointerException e) {
            // A NullPointerException while building the loader ends the load with code 6, and the
            // request below is then never sent.
            notifyLoadFailed(new HSError(6, "AdMob NullPointerException"));
            return;
        }

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // In debug builds the second id, when present and non-empty, is registered as the test
        // device; otherwise the emulator is.
        if (Logger.isDebugging()) {
            if(adConfig.getIds().length > 1 && !TextUtils.isEmpty(adConfig.getIds()[1]))
            {
                adRequestBuilder.addTestDevice(adConfig.getIds()[1]);
            }
            else
                adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        }
        adLoader.loadAd(adRequestBuilder.build());
    }

}
