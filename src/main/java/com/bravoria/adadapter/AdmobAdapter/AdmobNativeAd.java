/*
 * Adapts one loaded AdMob native ad, either an app-install ad or a content ad, to the
 * NativeAdAdapter interface used by the rest of the framework. The constructor fixes which of the
 * two it holds. Every text and URL getter then branches on that kind and returns an empty string
 * when no ad was set. wrapAdView hands the container's title, body, action, icon and primary image
 * views to the matching SDK ad view, binds the ad, and nests the caller's native view inside it.
 * Clicks reach onAdClicked2 from the loader's listener in AdmobNativeAdapter.
 */
package com.bravoria.adadapter.AdmobAdapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravoria.adadapter.AdConfig;
import com.bravoria.adadapter.ContainerView.AcbNativeAdContainerView;
import com.bravoria.adadapter.NativeAdAdapter;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.tormerio.commons.utils.Logger;

import java.util.List;

public class AdmobNativeAd extends NativeAdAdapter {
    private NativeContentAd contentAd;
    private NativeAppInstallAd appInstallAd;
    private String       logTag = "HSLog.AcbAdmobNativeAd";
    /**
     * Set once by the constructor to APP or CONTENT. It stays null when both ads are null, in
     * which case every getter takes its empty-string branch and wrapAdView defers to the base
     * class.
     */
    private AdViewType adType;

    AdmobNativeAd(AdConfig config,NativeContentAd contentAd,NativeAppInstallAd appInstallAd) {
        super(config);
        // A content ad wins when both are passed; AdmobNativeAdapter always passes exactly one
        // non-null ad, so in practice the kind follows whichever ad was loaded.
        if (contentAd != null) {
            adType = AdViewType.CONTENT;
            this.contentAd = contentAd;
        } else if(appInstallAd !=null){
            adType = AdViewType.APP;
            this.appInstallAd = appInstallAd;
        }else {
            Logger.warn(logTag,"set null ad");
        }
    }

    @Override
    public View wrapAdView(AcbNativeAdContainerView nativeAdContainerView, Context context, View nativeView) {
        View wrappedAdView;
        // Each branch builds the SDK view type that matches the held ad, since the app-install and
        // content views bind different ad classes and asset setters.
        if (adType==AdViewType.APP) {
            wrappedAdView = new NativeAppInstallAdView(context);

            // wrappedAdView required View
            if (nativeAdContainerView.getAdTitleView() != null) {
                ((NativeAppInstallAdView) wrappedAdView).setHeadlineView(nativeAdContainerView.getAdTitleView());
            }
            if (nativeAdContainerView.getAdBodyView() != null)
                ((NativeAppInstallAdView) wrappedAdView).setBodyView(nativeAdContainerView.getAdBodyView());

            if (nativeAdContainerView.getAdActionView() != null)
                ((NativeAppInstallAdView) wrappedAdView).setCallToActionView(nativeAdContainerView.getAdActionView());

            // The icon slot is filled only when the container's icon view has an inner ImageView;
            // app-install ads register it as their icon.
            if (nativeAdContainerView.getAdIconView() != null && nativeAdContainerView.getAdIconView().getImageView() != null)
                ((NativeAppInstallAdView) wrappedAdView).setIconView(nativeAdContainerView.getAdIconView().getImageView());

            // The primary image is the container's normal image view, and it is skipped when
            // absent, leaving the SDK view without an image asset.
            if (nativeAdContainerView.getAdPrimaryView() != null)
            {
                ImageView primaryView = nativeAdContainerView.getAdPrimaryView().getNormalImageView();
                if(primaryView != null)
                    ((NativeAppInstallAdView) wrappedAdView).setImageView(primaryView);
            }

            ((NativeAppInstallAdView) wrappedAdView).setNativeAd(appInstallAd);

            // The caller's view keeps its own width and height inside the wrapper; with no layout
            // params it is added as WRAP_CONTENT in both directions.
            ViewGroup.LayoutParams layoutParams = nativeView.getLayoutParams();
            int layoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            int layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (layoutParams != null) {
                layoutWidth = layoutParams.width;
                layoutHeight = layoutParams.height;
            }
            ((NativeAppInstallAdView) wrappedAdView).addView(nativeView, layoutWidth, layoutHeight);
            wrappedAdView.setVisibility(View.VISIBLE);
        } else if (adType==AdViewType.CONTENT) {
            wrappedAdView = new NativeContentAdView(context);

            // wrappedAdView required View
            if (nativeAdContainerView.getAdTitleView() != null) {
                ((NativeContentAdView) wrappedAdView).setHeadlineView(nativeAdContainerView.getAdTitleView());
            }
            if (nativeAdContainerView.getAdBodyView() != null)
                ((NativeContentAdView) wrappedAdView).setBodyView(nativeAdContainerView.getAdBodyView());

            if (nativeAdContainerView.getAdActionView() != null)
                ((NativeContentAdView) wrappedAdView).setCallToActionView(nativeAdContainerView.getAdActionView());

            // Content ads carry a logo rather than an icon, so the same container icon view is
            // registered as the logo here, matching getIconUrl reading getLogo for this kind.
            if (nativeAdContainerView.getAdIconView() != null && nativeAdContainerView.getAdIconView().getImageView() != null)
                ((NativeContentAdView) wrappedAdView).setLogoView(nativeAdContainerView.getAdIconView().getImageView());

            if (nativeAdContainerView.getAdPrimaryView() != null)
            {
                ImageView primaryView = nativeAdContainerView.getAdPrimaryView().getNormalImageView();
                if(primaryView != null)
                    ((NativeContentAdView) wrappedAdView).setImageView(primaryView);
            }
            ((NativeContentAdView) wrappedAdView).setNativeAd(contentAd);

            ViewGroup.LayoutParams layoutParams = nativeView.getLayoutParams();
            int layoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            int layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (layoutParams != null) {
                layoutWidth = layoutParams.width;
                layoutHeight = layoutParams.height;
            }
            ((NativeContentAdView) wrappedAdView).addView(nativeView, layoutWidth, layoutHeight);
            wrappedAdView.setVisibility(View.VISIBLE);
        }  else {
            wrappedAdView = super.wrapAdView(nativeAdContainerView, context, nativeView);
        }

        return wrappedAdView;
    }

