/*
 * Bidding adapter for Amazon interstitials that first requests a bid and later turns the stored
 * response into an ad. loadBid checks SDK readiness and the placement, arms a timeout, and then
 * issues a DTB request on the main thread. On success it stores the response and price and
 * notifies the bid listeners; on failure or timeout it notifies them with an error. onLoad, called
 * afterwards, wraps the stored response without any network fetch. onCancel stops a pending
 * request on the main thread.
 */
package net.vallara.ads.adadapter.AmazondtbInterstitialAdapter;

import android.app.Application;
import android.content.Context;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdLoader;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.adadapter.AmazonCommon;
import net.vallara.ads.base.AcbInterstitialAdapter;
import net.vallara.ads.base.AdErrors;
import net.vallara.ads.base.BaseAd;
import net.vallara.ads.base.BidLoadDispatcher;
import net.vallara.ads.base.BidLoadListener;
import net.vallara.ads.base.BiddingAdapter;
import net.vallara.ads.base.NetworkUtils;
import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.base.analytics.RequestTracker;
import net.vallara.ads.common.timer.TimeoutTask;
import net.vallara.ads.common.utils.AdErrorInfo;
import net.vallara.ads.common.utils.AdLog;
import net.vallara.ads.common.utils.HandlerManager;

public class AmazondtbInterstitialAdapter extends AcbInterstitialAdapter implements BiddingAdapter
{

    /**
     * Collects the listeners registered through addBidLoadListener; every bid outcome (failure,
     * timeout, success) is reported through it.
     */
    private BidLoadDispatcher loadCallbacks = new BidLoadDispatcher();
    private DTBAdLoader adLoader;
    /**
     * Price extracted from the last successful response; it stays 0 until a bid succeeds, and
     * getBidPrice returns it.
     */
    private float       price;
    private DTBAdResponse adResponse;
    private String        requestId;

    public static boolean initSDK(Context context)
    {
        return true;
    }

    public static void initializeSDK(final Application app, final Runnable callback)
    {
        AmazonCommon.initialize(app, callback, HandlerManager.getInstance().getWorkHandler());
    }

    public AmazondtbInterstitialAdapter(Context context, VendorConfig acbPlacement) {
      super(context, acbPlacement);
    }

    @Override
    public void addBidLoadListener(BidLoadListener onceLoadCallback)
    {
        loadCallbacks.add(onceLoadCallback);
    }

    @Override
    protected boolean isSdkReady()
    {
        return AmazonCommon.isInitialized();
    }

    @Override
    public void applyVendorDefaults() {
      vendorConfig.setDefaults(3500, 4, 1);
    }

    @Override
    public void onLoad() {
      // The response comes only from a successful loadBid, so calling onLoad before a bid has won
      // fails here.
      if (adResponse == null) {
            AdErrorInfo error = AdErrors.vendorError("AmazondtbInterstitialAdapter", "dtb response is null");
            onLoadFailed(error);
            return;
        }
        // An empty placement-id array fails with code 15, and a network that does not meet the
        // configured requirement fails with code 14.
        if (vendorConfig.getPlacementIds().length <= 0) {
            AdLog.error("AmazondtbInterstitialAdapter", "onLoad() must have plamentId");
            onLoadFailed(AdErrors.codeError(15));
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(context, vendorConfig.getNetworkRequirement()))
        {
            onLoadFailed(AdErrors.codeError(14));
            return;
        }

        if (AdLog.isDebug()) {
            AdLog.info("AmazondtbInterstitialAdapter", "Start to load DTB info");
        }

        // The load is marked as started only after all checks pass, and it then completes at once
        // with the single wrapped ad.
        markLoadStarted();

        AmazondtbInterstitialAd dtbInterstitialAd = new AmazondtbInterstitialAd(vendorConfig, adResponse);
        List<BaseAd> result = new ArrayList<BaseAd>();
        result.add(dtbInterstitialAd);
        onAdsLoaded(result);
    }

    @Override
    public void onCancel() {
      super.onCancel();
      // The loader is stopped and cleared on the main thread, the same thread that creates it in
      // loadBid.
      HandlerManager.getInstance().getMainHandler().post(new Runnable() {
        @Override
        public void run() {
          if (adLoader != null) {
              adLoader.stop();
              adLoader = null;
          }
        }
      });
    }

    @Override
    public void loadBid() {
      // Readiness is checked before markBidStarted, so an SDK that is not yet initialized fails
      // with the config's init error code and the bid is not marked as started.
      if (!isSdkReady()) {
            loadCallbacks.notifyFailed(this, AdErrors.codeError(vendorConfig.getInitErrorCode()));
            return;
        }

        markBidStarted();

        if (vendorConfig.getPlacementIds().length <= 0)
        {
            loadCallbacks.notifyFailed(this, AdErrors.codeError(15));
            return;
        }

        // Any earlier timer is cancelled so that only the timer for this request can fire.
        if (timeoutTask != null) {
          timeoutTask.cancel();
        }
        timeoutTask = new TimeoutTask();

        // If neither DTB callback cancels this timer within getLoadTimeout, the listeners get code
        // 19; a late callback can still notify them afterwards.
        timeoutTask.schedule(new Runnable() {
          @Override
          public void run() {
            loadCallbacks.notifyFailed(AmazondtbInterstitialAdapter.this, AdErrors.codeError(19));
          }
        }, getLoadTimeout());

      // The request is built and started on the main thread, and only the first placement id is
      // used as the interstitial slot.
      HandlerManager.getInstance().getMainHandler().post(new Runnable() {

        @Override
        public void run() {
          adLoader = new DTBAdRequest();
          adLoader.setSizes(new DTBAdSize.DTBInterstitialAdSize(vendorConfig.getPlacementIds()[0]));

          // requestId pairs this tracker start with the end call in whichever callback runs.
          requestId = RequestTracker.start("adapter_request_async", "vendor", "AMAZONINTERSTITIAL");
          adLoader.loadAd(new DTBAdCallback() {

            @Override
            public void onFailure(AdError adError) {
              RequestTracker.end(requestId);
              if (timeoutTask != null) {
                timeoutTask.cancel();
              }
              // A null AdError is reported as "Unknown error".
              String code = "Unknown error";
              if (adError != null) {
                code = adError.getMessage();
              }
              AdLog.info("AmazondtbInterstitialAdapter", "onFailure(), Load failed, DTBAd! " + code);
              AdErrorInfo error = AdErrors.vendorError("Amazon dtb Interstitial", code);
              loadCallbacks.notifyFailed(AmazondtbInterstitialAdapter.this, error);
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
              RequestTracker.end(requestId);
              if (timeoutTask != null) {
                timeoutTask.cancel();
              }
              // Storing the response here is what lets a later onLoad succeed.
              adResponse = dtbAdResponse;
              price = AmazonCommon.getPrice(adResponse);

              loadCallbacks.notifySucceeded(AmazondtbInterstitialAdapter.this, price);
            }

          });
        }
      });
    }

    @Override
    public double getBidPrice() {
      return price;
    }

}
