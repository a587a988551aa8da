/*
 * Loads one AppLovin banner and hands it over as an ApplovinBannerAd. onLoad checks the placement
 * and network, creates the view on the main thread with a size based on the configured height, and
 * then, in a second posted step, attaches the load listener and starts the request. The listener
 * either wraps the view into an ad on the main thread or reports a vendor error. onCancel destroys
 * a view that is still held. The bannerView field is shared by these steps and is nulled once the
 * ad takes the view over.
 */
package net.vallara.ads.adadapter.ApplovinBannerAdapter;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.LinearLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.adadapter.ApplovinCommon;
import net.vallara.ads.base.AcbExpressAdapter;
import net.vallara.ads.base.AdErrors;
import net.vallara.ads.base.BaseAd;
import net.vallara.ads.base.NetworkUtils;
import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.base.analytics.RequestTracker;
import net.vallara.ads.common.utils.AdErrorInfo;
import net.vallara.ads.common.utils.AdLog;
import net.vallara.ads.common.utils.HandlerManager;

public class ApplovinBannerAdapter extends AcbExpressAdapter {

    static private String logTag = "ApplovinBannerAdapter";
    /**
     * Held only while a load is in flight; it is set to null when handed to the ad, so a later
     * cancel does not destroy a delivered banner.
     */
    private AppLovinAdView bannerView;
    private String requestId;

    public static boolean initSDK(Context context)
    {
        return true;
    }

    public static void initializeSDK(final Application app, final Runnable callback)
    {
        ApplovinCommon.initialize(app, callback, HandlerManager.getInstance().getWorkHandler());
    }

    public ApplovinBannerAdapter(Context context, VendorConfig acbPlacement) {
        super(context, acbPlacement);
    }

    private void attachLoadListener() {
        bannerView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                // Ends the tracking started just before loadNextAd.
                RequestTracker.end(requestId);

                // The ad is built on the main thread. The listener is removed and the field
                // cleared before onAdsLoaded, so the adapter keeps no reference to the view it
                // handed over.
                HandlerManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AdLog.debug(logTag, "Banner loaded" + Looper.myLooper().getThread().getName());
                        List<BaseAd> result = new ArrayList<BaseAd>();
                        result.add(new ApplovinBannerAd(vendorConfig, bannerView));
                        bannerView.setAdLoadListener(null);
                        bannerView = null;
                        onAdsLoaded(result);
                    }
                });
            }

            @Override
            public void failedToReceiveAd(int i) {
                RequestTracker.end(requestId);

                AdLog.debug(logTag, "Banner failed to load with error code " + i);
                // The numeric AppLovin code is turned into a name by the shared helper for the
                // error message.
                AdErrorInfo error = AdErrors.vendorError("Applovin banner", ApplovinCommon.errorName(i));
                onLoadFailed(error);
            }
        });
    }

    @Override
    protected boolean isSdkReady() {
        return ApplovinCommon.isInitialized();
    }

    @Override
    public void applyVendorDefaults() {
        vendorConfig.setDefaults(3600, 4, 1);
    }

    @Override
    public void onLoad() {
        if (vendorConfig.getPlacementIds().length <= 0)
        {
            AdErrorInfo error = AdErrors.codeError(15);
            onLoadFailed(error);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(context, vendorConfig.getNetworkRequirement()))
        {
            onLoadFailed(AdErrors.codeError(14));
            return;
        }

        // new Handler() binds to the looper of the thread calling onLoad, so that thread must have
        // one; the request is later started on this handler, after the view is created on the main
        // thread.
        final Handler handler = new Handler();
        HandlerManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                AppLovinAdSize adSize = null;
                // A height of 50 selects the standard banner; any other height, for example 90,
                // falls back to the MREC size.
                if (vendorConfig.getAdSize().getHeight() == 50) {
                    adSize = AppLovinAdSize.BANNER;
                } else {
                    adSize = AppLovinAdSize.MREC;
                }
                final AppLovinAdSize bannerSize = adSize;
                bannerView = new AppLovinAdView(adSize, vendorConfig.getPlacementIds()[0], context);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            attachLoadListener();
                            // The width fills the parent, and the height is the chosen AppLovin
                            // size's height converted from dp to pixels for this context.
                            bannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppLovinSdkUtils.dpToPx(context, bannerSize.getHeight())));
                            markLoadStarted();
                            requestId = RequestTracker.start("adapter_request_async", "vendor", "APPLOVINBANNER");
                            bannerView.loadNextAd();
                        } catch (Throwable exp) {
                            // Any exception while attaching the listener or starting the load is
                            // reported as code 9, with the full stack trace in the message.
                            AdErrorInfo error = AdErrors.codeErrorWithMessage(9, "Unexpected exception " + (exp == null ? "exception=null" : Log.getStackTraceString(exp)));
                            onLoadFailed(error);
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onCancel() {
        super.onCancel();
        // Runs on the main thread, where the view is also created; if the load already succeeded,
        // the field is null and nothing is destroyed.
        HandlerManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null)
                {
                    bannerView.setAdLoadListener(null);
                    bannerView.destroy();
                }
            }
        });
    }

}
