// Stand-in for the Google Mobile Ads SDK (outside ad SDK): a placeholder content native ad (the
// getters are NativeAd's); not the real SDK.
package com.google.android.gms.ads.formats;

public class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
