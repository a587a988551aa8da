/*
 * Wraps one interstitial ad from one of three ad SDKs behind a single interface, selected by an
 * integer type code: 0 for a Google Mobile Ads interstitial, 1 for a publisher interstitial and 2
 * for a Facebook Audience Network interstitial. The constructor builds the SDK object, and
 * setListener converts that SDK's callbacks into the AdListener2 interface. load, isLoaded, show2
 * and destroy4 each switch on the same code and cast the stored object. Callbacks reach the
 * listener only if setListener has run before they fire. A code outside 0 to 2 leaves the ad null,
 * and every method then does nothing, with isLoaded returning false.
 */
package com.zalrano.ledflashlight.washer;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class AdWrapper {

    /**
     * One ad source. It holds the type code that picks the SDK, the ad unit or placement id, and a
     * cpm value that InterstitialAdManager uses to rank loaded ads.
     */
    public static class AdConfig {
        int type;
        String adId;
        float cpm;

        public AdConfig(int type, String adId, float cpm) {
            this.adId = adId;
            this.type = type;
            this.cpm = cpm;
        }
    }

    /**
     * Kept public so the manager can read adId and cpm back when it logs and compares loaded ads.
     */
    public AdConfig config;

    private int type;
    private Object ad;
    /**
     * Set by each load call and handed back through onAdLoaded2, so the listener knows whether
     * that request wanted the ad shown at once.
     */
    private boolean displayOnLoad;

    /**
     * Only creates the SDK object and sets its id. No request is made until load is called.
     */
    public AdWrapper(Context context, AdConfig config) {
        this.config = config;
        this.type = config.type;
        switch (type)
        {
            case 0:
                this.ad = new com.google.android.gms.ads.InterstitialAd(context);
                ((com.google.android.gms.ads.InterstitialAd) ad).setAdUnitId(config.adId);
                break;
            case 1:
                this.ad = new PublisherInterstitialAd(context);
                ((PublisherInterstitialAd) ad).setAdUnitId(config.adId);
                break;
            case 2:
                this.ad = new InterstitialAd(context, config.adId);
                break;
        }
    }

    /**
     * Shared by types 0 and 1, whose SDKs use the same AdListener class. Leaving the application
     * is reported as a click, and a failure carries only the numeric error code.
     */
    private AdListener createAdMobListener(final AdListener2 listener) {
        return new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                listener.onAdClosed2();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                listener.onAdFailed("Error code: " + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                listener.onAdClicked3();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Reads the field when the callback runs, so it reflects the most recent load call
                // rather than the one that started this request.
                listener.onAdLoaded2(displayOnLoad);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                listener.onAdDisplayed();
            }
        };
    }

    /**
     * The returned name is built into analytics event names by the manager. An unknown code yields
     * UNSUPPORTED_TYPE rather than an exception.
     */
    public String getTypeName() {
        String result;
        switch (type) {
            case 0:
                result = "AdMob";
                break;
            case 1:
                result = "DFP";
                break;
            case 2:
                result = "Facebook";
                break;
            default:
                result = "UNSUPPORTED_TYPE";
                break;
        }
        return result;
    }

    /**
     * Replaces any earlier listener on the SDK object. For type 2, Facebook's separate callbacks
     * are mapped one to one onto AdListener2.
     */
    public void setListener(final AdListener2 listener) {
        switch (type)
        {
            case 0:
                ((com.google.android.gms.ads.InterstitialAd) ad).setAdListener(createAdMobListener(listener));
                break;
            case 1:
                ((PublisherInterstitialAd) ad).setAdListener(createAdMobListener(listener));
                break;
            case 2:
                ((InterstitialAd) ad).setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                        listener.onAdClicked3();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        listener.onAdLoaded2(displayOnLoad);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // The error's string form becomes the failure message, in contrast to the
                        // numeric code used for types 0 and 1.
                        listener.onAdFailed(adError.toString());
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        listener.onAdClosed2();
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        listener.onAdDisplayed();
                    }
                });
                break;
        }
    }

    public interface AdListener2
    {
        public void onAdClicked3();
        public void onAdFailed(final String errorMessage);
        public void onAdLoaded2(final boolean displayOnLoad);
        public void onAdDisplayed();
        public void onAdClosed2();
    }

    /**
     * An empty or null deviceId means that no test device is registered. Type 0 ignores deviceId
     * entirely.
     */
    public void load(final boolean displayOnLoad, String deviceId) {
        this.displayOnLoad = displayOnLoad;
        boolean hasTestDeviceId = !TextUtils.isEmpty(deviceId);
        switch (type)
        {
            case 0:
                ((com.google.android.gms.ads.InterstitialAd) ad).loadAd(new AdRequest.Builder().build());
                break;
            case 1:
                PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
                if (hasTestDeviceId) {
                    builder.b(deviceId);
                }
                ((PublisherInterstitialAd) ad).loadAd(builder.build());
                break;
            case 2:
                if (hasTestDeviceId) {
                    // Registers the device through Facebook's global AdSettings, so it applies
                    // beyond this one ad object.
                    AdSettings.addTestDevice(deviceId);
                }
                ((InterstitialAd) ad).loadAd();
                break;
        }
    }

    /**
     * Asks the SDK object directly rather than tracking load callbacks, so the answer stays
     * current after the ad is shown or expires.
     */
    public boolean isLoaded() {
        boolean result;
        switch (type)
        {
            case 0:
                result = ((com.google.android.gms.ads.InterstitialAd) ad).a();
                break;
            case 1:
                result = ((PublisherInterstitialAd) ad).a();
                break;
            case 2:
                result = ((InterstitialAd) ad).isAdLoaded();
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Does not check isLoaded itself. InterstitialAdManager checks it before calling.
     */
    public void show2() {
        switch (type)
        {
            case 0:
                ((com.google.android.gms.ads.InterstitialAd) ad).show();
                break;
            case 1:
                ((PublisherInterstitialAd) ad).show();
                break;
            case 2:
                ((InterstitialAd) ad).show();
                break;
        }
    }

    /**
     * Only the Facebook ad is released here. Types 0 and 1 need no call.
     */
    public void destroy4() {
        switch (type)
        {
            case 0:
                break;
            case 1:
                break;
            case 2:
                ((InterstitialAd) ad).destroy();
                break;
        }
    }
}
