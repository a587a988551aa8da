// Stand-in for the missing base of the native-ad adapter library (com.bravoria.adadapter): it holds
// the context and config and takes each adapter's "load finished" call (under the names the
// adapters use) to one internal result; the SDK work is in the adapters; not the real library.
package com.bravoria.adadapter;

import android.content.Context;

import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class AdAdapter {

    protected Context context;
    protected AdConfig adConfig;
    /** The same config as adConfig; two adapters read it under this name. */
    protected AdConfig config;

    /** The ads of the finished load, until the adapter drops them. */
    private List<NativeAdAdapter> loadedAds;

    protected AdAdapter(AdConfig adConfig) {
        this.adConfig = adConfig;
        this.config = adConfig;
    }

    protected AdAdapter(Context context, AdConfig adConfig) {
        this(adConfig);
        this.context = context;
    }

    public AdConfig.AdType2 getVendor() {
        return adConfig == null ? AdConfig.AdType2.UNKNOWN : adConfig.getAdType();
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean isPlatformSupported() {
        return true;
    }

    public void load() {
    }

    public void loadAd() {
        load();
    }

    public void loadAds() {
        load();
    }

    public void destroy() {
        onDestroy();
        releaseAd();
        cancel();
    }

    public void release() {
    }

    protected void onDestroy() {
    }

    protected void releaseAd() {
    }

    protected void cancel() {
    }

    /** Ends the load with the given ads (null entries are dropped). */
    protected void notifyLoadSuccess(List ads) {
        List<NativeAdAdapter> result = new ArrayList<>();
        if (ads != null) {
            for (Object ad : ads) {
                if (ad instanceof NativeAdAdapter) {
                    result.add((NativeAdAdapter) ad);
                }
            }
        }
        loadedAds = result;
        Logger.debug("AdAdapter", getVendor() + " loaded " + result.size() + " ad(s)");
    }

    protected void onAdsLoaded(List<? extends NativeAdAdapter> ads) {
        notifyLoadSuccess(ads);
    }

    protected void onLoadSucceeded(List ads) {
        notifyLoadSuccess(ads);
    }

    /** Ends the load with an error. */
    protected void notifyLoadFailed(HSError error) {
        loadedAds = null;
        Logger.debug("AdAdapter", getVendor() + " load failed: " + error);
    }

    protected void onLoadFailed(HSError error) {
        notifyLoadFailed(error);
    }

    protected void notifyError(HSError error) {
        notifyLoadFailed(error);
    }

    /** Drops the reference to the delivered result. */
    protected void releaseReferenceFromSuperClass() {
        loadedAds = null;
    }
}
