/*
 * Inherits rewarded loading from DfpRewardedVideoAdapter and replaces only SDK initialization,
 * which uses the shared GoogleAdsCommon state, and its vendor limits.
 */
package net.vallara.ads.adadapter.AdxRewardedVideoAdapter;

import android.app.Application;
import android.content.Context;

import net.vallara.ads.adadapter.DfpRewardedVideoAdapter.DfpRewardedVideoAdapter;
import net.vallara.ads.adadapter.GoogleAdsCommon;
import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.common.util.ThreadHandlers;

public class AdxRewardedVideoAdapter extends DfpRewardedVideoAdapter {

    public AdxRewardedVideoAdapter(Context context, VendorConfig config) {
        super(context, config);
    }

    public static boolean initSDK(Context context) {
        // SDK presence is decided by DfpRewardedVideoAdapter.initSDK.
        return DfpRewardedVideoAdapter.initSDK(context);
    }

    public static void initializeSDK(Application application, final Runnable completionHandler) {
        // completionHandler is passed to GoogleAdsCommon along with the callback handler from
        // ThreadHandlers.
        GoogleAdsCommon.initialize(application, completionHandler, ThreadHandlers.getInstance().getCallbackHandler());
    }

    @Override
    protected boolean isSdkInitialized() {
        return GoogleAdsCommon.isInitialized();
    }

    @Override
    public void configureVendor() {
        // Same arguments as the Admob rewarded adapter, unlike the 3600, 100, 5 of the Adx
        // interstitial.
        vendorConfig.configure(1800, -1, -1);
    }
}
