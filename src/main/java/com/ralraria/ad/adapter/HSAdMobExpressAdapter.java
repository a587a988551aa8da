/*
 * Loads a Google native express ad that spans the full width at a configured height, and forwards
 * AdListener events to the base adapter. An open counts as the click, and leaving the app counts
 * as a click only when no open came first. Debug builds may register test devices, and keywords
 * and location are added before the request is sent. getBannerViewHeight overrides the banner
 * height with WRAP_CONTENT. unloadAd detaches the listener and destroys the view before the base
 * cleanup.
 */
package com.ralraria.ad.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.ralraria.ad.AdNetwork;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.base.utils.HSBuildConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

public class HSAdMobExpressAdapter extends HSAdAdapter {

    private static final String[] SdkClassNames = {"com.google.android.gms.ads.NativeExpressAdView"};

    protected HSAdMobExpressAdapter(Map<String, Object> config, Context context) {
        super(config, context);
    }

    @Override
    protected String[] getSdkClassNames() {
        return SdkClassNames;
    }

    @Override
    public void loadAd() {
        String idString = (String) adItem.get("id1");
        NativeExpressAdView bannerView = new NativeExpressAdView(getContext());
        bannerView.setAdUnitId(idString);
        int height = ConfigReader.getInt(0, new String[]{"iHandyAds", "UI", AdNetwork.AdMobExpress.name(), "height"});
        // The configured height defaults to 0 when absent, and any value below 80 is raised to 80.
        // For example, a missing entry gives 80, while 120 stays 120.
        if (height < 80) {
            height = 80;
        }
        // A width of -1 is the Mobile Ads full-width value (AdSize.FULL_WIDTH), so the ad spans
        // its container at the chosen height.
        AdSize adSize = new AdSize(-1, height);
        bannerView.setAdSize(adSize);

        bannerView.setAdListener(new AdListener() {

            // Set while an opened ad is showing, so a leave-application event that follows is not
            // reported as a second click.
            private boolean clickReported;

            @Override
            public void onAdFailedToLoad(int errorCode) {
                HSAdMobExpressAdapter.this.adapterDidFail(new Exception("ErrorCode:" + errorCode));
            }

            @Override
            public void onAdOpened() {
                clickReported = true;
                HSAdMobExpressAdapter.this.adapterDidClickBannerAd();
                HSAdMobExpressAdapter.this.adapterWillPresentFullscreenAd();
            }

            @Override
            public void onAdClosed() {
                clickReported = false;
                HSAdMobExpressAdapter.this.adapterDidDismissFullscreenAd();
            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the app is counted as the click only when onAdOpened has not already
                // reported one.
                if (!clickReported) {
                    HSAdMobExpressAdapter.this.adapterDidClickBannerAd();
                }
                HSAdMobExpressAdapter.this.adapterWillLeaveApplication();
            }

            @Override
            public void onAdLoaded() {
                HSAdMobExpressAdapter.this.adapterDidFinishLoading();
            }
        });
        this.bannerView = bannerView;

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Only in debug builds, a non-empty device id under "id2" registers both the emulator and
        // that device as test devices. An empty or missing id adds neither.
        if (HSBuildConfig.isDebug()) {
            String deviceId = (String) adItem.get("id2");
            if (!TextUtils.isEmpty(deviceId)) {
                adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(deviceId);
            }
        }
        if (keywords != null) {
            // The comma split into a set removes duplicate keywords. The pieces are not trimmed,
            // so surrounding spaces stay part of a keyword.
            HashSet<String> keywordsSet = new HashSet<String>(Arrays.asList(keywords.split(",")));
            for (String keyword : keywordsSet) {
                adRequestBuilder.addKeyword(keyword);
            }
        }
        if (location != null) {
            adRequestBuilder.setLocation(getLocation());
        }
        AdRequest adRequest = adRequestBuilder.build();
        bannerView.loadAd(adRequest);
    }

    @Override
    public void unloadAd() {
        if (this.bannerView != null) {
            ((NativeExpressAdView) this.bannerView).setAdListener(null);
            ((NativeExpressAdView) this.bannerView).destroy();
        }
        super.unloadAd();
    }

    @Override
    protected int getBannerViewHeight() {
        // Returns WRAP_CONTENT instead of the base class's banner height, letting the view follow
        // the configured ad height.
        return LayoutParams.WRAP_CONTENT;
    }

}
