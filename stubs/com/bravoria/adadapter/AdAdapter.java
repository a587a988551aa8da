// Stand-in for the missing base of the native-ad adapter library (com.bravoria.adadapter): it holds
// the context and config and takes each adapter's "load finished" call (under the names the
// adapters use) to one log line; the SDK work is in the adapters; not the real library.
package com.bravoria.adadapter;

import android.content.Context;

import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;

import java.util.List;

public abstract class AdAdapter {

    protected Context context;
    protected AdConfig adConfig;
    /** The same config as adConfig; two adapters read it under this name. */
    protected AdConfig config;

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

    /** Ends the load with the given ads: no built host takes them, so they are only logged. */
    protected void notifyLoadSuccess(List ads) {
        Logger.debug("AdAdapter", getVendor() + " loaded " + (ads == null ? 0 : ads.size()) + " ad(s)");
    }

    protected void onAdsLoaded(List<? extends NativeAdAdapter> ads) {
        notifyLoadSuccess(ads);
    }

    protected void onLoadSucceeded(List ads) {
        notifyLoadSuccess(ads);
    }

    /** Ends the load with an error. */
    protected void notifyLoadFailed(HSError error) {
        Logger.debug("AdAdapter", getVendor() + " load failed: " + error);
    }

    protected void onLoadFailed(HSError error) {
        notifyLoadFailed(error);
    }

    protected void notifyError(HSError error) {
        notifyLoadFailed(error);
    }

    /** The base keeps no result, so there is nothing to drop. */
    protected void releaseReferenceFromSuperClass() {
    }
}
