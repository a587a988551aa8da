// Stand-in for the missing MoPub native ad of the adapter library (com.bravoria.adadapter): it wraps
// the host's content view in MoPub's rendered container and reads the ad's static assets; not the
// real library.
package com.bravoria.adadapter.MopubAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bravoria.adadapter.AdConfig;
import com.bravoria.adadapter.ContainerView.AcbNativeAdContainerView;
import com.bravoria.adadapter.NativeAdAdapter;
import com.mopub.nativeads.NativeAd;

import java.util.List;

public class MopubNativeAd extends NativeAdAdapter {

    private NativeAd nativeAd;
    private View adView;

    public MopubNativeAd(NativeAd nativeAd, AdConfig config) {
        super(config);
        this.nativeAd = nativeAd;
        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {
            }

            @Override
            public void onClick(View view) {
                onAdClicked2();
            }
        });
    }

    @Override
    public View wrapAdView(AcbNativeAdContainerView containerView, Context context, View contentView) {
        adView = nativeAd.createAdView(context, containerView);
        if (adView instanceof ViewGroup) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            ((ViewGroup) adView).addView(contentView, params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.width,
                    params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height);
            return adView;
        }
        return super.wrapAdView(containerView, context, contentView);
    }

    @Override
    protected void registerViews(View containerView, List<View> clickableViews) {
        nativeAd.prepare(adView != null ? adView : containerView);
    }

    @Override
    public String getAdTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public String getAdSubTitle() {
        return "";
    }

    @Override
    public String getAdBody() {
        return nativeAd.getText();
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIconImageUrl();
    }

    @Override
    public String getImageUrl() {
        return nativeAd.getMainImageUrl();
    }

    @Override
    public String getAdActionText() {
        return nativeAd.getCallToAction();
    }

    @Override
    public void release() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}
