/*
 * A FrameLayout that hosts an app-supplied ad layout and ties it to a MiterixNativeAd. bindAd
 * attaches the ad and layout, and creates or updates a NativeAdViewHolder that fills the views.
 * The ad's ready callback and refreshBindings render through the holder, then prepare the
 * impression with the holder's clickable views. An impression is reported once per bound ad when
 * the view is shown and the ad data is ready, and the check is retried on scroll and on
 * window-visibility changes. Scroll events reach the holder only when the view config enables
 * scroll tracking.
 */
package com.miterix.api.ads.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

class NativeAdView extends FrameLayout implements
        ViewTreeObserver.OnScrollChangedListener, IAnativeAdListener, MiterixNativeAd.VideoStateListener {

    View adView;
    Context context;
    MiterixNativeAd nativeAd;
    private ViewTreeObserver viewTreeObserver;
    NativeAdViewHolder holder;
    /**
     * True once prepareImpression has run for the current ad. It is cleared on each ready signal
     * and on binding a different ad, so preparation repeats.
     */
    private boolean adReady;
    MiterixNativeViewConfig viewConfig;
    /**
     * Limits reporting to one impression per bound ad. It is reset together with adReady.
     */
    private boolean impressionReported = false;

    NativeAdView(Context context) {
        super(context);
        Logger.info("IAnativeAdView");

        this.context = context;
    }

    @Override
    public void onAdFailed(MiterixErrorCode errorCode) {

    }

    @Override
    public void onAdReady(MiterixNativeAd ad) {
        // Both flags are reset so that each ready signal prepares the clickable views and can
        // report the impression again.
        adReady = false;
        impressionReported = false;
        if (holder != null) {
            // Passing true lets a holder that has already rendered defer the redraw through a
            // delayed reload instead of drawing at once.
            holder.render(true);
            tryReportImpression();
        } else {
            Logger.error("Holder is null! did bind throw an exception?");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.info("IAnativeAdView: onAttachedToWindow");
        if (nativeAd != null) {
            nativeAd.addListener(this);
            nativeAd.setVideoStateListener(this);
        }
    }

    @Override
    public void onClicked(MiterixNativeAd ad) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.info("IAnativeAdView: onDetachedFromWindow");
    }

    @Override
    public void onImpression(MiterixNativeAd ad) {

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-registers when the old observer is gone or no longer alive. A dead observer would
        // stop delivering scroll events. On attach a dead observer's listeners move to the window's
        // observer, so that copy is removed first to keep one registration.
        if (viewConfig != null && viewConfig.scrollTracking && (viewTreeObserver == null || !viewTreeObserver.isAlive())) {
            viewTreeObserver = getViewTreeObserver();
            viewTreeObserver.removeOnScrollChangedListener(this);
            viewTreeObserver.addOnScrollChangedListener(this);
        }
    }

    @Override
    public void onScrollChanged() {
        if (holder != null) {
            holder.onScrollChanged();
            reportImpressionIfShown();
        }
    }

    private void tryReportImpression() {

        if (nativeAd != null) {
            //need to collect all clickable views and prepare the ad
            if (nativeAd.isNativeAdReady() && !adReady) {
                // Runs at most once until adReady is reset, and needs a non-null holder to collect
                // the clickable views.
                nativeAd.prepareImpression(this, holder.getClickableAssets());
                adReady = true;
                reportImpressionIfShown();
            }
        }
    }

    private void reportImpressionIfShown() {

        // isShown needs this view and every ancestor to be visible and attached. The ad data must
        // also be marked ready, so early calls do nothing and a later scroll or visibility change
        // retries.
        if (!impressionReported && isShown() && nativeAd != null) {
            MiterixNativeAdData nativeAdData = nativeAd.getNativeAdData();
            if (nativeAdData != null && nativeAdData.getReady()) {
                nativeAd.nativeAdImpression(nativeAdData);
                impressionReported = true;
                Logger.info("IAnativeAdView: potential impression reported");
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger.info("IAnativeAdView: onWindowVisibilityChanged");
        // A window becoming visible is one of the triggers that can complete a pending impression.
        reportImpressionIfShown();

    }

    private void releaseAd() {
        if (nativeAd != null) {
            nativeAd.removeListener(this);
            nativeAd.removeVideoStateListener(this);
            nativeAd = null;
        }

        if (holder != null) {
            holder.release();
            holder.releaseImages();
            holder = null;
        }

        // The listener is removed from the current observer, and the field is cleared so a later
        // bind registers it again.
        if (viewConfig != null && viewConfig.scrollTracking) {
            getViewTreeObserver().removeOnScrollChangedListener(this);
            viewTreeObserver = null;
        }
        // viewConfig is cleared only after the scroll-tracking check above, which reads it.
        removeView(adView);
        viewConfig = null;
        adView = null;
    }

    void refreshBindings() {
        if (holder != null) {
            // Passing false renders immediately, even when the holder has already rendered.
            holder.render(false);
            tryReportImpression();
        } else {
            Logger.error("Holder is null! did bind throw an exception?");
        }
    }

    void bindAd(MiterixNativeAdViewBinder binder, View adView, MiterixNativeAd ad, MiterixNativeViewConfig config) throws Exception {

        if (ad == null) {
            Logger.error("Trying to bind a null native ad object!");
            return;
        }
        //start listening to scroll changes if neccessary
        if (config != null && config.scrollTracking && (viewTreeObserver == null || !viewTreeObserver.isAlive())) {
            // Mirrors onLayout: removing before adding keeps the listener registered once on the
            // same observer.
            viewTreeObserver = getViewTreeObserver();
            viewTreeObserver.removeOnScrollChangedListener(this);
            viewTreeObserver.addOnScrollChangedListener(this);
        }

        // Work is skipped only when an ad equal to the bound one is bound again and a holder
        // exists.
        if (nativeAd == null || !nativeAd.equals(ad) || holder == null) {
            // Impression state resets only for a different ad. Rebinding the same ad after a lost
            // holder therefore never reports a second impression.
            if (nativeAd == null || !nativeAd.equals(ad)) {
                if (nativeAd != null) {
                    nativeAd.removeListener(this);
                    nativeAd.removeVideoStateListener(this);
                }
                adReady = false;
                impressionReported = false;
            }
            nativeAd = ad;
            nativeAd.addListener(this);
            nativeAd.setVideoStateListener(this);
            viewConfig = config;

            if (holder == null) {
                // The constructor throws when a required view is missing, which leaves holder
                // null. onAdReady and refreshBindings then only log an error.
                holder = new NativeAdViewHolder(binder, adView, ad, config);
            } else {
                holder.updateAd(ad, config);
            }
            // adView must be non-null here. The hosted layout is replaced only when the new one
            // differs.
            if (!adView.equals(this.adView)) {

                if (this.adView != null) {

                    this.removeView(this.adView);
                }
                this.adView = adView;

                this.addView(this.adView);
            }
        }
    }

    @Override
    public void onVideoStarted() {
        // Video state changes from the ad are passed to the holder, which forwards them to its
        // video view if one exists.
        if (holder != null) {
            holder.onVideoStarted();
        }
    }

    @Override
    public void onVideoPaused() {
        if (holder != null) {
            holder.onVideoPaused();
        }
    }

    @Override
    public void onVideoResumed() {
        if (holder != null) {
            holder.onVideoResumed();
        }
    }

    @Override
    public void onVideoStopped() {
        if (holder != null) {
            holder.onVideoStopped();
        }
    }

    @Override
    public void onVideoAdCompleted(MiterixNativeAd ad) {
    }

    @Override
    public void onVideoAdPlayingStateChanged(boolean playing) {
    }

    public void destroy() {
        // Detaches from the ad and the tree observer and drops the holder and layout, so the view
        // needs a new bindAd before reuse.
        releaseAd();
    }
}
