// Stand-in for the ad service (native ads pool API): a named pool of native ads; the pool is filled
// once per session with one plain placeholder ad; no network; not the real SDK.
package com.tormerio.nativeads.pool.api;

import com.tormerio.nativeads.base.api.AdVendorOption;
import com.tormerio.nativeads.base.api.HSNativeAd;

import java.util.ArrayList;
import java.util.List;

public class HSNativeAdPool {

    public enum AdStrategy {
        SESSION_POOL
    }

    private final List<HSNativeAd> readyAds = new ArrayList<>();

    public HSNativeAdPool(String poolName, String placement, AdStrategy strategy, AdVendorOption vendorOption) {
        readyAds.add(new HSNativeAd("Ad \u00b7 " + placement));
    }

    /** Removes and returns up to count ready ads; empty once the session's ads are taken. */
    public synchronized List getAds(int count) {
        List<HSNativeAd> ads = new ArrayList<>();
        while (!readyAds.isEmpty() && ads.size() < count) {
            ads.add(readyAds.remove(0));
        }
        return ads;
    }
}
