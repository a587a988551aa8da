/*
 * Loads an AdMob banner, interstitial or native express ad for an AdRequest2 and reports each
 * outcome through the request's dispatchMessage. loadAd checks the request, stores it in a field
 * that every load method and listener callback reads, and picks the loader from the request's ad
 * format. The banner and native express views use this object as their listener, so onAdLoaded
 * hands the view to the request and signals render success. The interstitial uses its own
 * anonymous listener, which stores the loaded ad on the request's CTNative.
 */
package com.pridefen.ads.admob;

import android.content.Context;

import com.pridefen.ads.core.AdRequest2;
import com.pridefen.ads.core.AdTemplateConfig;
import com.pridefen.ads.core.AdType2;
import com.pridefen.ads.core.MessageId;
import com.pridefen.ads.utils.AppContext;
import com.pridefen.ads.utils.Logger;
import com.pridefen.ads.utils.StringUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.HashMap;

public class AdmobAdLoader extends AdListener {
    protected static final String TAG = AdmobAdLoader.class.getSimpleName();
    /**
     * Set only by loadAd; the load methods and callbacks read it without a null check, so loadAd
     * must run before any of them.
     */
    private AdRequest2 adRequest;
    /**
     * Makes MSG_ID_RENDER_SUCCESSFUL go out at most once per loader, even when onAdLoaded fires
     * again for the same view.
     */
    private boolean loaded = false;
    private AdView adView;
    private NativeExpressAdView expressAdView;

    private void reportAdUnit(AdView adView) {
        if (adView != null) {
            // An impression is reported only when the request's config has a non-empty
            // admobImpUrl; the view's unit id is sent as admob_unit_id.
            String url = adRequest.getAdConfig().admobImpUrl;
            if (StringUtils.isNotEmpty(url)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("admob_unit_id", adView.getAdUnitId());
                AdmobImpTracker.track(url, params, adRequest);
            }
        }
    }

    public void loadInterstitial() {
        final InterstitialAd interstitial = new InterstitialAd(AppContext.getContext());
        interstitial.setAdUnitId(adRequest.getConfigAdUnitId());
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                adRequest.dispatchMessage(MessageId.MSG_ID_AD_CLICK_CLOSED);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adRequest.dispatchMessage(MessageId.MSG_ID_AD_DATA_FAIL, "ADMOB SDK ERROR:::ERR_CODE=" + i);
            }

            @Override
            public void onAdLoaded() {
                // The ad is stored on the CTNative before success is dispatched, so handlers of
                // MSG_ID_AD_DATA_SUCCESSFUL can already reach it.
                adRequest.getCtNative().setAdMobInterstitialAd(interstitial);
                adRequest.dispatchMessage(MessageId.MSG_ID_AD_DATA_SUCCESSFUL);
            }

            @Override
            public void onAdOpened() {
                adRequest.dispatchMessage(MessageId.MSG_ID_INTERSTITIAL_AD_ON_OPEN);
            }
        });
        AdRequest request = new AdRequest.Builder().build();
        interstitial.loadAd(request);
    }

    public void loadNative(Context context) {
        expressAdView = new NativeExpressAdView(context);
        expressAdView.setAdUnitId(adRequest.getConfigAdUnitId());
        expressAdView.setAdSize(new AdSize(-1, 300));
        AdRequest request = new AdRequest.Builder().build();
        expressAdView.setAdListener(this);
        expressAdView.loadAd(request);
    }

    public void loadAd(AdRequest2 adRequest, AdTemplateConfig adConfig) {
        // Both failure branches dispatch through the parameter and return without storing the
        // request, so the field stays as it was.
        if (adRequest.isAdvanceNative()) {
            adRequest.dispatchMessage(MessageId.MSG_ID_AD_DATA_FAIL, "Admob dont support native.");
        } else if (StringUtils.isEmpty(adRequest.getConfigAdUnitId())) {
            adRequest.dispatchMessage(MessageId.MSG_ID_AD_DATA_FAIL, "Admoib unit id is null");
        } else {
            this.adRequest = adRequest;
            // Only one of the three checks can match; any other format sends no message at all.
            AdType2 adFormat = adRequest.getAdFormat();
            if (adFormat == AdType2.BANNER) {
                loadBanner(AppContext.getContext());
            }
            if (adFormat == AdType2.INTERSTITIAL) {
                loadInterstitial();
            }
            if (adFormat == AdType2.NATIVE) {
                loadNative(AppContext.getContext());
            }
        }
    }

    public void loadBanner(final Context context) {
        adView = new AdView(context);
        adView.setAdUnitId(adRequest.getConfigAdUnitId());
        adView.setAdSize(AdSize.a);
        AdRequest request = new AdRequest.Builder().build();
        adView.setAdListener(this);
        adView.loadAd(request);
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

    @Override
    public void onAdLoaded() {
        // When both views exist, the native express view is set last and is the one the request
        // keeps.
        if (adView != null) {
            adRequest.setView(adView);
        }
        if (expressAdView != null) {
            adRequest.setView(expressAdView);
        }
        if (!loaded) {
            loaded = true;
            adRequest.dispatchMessage(MessageId.MSG_ID_RENDER_SUCCESSFUL);
        }
        // Only the banner view is reported; after a native express load adView is null and
        // reportAdUnit does nothing.
        reportAdUnit(adView);
    }
}
