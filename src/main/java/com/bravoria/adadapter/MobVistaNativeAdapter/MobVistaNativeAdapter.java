/*
 * Adapts the MobVista native SDK to the AdAdapter contract. load builds an MvNativeHandler from
 * the first configured id and asks for one ad. It attaches an ad listener and a tracking listener
 * and then starts the request. The ad listener wraps the first returned campaign in a
 * MobVistaNativeAd, reports failures through notifyError, and forwards SDK clicks to that wrapped
 * ad. release frees the handler created by the most recent load.
 */
package com.bravoria.adadapter.MobVistaNativeAdapter;

import android.content.Context;

import com.bravoria.adadapter.AdAdapter;
import com.bravoria.adadapter.AdConfig;
import com.bravoria.adadapter.NativeAdAdapter;
import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MvNativeHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobVistaNativeAdapter extends AdAdapter{

    private String logTag = "HSLog.MobVistaNativeAdapter";

    /**
     * A new handler is created on each load and shared with the MobVistaNativeAd it produces.
     */
    private MvNativeHandler nativeHandler;

    public MobVistaNativeAdapter(Context context, AdConfig cfg) {
        super(context, cfg);
    }

    /**
     * Static so availability can be checked without building an adapter; the result depends only
     * on whether the SDK entry class is loadable.
     */
    public static boolean isSdkAvailable() {
        try {
            Class.forName("com.mobvista.msdk.MobVistaSDK");
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }

    @Override
    public boolean isAvailable() {
        return isSdkAvailable();
    }

    @Override
    public void load() {
        // With no ids, load reports error 12 and no handler is created, so release later finds
        // nativeHandler null.
        if( adConfig.getIds().length <= 0 ) {
            Logger.warn(logTag, "onLoad must have plamentId");
            notifyError(new HSError(12, "Ad Ids is invalid"));
        } else {
            // The property map comes from the SDK for the first id, and only the ad count is
            // changed before the handler is built.
            Map<String, Object> properties = MvNativeHandler.getNativeProperties(adConfig.getIds()[0]);
            properties.put("ad_num", 1); // 请求广告数量
            nativeHandler = new MvNativeHandler(properties, context);
            nativeHandler.setAdListener(new MvNativeHandler.NativeAdListener() {
                // This holds the ad built in onAdLoaded so that later click callbacks can reach
                // it; clicks arriving before any ad has loaded are dropped.
                private MobVistaNativeAd mobVistaAd;
                @Override
                public void onAdLoaded(List<Campaign> campaigns, int i) {
                    // A null or empty campaign list is reported as error 3 instead of delivering
                    // an empty list.
                    if ( campaigns == null || campaigns.size() == 0 ) {
                        notifyError(new HSError(3, "No available ad return"));
                    } else {
                        List<NativeAdAdapter> ads = new ArrayList<>();

                        // Only the first campaign is wrapped; any others in the list are ignored.
                        mobVistaAd = new MobVistaNativeAd(adConfig, campaigns.get(0), nativeHandler);
                        ads.add(mobVistaAd);
                        onAdsLoaded(ads);
                    }
                }

                @Override
                public void onAdLoadError(String errStr) {
                    if (Logger.isDebugging()) {
                        Logger.log(logTag, "load ads fail : " + errStr);
                    }
                    // Error 6 is sent whether or not debugging is on; only the log line depends on
                    // it.
                    notifyError(new HSError(6, "MobVista error : " + errStr));
                }

                @Override
                public void onAdClick(Campaign campaign) {
                    if (mobVistaAd != null) {
                        mobVistaAd.onAdClicked2();
                    }
                }

                @Override
                public void onAdFramesLoaded(List<Frame> frames) {

                }
            });

            nativeHandler.setTrackingListener(new MvNativeHandler.NativeTrackingListener() {
                @Override
                public boolean onInterceptDefaultLoadingDialog() {
                    // Returns false instead of intercepting the loading dialog; the other tracking
                    // callbacks are left empty.
                    return false;
                }

                @Override
                public void onShowLoading(Campaign campaign) {

                }

                @Override
                public void onDismissLoading(Campaign campaign) {

                }

                @Override
                public void onStartRedirection(Campaign campaign, String url) {

                }

                @Override
                public void onFinishRedirection(Campaign campaign, String url) {

                }

                @Override
                public void onRedirectionFailed(Campaign campaign, String url) {

                }

                @Override
                public void onDownloadStart(Campaign campaign) {

                }

                @Override
                public void onDownloadFinish(Campaign campaign) {

                }

                @Override
                public void onDownloadProgress(int i) {

                }
            });

            // The request starts only after both listeners are attached, so its results have
            // somewhere to go.
            nativeHandler.load();
        }
    }

    @Override
    public void release() {
        super.release();
        // The null check covers a release after a load that had no ids, or with no load at all.
        if (nativeHandler != null) {
            nativeHandler.release();
        }
    }
}
