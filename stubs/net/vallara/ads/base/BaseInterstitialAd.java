// Stand-in for the ad service (vallara ad mediation): base of the interstitial ads; not the real SDK.
package net.vallara.ads.base;

import net.vallara.ads.common.error.AdError;

public abstract class BaseInterstitialAd extends InterstitialAd {

    protected BaseInterstitialAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }

    protected void dispatchDisplayed() {
        notifyAdDisplayed();
        InterstitialAdListener listener = getInterstitialAdListener();
        if (listener != null) {
            listener.onAdDisplayed();
        }
    }

    protected void dispatchClicked() {
        notifyAdClicked();
        InterstitialAdListener listener = getInterstitialAdListener();
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    protected void dispatchClosed() {
        InterstitialAdListener listener = getInterstitialAdListener();
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    protected void dispatchShowFailed(AdError error) {
        InterstitialAdListener listener = getInterstitialAdListener();
        if (listener != null) {
            listener.onAdDisplayFailed(error);
        }
    }
}
