/*
 * Inherits interstitial loading from DfpInterstitialAdapter and replaces only SDK initialization,
 * which uses the shared GoogleAdsCommon state, and its own vendor limits.
 */
package net.vallara.ads.adadapter.AdxInterstitialAdapter;

import android.app.Application;
import android.content.Context;

import net.vallara.ads.adadapter.DfpInterstitialAdapter.DfpInterstitialAdapter;
import net.vallara.ads.adadapter.GoogleAdsCommon;
import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.common.util.ThreadHandlers;

public class AdxInterstitialAdapter extends DfpInterstitialAdapter {

    public AdxInterstitialAdapter(Context context, VendorConfig config) {
        super(context, config);
    }


    public static boolean initSDK(Context context) {
        // SDK presence is decided by DfpInterstitialAdapter.initSDK.
        return DfpInterstitialAdapter.initSDK(context);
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
        // This adapter passes 3600, 100 and 5, whereas both rewarded adapters pass 1800, -1 and
        // -1.
        vendorConfig.configure(3600, 100, 5);
    }
}
