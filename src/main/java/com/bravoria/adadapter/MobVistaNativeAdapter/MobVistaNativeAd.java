/*
 * Wraps one MobVista Campaign together with the MvNativeHandler that loaded it. The text and image
 * getters read straight from the campaign, and the subtitle is always null. registerViews hands
 * views to the handler so the SDK can track clicks on the campaign. The handler is the same object
 * held by MobVistaNativeAdapter, so cancel releases it for both.
 */
package com.bravoria.adadapter.MobVistaNativeAdapter;

import android.view.View;

import com.bravoria.adadapter.AdConfig;
import com.bravoria.adadapter.NativeAdAdapter;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MvNativeHandler;

import java.util.List;

class MobVistaNativeAd extends NativeAdAdapter {

    private Campaign campaign;
    private MvNativeHandler nativeHandler;

    MobVistaNativeAd(AdConfig cfg, Campaign campaign, MvNativeHandler nativeHandler) {
        super(cfg);
        this.campaign = campaign;
        this.nativeHandler = nativeHandler;
    }

    @Override
    protected void registerViews(View containerView, List<View> clickableViews) {
        // A null or empty click list falls back to registering the whole container view.
        if ( clickableViews == null || clickableViews.size() == 0) {
            nativeHandler.registerView(containerView, campaign);
        } else {
            // only the first view is registered; the others forward their clicks to it
            final View first = clickableViews.get(0);
            nativeHandler.registerView(first, campaign);
            for ( View view : clickableViews ) {
                // The first view is skipped by reference comparison, so it keeps the handler's own
                // click handling instead of forwarding to itself.
                if ( view != first) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            first.performClick();
                        }
                    });
                }
            }
        }

    }

    @Override
    protected void cancel() {
        super.cancel();
        // The handler is null only if a null handler was passed to the constructor.
        if (nativeHandler != null) {
            nativeHandler.release();
        }
    }

    @Override
    public String getAdBody() {
        return campaign.getAppDesc();
    }

    @Override
    public String getAdTitle() {
        return campaign.getAppName();
    }

    @Override
    public String getAdSubTitle() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return campaign.getImageUrl();
    }

    @Override
    public String getIconUrl() {
        return campaign.getIconUrl();
    }

    @Override
    public String getAdActionText() {
        return campaign.getAdCall();
    }

    @Override
    public void release() {

    }

    /**
     * This is invoked from MobVistaNativeAdapter's onAdClick callback, which routes SDK click
     * events to the wrapped ad.
     */
    @Override
    public void onAdClicked2() {
        super.onAdClicked2();
    }
}
