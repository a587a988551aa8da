/*
 * Loads a standard Google Mobile Ads banner (AdSize.BANNER) for the ad unit id under "id1" and
 * turns AdListener events into the base adapter's notifications. onAdOpened reports a click and
 * then a fullscreen presentation, and sets clickReported so that leaving the app while the ad is
 * open is not counted twice. onAdClosed clears the flag. The request carries MoPubExtras,
 * deduplicated comma-separated keywords and the optional location. unloadAd detaches the listener
 * and destroys the view before the base cleanup.
 */
package com.ralraria.ad.adapter;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mopub.mobileads.dfp.adapters.MoPubExtras;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

public class HSAdMobAdapter extends HSAdAdapter {

    private static final String[] SdkClassNames = {"com.google.android.gms.ads.AdView", "com.mopub.mobileads.dfp.adapters.MoPubExtras"};

    protected HSAdMobAdapter(Map<String, Object> config, Context context) {
        super(config, context);
    }

    @Override
    protected String[] getSdkClassNames() {
        return SdkClassNames;
    }

    @Override
    public void loadAd() {
        AdSize adSize = AdSize.BANNER;

        String idString = (String) adItem.get("id1");
        AdView bannerView = new AdView(getContext());
        bannerView.setAdUnitId(idString);
        bannerView.setAdSize(adSize);
        bannerView.setAdListener(new AdListener() {

            // True from an open until the matching close; onAdLeftApplication reads it to decide
            // whether a click still needs reporting.
            private boolean clickReported;

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only the numeric SDK error code survives, carried in the exception message.
                HSAdMobAdapter.this.adapterDidFail(new Exception("ErrorCode:" + errorCode));
            }

            @Override
            public void onAdOpened() {
                clickReported = true;
                HSAdMobAdapter.this.adapterDidClickBannerAd();
                HSAdMobAdapter.this.adapterWillPresentFullscreenAd();
            }

            @Override
            public void onAdClosed() {
                clickReported = false;
                HSAdMobAdapter.this.adapterDidDismissFullscreenAd();
            }

            // Leaving the app also counts as a click, reported before the leave event, unless
            // opening the ad already reported it.
            @Override
            public void onAdLeftApplication() {
                if (!clickReported) {
                    HSAdMobAdapter.this.adapterDidClickBannerAd();
                }
                HSAdMobAdapter.this.adapterWillLeaveApplication();
            }

            @Override
            public void onAdLoaded() {
                HSAdMobAdapter.this.adapterDidFinishLoading();
            }
        });
        this.bannerView = bannerView;

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder().addNetworkExtras(new MoPubExtras());
        if (keywords != null) {
            // Splitting on commas into a HashSet drops duplicates, so "a,b,a" adds a and b once
            // each, in no fixed order. Pieces are not trimmed, so " b" keeps its leading space.
            HashSet<String> keywordsSet = new HashSet<>(Arrays.asList(keywords.split(",")));
            for (String keyword : keywordsSet) {
                adRequestBuilder.addKeyword(keyword);
            }
        }
        if (location != null) {
            // The location field is only checked for null here; the value actually sent comes from
            // getLocation().
            adRequestBuilder.setLocation(getLocation());
        }
        AdRequest adRequest = adRequestBuilder.build();
        bannerView.loadAd(adRequest);
    }

    @Override
    public void unloadAd() {
        if (this.bannerView != null) {
            ((AdView) this.bannerView).setAdListener(null);
            ((AdView) this.bannerView).destroy();
        }
        super.unloadAd();
    }

}
