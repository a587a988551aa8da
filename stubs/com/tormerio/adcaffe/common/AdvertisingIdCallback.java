// Stand-in for the ad service (AdCaffe SDK common): hears the advertising id lookup; not the real SDK.
package com.tormerio.adcaffe.common;

public interface AdvertisingIdCallback {
    void onFailed();

    void onSuccess(String adId);
}
