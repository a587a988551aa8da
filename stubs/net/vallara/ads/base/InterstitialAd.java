// Stand-in for the ad service (vallara ad mediation): a full-screen ad; not the real SDK.
package net.vallara.ads.base;

import android.app.Activity;

import net.vallara.ads.common.error.AdError;

public abstract class InterstitialAd extends BaseAd {

    public interface InterstitialAdListener {
        void onAdDisplayFailed(AdError error);

        void onAdClicked();

        void onAdClosed();

        void onAdDisplayed();
    }

    private InterstitialAdListener interstitialAdListener;

    protected InterstitialAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        interstitialAdListener = listener;
    }

    protected InterstitialAdListener getInterstitialAdListener() {
        return interstitialAdListener;
    }

    /** Shows the ad over the given activity; the scene name is not used by the stand-in. */
    public void show(Activity activity, String scene) {
        show(activity);
    }

    public abstract void show(Activity activity);

    @Override
    protected void onRelease() {
        super.onRelease();
        interstitialAdListener = null;
    }
}