    @Override protected void registerViews(View nativeView, List<View> clickViewList) {
    }

    /**
     * String.valueOf turns a missing body into the text "null" rather than an empty string; the
     * empty string comes back only when no ad of the held kind exists.
     */
    @Override public String getAdBody() {
        if (adType==AdViewType.APP&&appInstallAd != null)
            return String.valueOf(appInstallAd.getBody());
        else if (adType==AdViewType.CONTENT&&contentAd != null)
            return String.valueOf(contentAd.getBody());
        else
            return "";
    }

    @Override public String getAdTitle() {
        if (adType==AdViewType.APP&&appInstallAd != null)
            return String.valueOf(appInstallAd.getHeadline());
        else if (adType==AdViewType.CONTENT&&contentAd != null)
            return String.valueOf(contentAd.getHeadline());
        else
            return "";
    }

    @Override public String getAdSubTitle() {
        return "";
    }

    /**
     * Returns the URI of the first image that is non-null and has a URI. For example, images
     * [null, image with null URI, image with URI u] give u as a string. An empty or null list, or
     * no usable URI, gives "".
     */
    @Override public String getImageUrl() {
        List<NativeAd.Image> imagesList = null;
        if (adType==AdViewType.APP&&appInstallAd != null) {
            imagesList = appInstallAd.getImages();
        } else if (adType==AdViewType.CONTENT&&contentAd != null) {
            imagesList = contentAd.getImages();
        }

        if (imagesList != null && !imagesList.isEmpty()) {
            for (NativeAd.Image image : imagesList) {
                if (image != null) {
                    Uri uri = image.getUri();
                    if (uri != null) {
                        return uri.toString();
                    }
                }
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * App-install ads supply their icon and content ads their logo; a missing image or a missing
     * URI both yield "".
     */
    @Override public String getIconUrl() {
        NativeAd.Image image = null;
        if (adType==AdViewType.APP&&appInstallAd != null) {
            image = appInstallAd.getIcon();
        } else if (adType==AdViewType.CONTENT&&contentAd != null) {
            image = contentAd.getLogo();
        }
        if (image == null) {
            return "";
        } else {
            try {
                Uri uri = image.getUri();
                return uri == null ? "" : uri.toString();
            } catch (Error e) {
                // 忽略 SDK 抛出的 Error
                return "";
            }
        }
    }

    @Override public String getAdActionText() {
        if (adType==AdViewType.APP||appInstallAd != null)
            return String.valueOf(appInstallAd.getCallToAction());
        else if (adType==AdViewType.CONTENT)
            return String.valueOf(contentAd.getCallToAction());
        else
            return "";
    }

    @Override
    public void release() {}

    /**
     * Invoked by the AdListener in AdmobNativeAdapter when the ad sends the user out of the app,
     * passing the click on to the base class.
     */
    public void onAdClicked2() {
        super.onAdClicked2();
    }
}
