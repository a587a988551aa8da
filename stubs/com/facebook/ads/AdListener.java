// Stand-in for the Facebook Audience Network SDK (outside ad SDK): ad callbacks; not the real SDK.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
