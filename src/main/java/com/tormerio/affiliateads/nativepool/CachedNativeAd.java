/*
 * Wraps one native ad that NativeAdManager took from a pool.
 */
package com.tormerio.affiliateads.nativepool;

import com.tormerio.nativeads.base.api.HSNativeAd;

public class CachedNativeAd {
    private HSNativeAd ad;

    public CachedNativeAd(HSNativeAd ad) {
        this.ad = ad;
    }

    public HSNativeAd getAd() {
        return ad;
    }
}
