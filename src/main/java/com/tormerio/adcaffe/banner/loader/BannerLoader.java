/*
 * Ties a BannerAdFetcher to the AdLoader base. The setters forward to the fetcher held in the
 * inherited fetcher field. The notify hooks run the base behaviour first and then tell the
 * optional Listener.
 */
package com.tormerio.adcaffe.banner.loader;

import android.location.Location;

import com.tormerio.commons.utils.HSError;
import com.tormerio.adcaffe.common.AdLoader;
import com.tormerio.adcaffe.banner.BannerAd;

import java.util.List;

public class BannerLoader extends AdLoader {

    public interface Listener{
        void onAdLoaded(BannerLoader bannerLoader, BannerAd bannerAd);
        void onError(BannerLoader bannerLoader, HSError error);
    }


    private Listener listener;

    public BannerLoader() {
        super(new BannerAdFetcher());
    }

    /**
     * The cast holds because the constructor always passes a BannerAdFetcher.
     */
    public void setPlacementId(String placementId) {
        ((BannerAdFetcher) fetcher).setPlacementId(placementId);
    }

    public void setBids(List<Double> bids) {
        ((BannerAdFetcher) fetcher).setBids(bids);
    }

    public void setLocation(Location location){
        ((BannerAdFetcher) fetcher).setLocation(location);
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void notifySuccess() {
        super.notifySuccess();
        // With no listener set, the outcome is handled by the base class alone.
        if(listener != null) {
            // Reads the ad the fetcher stored just before it reported success.
            listener.onAdLoaded(this,((BannerAdFetcher) fetcher).getBannerAd());
        }
    }

    @Override
    protected void notifyError(HSError error) {
        super.notifyError(error);
        if(listener != null) {
            listener.onError(this, error);
        }
    }
}
