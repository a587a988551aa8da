/*
 * Extends HSAdBannerView to tell the flashlight activity about banner ad events. When an ad is
 * about to present fullscreen or leave the application, it calls markBannerShowing. When the
 * fullscreen ad is dismissed, it logs that and stores the current time in
 * configWatcher.scrollLocked. The other overridden callbacks only pass through to the superclass.
 */
package com.zalrano.ledflashlight.washer;

import android.content.Context;
import android.util.AttributeSet;

import com.ralraria.ad.HSAdBannerView;
import com.ralraria.ad.adapter.HSAdAdapter;
import com.tormerio.commons.utils.Logger;

public class AdBannerView extends HSAdBannerView {
    public AdBannerView(Context context) {
        super(context);
    }

    public AdBannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void adapterDidClickBannerAd(HSAdAdapter adapter) {
        super.adapterDidClickBannerAd(adapter);
    }

    @Override
    public void adapterDidDismissFullscreenAd(HSAdAdapter adapter) {
        super.adapterDidDismissFullscreenAd(adapter);
        Logger.log("HSAdView","fullscreen banner ad dismissed.");
        // Records the dismissal time in milliseconds. FlashlightActivity.getInstance() must return
        // a live instance here, since its result is used without a null check.
        FlashlightActivity.getInstance().configWatcher.scrollLocked=System.currentTimeMillis();
    }

    @Override
    public void adapterDidFail(HSAdAdapter adapter, Exception exception) {
        super.adapterDidFail(adapter, exception);
    }

    @Override
    public void adapterDidFinishLoading(HSAdAdapter adapter) {
        super.adapterDidFinishLoading(adapter);
    }

    @Override
    public void adapterWillLeaveApplication(HSAdAdapter adapter) {
        super.adapterWillLeaveApplication(adapter);
        FlashlightActivity.getInstance().markBannerShowing();
    }

    @Override
    public void adapterWillPresentFullscreenAd(HSAdAdapter adapter) {
        super.adapterWillPresentFullscreenAd(adapter);
        FlashlightActivity.getInstance().markBannerShowing();
    }
}
