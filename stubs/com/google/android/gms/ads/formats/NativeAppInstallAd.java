// Stand-in for the Google Mobile Ads SDK (outside ad SDK): a placeholder app-install native ad (the
// shared getters are NativeAd's); not the real SDK.
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    public NativeAd.Image getIcon() {
        return null;
    }
}
