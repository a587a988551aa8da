/*
 * Loads an AdMob native content ad or app-install ad and copies its icon, first image, call to
 * action, body and headline into the request's CTAdvanceNative. loadAd records the source type,
 * where ad_c selects a content ad and ad_d an app-install ad, then builds an AdLoader whose
 * per-format listener fills the native object, sends MSG_ID_AD_DATA_SUCCESSFUL with the source
 * type as payload, and reports an impression. The loader registers itself on the CTAdvanceNative,
 * so bindView is later called back to attach the clicked view, using the same sourceType to pick
 * which stored ad to bind.
 */
package com.pridefen.ads.admob;

import android.view.View;

import com.pridefen.ads.config.DebugFlags;
import com.pridefen.ads.core.AdRequest2;
import com.pridefen.ads.core.AdTemplateConfig;
import com.pridefen.ads.core.CTAdvanceNative;
import com.pridefen.ads.core.MessageId;
import com.pridefen.ads.utils.AppContext;
import com.pridefen.ads.utils.Logger;
import com.pridefen.ads.utils.StringUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.HashMap;
import java.util.List;

public class AdmobNativeLoader extends AdListener implements NativeAdViewBinder {
    protected static final String TAG = AdmobNativeLoader.class.getSimpleName();
    private AdRequest2 adRequest;
    /**
     * Defaults to ad_c until loadAd overwrites it; bindView and both fill methods read it.
     */
    private AdTemplateConfig.AdSourceType sourceType = AdTemplateConfig.AdSourceType.ad_c;
    private NativeAppInstallAd appInstallAd;
    private NativeContentAd contentAd;
    private NativeContentAdView contentAdView;
    private NativeAppInstallAdView appInstallAdView;

    private void fillContentAd() {
        // The cast holds only when the request was built as an advance native, since
        // RequestFactory creates a CTAdvanceNative only in that case.
        CTAdvanceNative cTNativeAds = (CTAdvanceNative) adRequest.getCtNative();
        cTNativeAds.setNativeAdSourceType(sourceType);
        cTNativeAds.setExternalAdLoader(this);
        // The icon is optional, but the call to action, body and headline are converted with
        // toString without a null check.
        if (contentAd.getLogo() != null && contentAd.getLogo().getUri() != null) {
            cTNativeAds.setIconUrl(contentAd.getLogo().getUri().toString());
        }
        List<NativeAd.Image> images = contentAd.getImages();
        // Only the first image is used; an empty list leaves the image URL unset.
        if (images.size() > 0) {
            cTNativeAds.setImageUrl(images.get(0).getUri().toString());
        }
        cTNativeAds.setButtonStr(contentAd.getCallToAction().toString());
        cTNativeAds.setDesc(contentAd.getBody().toString());
        cTNativeAds.setTitle(contentAd.getHeadline().toString());
        // Sent through the event listener directly so the source type rides along as payload,
        // telling the receiver which ad kind was filled.
        adRequest.getEventListener().sendWithPayload(MessageId.MSG_ID_AD_DATA_SUCCESSFUL, sourceType);
    }

    /**
     * Unlike the banner loader, this takes the unit id string captured when the load began, not
     * one read back from a view.
     */
    private void reportAdUnit(String unitId) {
        String url = adRequest.getAdConfig().admobImpUrl;
        if (StringUtils.isNotEmpty(url)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("admob_unit_id", unitId);
            AdmobImpTracker.track(url, params, adRequest);
        }
    }

    /**
     * application install or content ads
     *
     * @param content
     * @param install
     */
    private void loadNativeAds(boolean install, boolean content) {
        if (install || content) {
            // When DebugFlags.alwaysOff is true, a fixed unit id string replaces the configured
            // one.
            String unitId = DebugFlags.alwaysOff ? "ca-app-pub-3940256099942544/3986624511" : adRequest.getConfigAdUnitId();
            AdLoader.Builder builder = new AdLoader.Builder(AppContext.getContext(), unitId);
            // Only the listener for the requested kind is registered, so an ad of the other kind
            // is never delivered here.
            if (install) {
                final String finalUnitId = unitId;
                builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                        AdmobNativeLoader.this.appInstallAd = appInstallAd;
                        fillAppInstallAd();
                        reportAdUnit(finalUnitId);
                    }
                });
            }
            if (content) {
                final String finalUnitId = unitId;
                builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        contentAd = ad;
                        fillContentAd();
                        reportAdUnit(finalUnitId);
                    }
                });
            }
            // This object is the general listener, so a load failure arrives in onAdFailedToLoad
            // and becomes MSG_ID_AD_DATA_FAIL.
            AdLoader adLoader = builder.withAdListener(this).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            // Reached only for a source type that is neither ad_c nor ad_d; the failure carries no
            // message.
            adRequest.dispatchMessage(MessageId.MSG_ID_AD_DATA_FAIL);
        }
    }

    private void fillAppInstallAd() {
        CTAdvanceNative cTNativeAds = (CTAdvanceNative) adRequest.getCtNative();
        cTNativeAds.setNativeAdSourceType(sourceType);
        cTNativeAds.setExternalAdLoader(this);
        if (appInstallAd.getIcon() != null && appInstallAd.getIcon().getUri() != null) {
            cTNativeAds.setIconUrl(appInstallAd.getIcon().getUri().toString());
        }
        List<NativeAd.Image> images = appInstallAd.getImages();
        if (images.size() > 0) {
            cTNativeAds.setImageUrl(images.get(0).getUri().toString());
        }
        cTNativeAds.setButtonStr(appInstallAd.getCallToAction().toString());
        cTNativeAds.setDesc(appInstallAd.getBody().toString());
        cTNativeAds.setTitle(appInstallAd.getHeadline().toString());
        adRequest.getEventListener().sendWithPayload(MessageId.MSG_ID_AD_DATA_SUCCESSFUL, sourceType);
    }

    @Override
    public void bindView(View ext) {
        // The ad field matching sourceType must have been filled by a completed load, or the view
        // is given a null ad.
        if (sourceType == AdTemplateConfig.AdSourceType.ad_c) {
            contentAdView = new NativeContentAdView(AppContext.getContext());
            contentAdView.setCallToActionView(ext);
            contentAdView.setNativeAd(contentAd);
        }
        if (sourceType == AdTemplateConfig.AdSourceType.ad_d) {
            appInstallAdView = new NativeAppInstallAdView(AppContext.getContext());
            appInstallAdView.setCallToActionView(ext);
            appInstallAdView.setNativeAd(appInstallAd);
        }
    }

    public void loadAd(AdRequest2 adRequest, AdTemplateConfig adConfig, AdTemplateConfig.AdSourceType sourceType) {
        // Stored before validation, so even a request rejected for a missing unit id changes later
        // bindView behaviour.
        this.sourceType = sourceType;
        if (StringUtils.isEmpty(adRequest.getConfigAdUnitId())) {
            adRequest.dispatchMessage(MessageId.MSG_ID_AD_DATA_FAIL, "Admoib unit id is null");
        } else {
            this.adRequest = adRequest;
            // Exactly one flag is true for ad_c or ad_d; for every other type both are false.
            loadNativeAds(sourceType == AdTemplateConfig.AdSourceType.ad_d, sourceType == AdTemplateConfig.AdSourceType.ad_c);
        }
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        adRequest.dispatchMessage(MessageId.MSG_ID_AD_DATA_FAIL, "ADMOB SDK ERROR:::ERRCODE=" + i);
    }

    @Override
    public void onAdLeftApplication() {
        Logger.logDebug("Admob onAdLeftApplication");
    }
}
