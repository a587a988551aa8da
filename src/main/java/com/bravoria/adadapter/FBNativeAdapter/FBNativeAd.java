/*
 * Wraps one loaded Facebook NativeAd as a NativeAdAdapter, reading the title, body, subtitle,
 * call-to-action and image URLs straight from the SDK object. The primary view type decides how
 * the main visual is shown. MEDIAVIEW puts an SDK MediaView in the primary view and skips loading
 * the cover image. IMAGEVIEW defers to the base class, and any other value leaves the primary view
 * unbound. Binding also fills the ad choices slot and registers click views with the SDK; release
 * unregisters those views, while releaseAd destroys the SDK ad.
 */
package com.bravoria.adadapter.FBNativeAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bravoria.adadapter.AdConfig;
import com.bravoria.adadapter.ContainerView.AcbNativeAdContainerView;
import com.bravoria.adadapter.ContainerView.AcbNativeAdPrimaryView;
import com.bravoria.adadapter.NativeAdAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.List;

public class FBNativeAd extends NativeAdAdapter {
    private NativeAd nativeAd;
    private MediaView mediaView;
    private String primaryViewType;

    FBNativeAd(AdConfig adConfig, NativeAd nativeAd, String primaryViewType) {
        super(adConfig);

        this.nativeAd = nativeAd;
        // primaryViewType must be non-null here because toUpperCase is called on it;
        // FBNativeAdapter passes a value it has already defaulted to IMAGEVIEW.
        this.primaryViewType = primaryViewType.toUpperCase();
        if (TextUtils.isEmpty(this.primaryViewType)) {
            this.primaryViewType = "IMAGEVIEW";
        }
        // This listener replaces the one FBNativeAdapter used for loading, so from here on only
        // clicks are acted on, and they are forwarded to onAdClicked2.
        this.nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                onAdClicked2();
            }
        });
    }

    @Override
    public void loadAdInternal(int resources, boolean enforceLoadingOnlineRes, LoadListener listener) {
        // The media view shows the cover itself, so the image resource is not loaded
        if (primaryViewType.equals("MEDIAVIEW")) {
            // Masking with ~TYPE_IMAGE clears only the image flag; any other requested resource
            // bits pass through to the base class unchanged.
            resources = resources & ~TYPE_IMAGE;
        }
        super.loadAdInternal(resources, enforceLoadingOnlineRes, listener);
    }

    @Override
    protected void bindPrimaryView(Context context, AcbNativeAdPrimaryView primaryView) {
        if (primaryViewType.equals("MEDIAVIEW")) {
            // One MediaView is kept and reused. It is detached by emptying its old parent, because
            // the addView inside setContentView would throw if it still had one.
            if (mediaView == null) {
                mediaView = new MediaView(context);
            }
            ViewParent viewParent = mediaView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeAllViews();
            }
            mediaView.setNativeAd(nativeAd);
            primaryView.setContentView(mediaView);
        } else if (primaryViewType.equals("IMAGEVIEW")) {
            super.bindPrimaryView(context, primaryView);
        }
    }

    @Override
    protected void registerViews(View view, List<View> clickViews) {
        // With no click list, the whole ad view is registered; otherwise only the listed views are
        // passed to the SDK.
        if (clickViews == null || clickViews.size() == 0) {
            nativeAd.registerViewForInteraction(view);
        } else {
            nativeAd.registerViewForInteraction(view, clickViews);
        }

    }

    @Override
    protected void bindAdViews(AcbNativeAdContainerView containerView) {
        super.bindAdViews(containerView);
        ViewGroup adChoiceView = containerView.getAdChoiceView();
        if (adChoiceView != null) {
            adChoiceView.removeAllViews();
            adChoiceView.setVisibility(View.VISIBLE);
            AdChoicesView adChoicesView = new AdChoicesView(containerView.getContext(), nativeAd, true);
            adChoiceView.addView(adChoicesView);
        }
    }

    @Override
    protected void releaseAd() {
        super.releaseAd();
        nativeAd.destroy();
    }

    @Override
    public String getAdBody() {
        return nativeAd.getAdBody();
    }

    @Override
    public String getAdTitle() {
        return nativeAd.getAdTitle();
    }

    @Override
    public String getAdSubTitle() {
        return nativeAd.getAdSubtitle();
    }

    @Override
    public String getImageUrl() {
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        return adCoverImage == null ? "" : adCoverImage.getUrl();
    }

    @Override
    public String getIconUrl() {
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        return adIcon == null ? "" : adIcon.getUrl();
    }

    @Override
    public String getAdActionText() {
        return nativeAd.getAdCallToAction();
    }

    @Override
    public void release() {
        nativeAd.unregisterView();
    }
}
