/*
 * Presents one Appnext ad as a NativeAdAdapter. The constructor creates an AppnextAPI for the
 * placement. registerViews reports the impression through that API right away and sends clicks on
 * each listed view to it, and onDestroy finishes it. The getters read straight from the AppnextAd
 * and return null when there is none.
 */
package com.bravoria.adadapter.AppnextAdapter;

import android.content.Context;
import android.view.View;

import com.bravoria.adadapter.AdConfig;
import com.bravoria.adadapter.NativeAdAdapter;
import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;

import java.util.List;

public class AppnextNativeAd extends NativeAdAdapter {

    private AppnextAd ad;
    private AppnextAPI api;

    public AppnextNativeAd(AdConfig adConfig,Context context,String placementId, AppnextAd ad) {
        super(adConfig);
        // This API instance belongs to this ad alone, apart from the one held by
        // AppnextNativeAdapter, and it is finished in onDestroy.
        this.api =  new AppnextAPI(context,placementId);
        this.ad = ad;
    }

    @Override
    protected void registerViews(View mainView, List<View> clickableViews) {
        //impression
        if(api != null && ad != null) {
            // The impression is sent at registration, before any click can happen.
            api.adImpression(ad);
        }

        //click
        for(View view : clickableViews){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(api != null && ad != null)
                    {
                        api.adClicked(ad);
                    }
                    // This runs even after onDestroy has finished and nulled the API, so later
                    // clicks still reach the base class while the SDK is skipped.
                    onAdClicked2();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(api != null){
            api.finish();
            api = null;
        }
    }

    @Override
    public String getAdBody() {
        return null;
    }

    @Override
    public String getAdTitle() {
        return ad == null ? null : ad.getAdTitle();
    }

    @Override
    public String getAdSubTitle() {
        // The ad description is served as the subtitle, while getAdBody returns null.
        return ad == null ? null : ad.getAdDescription();
    }

    @Override
    public String getImageUrl() {
        return ad == null ? null : ad.getImageURLWide();
    }

    @Override
    public String getIconUrl() {
        return ad == null ? null : ad.getImageURL();
    }

    @Override
    public String getAdActionText() {
        // Fixed call-to-action text; the ad object is not consulted.
        return "INSTALL";
    }

    @Override
    public void release() {

    }
}
