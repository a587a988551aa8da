/*
 * Loads a banner through HSAdCaffeBannerView and forwards its loaded, failed and clicked events to
 * the base adapter's notification methods. loadAd builds the view from the placement id under
 * "id1" in adItem, plus the optional location and any bid floors set earlier, then stores it in
 * the shared bannerView field. getCPM prefers the CPM reported by that stored banner. unloadAd
 * detaches the listener and releases the view. setBidFloors only affects loads started after it is
 * called.
 */
package com.ralraria.ad.adapter;

import android.content.Context;

import com.tormerio.commons.utils.HSError;
import com.tormerio.adcaffe.api.HSAdCaffeBannerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HSAdCaffeAdapter extends HSAdAdapter {

    private static final String[] SdkClassNames = {"com.tormerio.adcaffe.api.HSAdCaffeBannerView"};

    private List<Double> bidFloors;

    protected HSAdCaffeAdapter(Map<String, Object> config, Context context) {
        super(config, context);
    }

    /**
     * Uses the stored banner's CPM when it is zero or more, narrowed to float. A negative value,
     * or no banner yet, falls back to the base CPM. For example, -1 gives super.getCPM(), while
     * 0.5 gives 0.5.
     */
    @Override
    public float getCPM() {
        if (bannerView != null) {
            float adCpm = (float) (((HSAdCaffeBannerView) bannerView).getCPM());
            if (adCpm < 0) {
                return super.getCPM();
            } else {
                return adCpm;
            }
        }
        return super.getCPM();
    }

    @Override
    protected String[] getSdkClassNames() {
        return SdkClassNames;
    }

    @Override
    public void loadAd() {
        HSAdCaffeBannerView bannerView = new HSAdCaffeBannerView(context);
        bannerView.setBannerListener(new HSAdCaffeBannerView.BannerListener() {

            @Override
            public void onBannerLoaded(HSAdCaffeBannerView bannerView) {
                HSAdCaffeAdapter.this.adapterDidFinishLoading();
            }

            @Override
            public void onBannerFailed(HSAdCaffeBannerView bannerView, HSError error) {
                // The listener only accepts an Exception, so the SDK error is carried as its
                // string form.
                HSAdCaffeAdapter.this.adapterDidFail(new Exception(error.toString()));
            }

            @Override
            public void onBannerClicked(HSAdCaffeBannerView bannerView) {
                adapterDidClickBannerAd();
            }

        });
        bannerView.setPlacementID((String) adItem.get("id1"));
        if (location != null) {
            bannerView.setLocation(this.location);
        }
        if (bidFloors != null) {
            bannerView.setBidFloors(bidFloors);
        }
        bannerView.load();

        this.bannerView = bannerView;
    }

    public void setBidFloors(List<Double> bidFloors) {
        // Keeps a private copy, so later edits to the caller's list do not change the floors sent
        // on the next load. Passing null clears the floors.
        this.bidFloors = bidFloors == null ? null : new ArrayList<>(bidFloors);
    }

    @Override
    public void unloadAd() {
        if (bannerView != null) {
            ((HSAdCaffeBannerView) bannerView).setBannerListener(null);
            ((HSAdCaffeBannerView) bannerView).release();
        }
    }

}
