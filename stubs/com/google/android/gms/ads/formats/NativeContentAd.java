// Stand-in for the Google Mobile Ads SDK (outside ad SDK): a placeholder content native ad (the
// shared getters are NativeAd's); not the real SDK.
package com.google.android.gms.ads.formats;

public class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public NativeAd.Image getLogo() {
        return null;
    }
}
