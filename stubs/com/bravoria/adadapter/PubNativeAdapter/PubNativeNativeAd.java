// Stand-in for the missing PubNative native ad of the adapter library (com.bravoria.adadapter): it
// reads the ad's assets and tracks the registered view; not the real library.
package com.bravoria.adadapter.PubNativeAdapter;

import android.view.View;

import com.bravoria.adadapter.AdConfig;
import com.bravoria.adadapter.NativeAdAdapter;

import net.pubnative.library.request.model.PubnativeAd;

import java.util.List;

public class PubNativeNativeAd extends NativeAdAdapter {

    private final PubnativeAd ad;

    public PubNativeNativeAd(AdConfig config, PubnativeAd ad) {
        super(config);
        this.ad = ad;
    }

    @Override
    protected void registerViews(View containerView, List<View> clickableViews) {
        ad.startTracking(containerView);
    }

    @Override
    public String getAdTitle() {
        return ad.getTitle();
    }

    @Override
    public String getAdSubTitle() {
        return "";
    }

    @Override
    public String getAdBody() {
        return ad.getDescription();
    }

    @Override
    public String getIconUrl() {
        return ad.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return ad.getBannerUrl();
    }

    @Override
    public String getAdActionText() {
        return ad.getCtaText();
    }

    @Override
    public void release() {
        ad.stopTracking();
    }
}
