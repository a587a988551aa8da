/*
 * Fetches an Amazon DTB banner bid and later turns the stored response into an ad. requestBid
 * validates SDK state, placement id and banner size, arms a timeout, then on the main handler
 * sends a DTBAdRequest whose callback stores the response and price and notifies the BidListener
 * through loadNotifier. onLoad does no network work: it succeeds only once a response is stored,
 * wrapping it in an AmazondtbBannerAd. onCancel stops and clears any pending request on the main
 * thread.
 */
package net.vallara.ads.adadapter.AmazondtbBannerAdapter;

import android.app.Application;
import android.content.Context;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.adadapter.AmazonCommon;
import net.vallara.ads.base.AcbExpressAdapter;
import net.vallara.ads.base.AdLoadError;
import net.vallara.ads.base.BaseAd;
import net.vallara.ads.base.BidAdapter;
import net.vallara.ads.base.BidListener;
import net.vallara.ads.base.BidNotifier;
import net.vallara.ads.base.CostControl;
import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.base.analytics.RequestTracker;
import net.vallara.ads.common.task.DelayedTask;
import net.vallara.ads.common.util.Logger;
import net.vallara.ads.common.util.ThreadHandlers;

public class AmazondtbBannerAdapter extends AcbExpressAdapter implements BidAdapter {
    /**
     * Written only by a successful bid callback; until then onLoad fails with "dtb response is
     * null".
     */
    private DTBAdResponse adResponse;
    private BidNotifier loadNotifier = new BidNotifier();
    /**
     * Price from AmazonCommon.getPrice for the last successful response; a float field, so
     * getBidPrice returns 0 before any success.
     */
    private float price;
    private String requestId;

    /**
     * Created and cleared only inside main-handler runnables, so creation and onCancel's stop run
     * in posting order on one thread.
     */
    DTBAdRequest adRequest;

    public AmazondtbBannerAdapter(Context context, VendorConfig config) {
        super(context, config);

    }

    /**
     * Reports true without any check; readiness is tested instead through isSdkInitialized in
     * requestBid.
     */
    public static boolean initSDK(final Context context) {
        return true;
    }

    public static void initializeSDK(Application application, final Runnable completionHandler) {
        AmazonCommon.initialize(application, completionHandler, ThreadHandlers.getInstance().getCallbackHandler());
    }

    @Override
    public void setBidListener(BidListener iVideoCacheListener) {
        loadNotifier.setListener(iVideoCacheListener);
    }

    @Override
    protected boolean isSdkInitialized() {
        return AmazonCommon.isInitialized();
    }

    @Override
    public void configureVendor() {
        vendorConfig.configure(3600, 4, 1);
    }

    @Override
    public void onLoad() {
        // onLoad depends on an earlier successful requestBid; without a stored response it fails
        // before any other check.
        if (this.adResponse == null) {
            this.notifyLoadFailed(AdLoadError.fromMessage("AmazondtbBannerAdapter", "dtb response is null"));
            return;
        }
        if (this.vendorConfig.getPlacementIds().length <= 0) {
            Logger.error("AmazondtbBannerAdapter", "onLoad() must have plamentId");
            this.notifyLoadFailed(AdLoadError.fromCode(15));
            return;
        }

        // Cost control is checked only here, after bidding, so a bid can succeed and the load
        // still fail with code 14.
        if (!CostControl.isAllowed(context, vendorConfig.getCostControl())) {
            this.notifyLoadFailed(AdLoadError.fromCode(14));
            return;
        }

        this.recordLoadStart();
        AmazondtbBannerAd amazondtbBanner = new AmazondtbBannerAd(vendorConfig, adResponse);
        List<BaseAd> ads = new ArrayList<>();
        ads.add(amazondtbBanner);
        notifyLoadSuccess(ads);
    }

    @Override
    public double getBidPrice() {
        return price;
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // Posted to the main handler, where adRequest is also created, so the stop runs after any
        // already-posted creation and then nulls the field.
        ThreadHandlers.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (adRequest != null) {
                    adRequest.stop();
                    adRequest = null;
                }
            }
        });
    }

    @Override
    public void requestBid() {
        // Failure order: not initialized, then empty placement ids (15), then a non-positive width
        // or height (16); recordBidStart runs only once the SDK check passes.
        if (!isSdkInitialized()) {
            loadNotifier.notifyFailed(this, AdLoadError.notInitialized(vendorConfig.getVendorName()));
        } else {
            recordBidStart();
            if (vendorConfig.getPlacementIds().length <= 0) {
                loadNotifier.notifyFailed(this, AdLoadError.fromCode(15));
            } else {

                final VendorConfig.AcbBannerSize adSize = vendorConfig.getBannerSize();
                if (adSize.getWidth() <= 0 || adSize.getHeight() <= 0) {
                    loadNotifier.notifyFailed(this, AdLoadError.fromCode(16));
                } else {

                    // Any earlier timer is cancelled so at most one timeout per adapter can report
                    // code 19.
                    if (timeoutTask != null) {
                        timeoutTask.cancel();
                    }
                    timeoutTask = new DelayedTask();
                    // If getTimeout() elapses before either SDK callback cancels this task, the
                    // bid fails with code 19.
                    timeoutTask.schedule(new Runnable() {
                        @Override
                        public void run() {
                            loadNotifier.notifyFailed(AmazondtbBannerAdapter.this, AdLoadError.fromCode(19));
                        }
                    }, getTimeout());

                    ThreadHandlers.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            adRequest = new DTBAdRequest();
                            // The size carries the first placement id, e.g. a 320x50 banner with
                            // id P gives DTBAdSize(320, 50, P).
                            adRequest.setSizes(new DTBAdSize(adSize.getWidth(), adSize.getHeight(), vendorConfig.getPlacementIds()[0]));
                            requestId = RequestTracker.begin("adapter_request_async", "vendor", "AMAZONDTBBANNER");
                            adRequest.loadAd(new DTBAdCallback() {
                                @Override
                                public void onFailure(AdError adError) {
                                    RequestTracker.end(requestId);
                                    if (timeoutTask != null) {
                                        timeoutTask.cancel();
                                    }
                                    // A null AdError falls back to "Unknown error" for both the
                                    // log line and the reported message.
                                    String errorMsg = "Unknown error";
                                    if (adError != null) {
                                        errorMsg = adError.getMessage();
                                    }

                                    Logger.info("AmazondtbBannerAdapter", "onFailure(), Load failed, DTBAd! " + errorMsg);
                                    loadNotifier.notifyFailed(AmazondtbBannerAdapter.this, AdLoadError.fromMessage("Amazon dtb banner", errorMsg));
                                }

                                @Override
                                public void onSuccess(DTBAdResponse response) {
                                    RequestTracker.end(requestId);
                                    if (timeoutTask != null) {
                                        timeoutTask.cancel();
                                    }
                                    // Storing the response here is what lets a later onLoad
                                    // succeed; the price sent to the listener is the value
                                    // getBidPrice returns.
                                    adResponse = response;
                                    price = AmazonCommon.getPrice(adResponse);
                                    loadNotifier.notifySucceeded(AmazondtbBannerAdapter.this, price);
                                }
                            });
                        }
                    });

                }

            }
        }
    }
}
