/*
 * Loads an Amazon AdLayout banner and maps its load, failure, expand, collapse and dismiss events
 * onto the base adapter's notifications. An expand is reported as both a click and a fullscreen
 * presentation. The app key under "id1" is registered with AdRegistration only on the first
 * successful load in the process, tracked by the static firstTime flag that all instances share.
 * The context must be an Activity, because it is cast when the AdLayout is built.
 */
package com.ralraria.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HSAmazonAdapter extends HSAdAdapter {

    /**
     * Shared by all instances. It is cleared before registration and set again if registration
     * throws, so only a successful registration is skipped on later loads.
     */
    private static boolean firstTime = true;

    private static final String[] SdkClassNames = {"com.amazon.device.ads.Ad"};

    protected HSAmazonAdapter(Map<String, Object> config, Context context) {
        super(config, context);
    }

    @Override
    protected String[] getSdkClassNames() {
        return SdkClassNames;
    }

    @Override
    public void loadAd() {
        if (firstTime) {
            firstTime = false;
            try {
                AdRegistration.setAppKey((String) adItem.get("id1"));
            } catch (final Exception e) {
                // Registration is retried on the next load; report the failure asynchronously
                firstTime = true;
                // The failure is delivered 100 ms later on the Timer's own thread rather than
                // inside loadAd. The task cancels the timer so its thread ends after this single
                // run.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        HSAmazonAdapter.this.adapterDidFail(e);
                    }
                }, 100);

                // Returning here skips building a view, so bannerView keeps whatever value it had
                // before.
                return;
            }
        }
        // Throws ClassCastException if the adapter was built with a context that is not an
        // Activity.
        AdLayout bannerView = new AdLayout((Activity) getContext());
        this.bannerView = bannerView;

        ((AdLayout) this.bannerView).setListener(new AdListener() {

            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
                HSAmazonAdapter.this.adapterDidFinishLoading();
            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError adError) {
                HSAmazonAdapter.this.adapterDidFail(new Exception(adError.getMessage()));
            }

            @Override
            public void onAdExpanded(Ad ad) {
                HSAmazonAdapter.this.adapterDidClickBannerAd();
                HSAmazonAdapter.this.adapterWillPresentFullscreenAd();
            }

            @Override
            public void onAdCollapsed(Ad ad) {
                HSAmazonAdapter.this.adapterDidDismissFullscreenAd();
            }

            @Override
            public void onAdDismissed(Ad ad) {
                // A dismissal is reported the same way as a collapse, as the fullscreen ad being
                // dismissed.
                HSAmazonAdapter.this.adapterDidDismissFullscreenAd();
            }

        });
        // The banner fills its parent's width and wraps its own height.
        this.bannerView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((AdLayout) this.bannerView).loadAd(new AdTargetingOptions());
    }

    @Override
    public void unloadAd() {
        if (this.bannerView != null) {
            ((AdLayout) this.bannerView).setListener(null);
            ((AdLayout) this.bannerView).destroy();
        }
        super.unloadAd();
    }

}
