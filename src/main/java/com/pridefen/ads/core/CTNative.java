/*
 * Ad container FrameLayout built from three full-size layers stacked in order: content,
 * interaction (close button) and progress (spinner on top). Both addView overrides put the child
 * into the content layer and replace what was there. Request state is looked up in RequestCache by
 * requestId at use time, and holder is used for impression tracking. Only the three-argument
 * constructor builds the layers and sets options, so the layer, close-button, progress and
 * isInterstitial methods need that constructor.
 */
package com.pridefen.ads.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pridefen.ads.config.ImageAssets;
import com.pridefen.ads.utils.Logger;
import com.pridefen.ads.utils.StringUtils;
import com.pridefen.ads.view.AdProgressBar;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Collections;
import java.util.List;

public class CTNative extends FrameLayout {

    public CTNative(Context context) {
        super(context);
    }

    public CTNative(Context context, int requestId, AdRequest request) {
        super(context);
        this.requestId = requestId;
        this.options = request;

        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        initLayers(context);
    }

    private FrameLayout interactionLayer;
    private FrameLayout contentLayer;
    private FrameLayout progressLayer;

    protected AdRequest2 holder;
    private ImageView closeButton;
    private AdProgressBar progressBar;
    private AdRequest options;
    private int requestId;
    private boolean loaded = false;

    /**
     * Stored only for callers to read back.
     */
    private InterstitialAd adMobAd = null;

    public void setCloseButtonVisible(boolean visible) {
        if (visible) {
            showCloseButton();
        } else {
            hideCloseButton();
        }
    }

    private void showCloseButton() {
        // Interstitial mode never shows this button; it is built lazily once and reused.
        if (!isInterstitial()) {
            if ((closeButton) == null) {
                closeButton = new ImageView(getContext());

                closeButton.setImageBitmap(ImageAssets.closeIcon);
                FrameLayout.LayoutParams lp;

                // A 20dp square placed in the top-right corner of the interaction layer.
                lp = new FrameLayout.LayoutParams(StringUtils.dp(20), StringUtils.dp(20));
                lp.gravity = Gravity.TOP | Gravity.RIGHT;

                interactionLayer.addView(closeButton, lp);
                closeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.logDebug("CTNative:::CloseButtonClicked");
                        // The request is looked up when the click happens, so a request no longer
                        // in the cache makes the click do nothing.
                        AdRequest2 r = RequestCache.getRequest(requestId);
                        if (r != null) {
                            r.getCallback().onClosed(CTNative.this);
                        }
                    }
                });
            }
            closeButton.setVisibility(VISIBLE);
        }
    }

    private void hideCloseButton() {
        if ((closeButton) != null) {
            // INVISIBLE keeps the button's layout space.
            closeButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * Uses super.addView because this class's addView sends children into contentLayer; the order
     * of the calls sets the z-order, so progress draws over interaction and interaction draws over
     * content.
     */
    private void initLayers(Context context) {
        contentLayer = new FrameLayout(context);
        interactionLayer = new FrameLayout(context);
        progressLayer = new FrameLayout(context);

        super.addView(contentLayer, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        super.addView(interactionLayer, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        super.addView(progressLayer, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    /**
     * An empty list when the request is no longer cached.
     */
    private List<ErrorCode2> getErrors() {
        AdRequest2 r = RequestCache.getRequest(requestId);
        if (r != null) {
            return r.getErrors();
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public void addView(View child) {
        // The content layer holds at most one child; the child is first detached from any old
        // parent, because Android rejects adding a view that already has a parent.
        contentLayer.removeAllViews();
        StringUtils.removeFromParent(child);
        contentLayer.addView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Unlike the one-argument form, this does not detach child from an old parent, so child
        // must have none.
        contentLayer.removeAllViews();
        contentLayer.addView(child, params);
    }

    void showProgressBar() {
        if (progressBar == null) {
            progressBar = new AdProgressBar(getContext());
            progressLayer.addView(progressBar);
            // The empty listener makes the spinner clickable, so it takes touches while shown and
            // keeps them from reaching the layers below.
            progressBar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        progressBar.setVisibility(VISIBLE);
    }

    void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
    }

    boolean isInterstitial() {
        return options.getAdMode() == AdType2.INTERSTITIAL;
    }

    void setHodler(AdRequest2 holder) {
        this.holder = holder;
    }

    /**
     * Needs holder to be set through setHodler first.
     */
    protected void notifyImpression() {
        holder.sendImpTrack();
    }

    /**
     * Writes through to the shared AdRequest options, not to a field of this view.
     */
    public void setAdSourceType(AdTemplateConfig.AdSourceType source) {
        options.setSourceType(source);
    }

    void setLoaded(boolean l) {
        this.loaded = l;
    }

    public View getInteractionView() {
        return interactionLayer;
    }

    /**
     * The list's toString, for example "[]" when there are no errors.
     */
    public String getErrorsMsg() {
        return getErrors().toString();
    }

    public int getRequestId() {
        return requestId;
    }

    public void setAdMobInterstitialAd(InterstitialAd ad) {
        adMobAd = ad;
    }

    public InterstitialAd getAdMobInterstitialAd() {
        return adMobAd;
    }
}
