// Stand-in for the ad service (vallara ad mediation): base of the interstitial vendor adapters; it
// bridges the task's bidding calls (setBidListener/requestBid) to addBidLoadListener/loadBid;
// not the real SDK.
package net.vallara.ads.base;

import android.content.Context;

import net.vallara.ads.common.timer.TimeoutTask;
import net.vallara.ads.common.utils.AdError;

public abstract class AcbInterstitialAdapter extends AdAdapter {

    protected TimeoutTask timeoutTask;
    private final BidLoadDispatcher bidListeners = new BidLoadDispatcher();

    protected AcbInterstitialAdapter(Context context, VendorConfig vendorConfig) {
        super(context, vendorConfig);
    }

    public void setBidListener(final BidListener listener) {
        addBidLoadListener(new BidLoadListener() {
            @Override
            public void onBidSucceeded(AdAdapter adapter, double price) {
                listener.onBidSuccess(price);
            }

            @Override
            public void onBidFailed(AdAdapter adapter, AdError error) {
                listener.onBidFailed(error);
            }
        });
    }

    public void requestBid() {
        loadBid();
    }

    /** Adds a listener for the next bid outcome. */
    public void addBidLoadListener(BidLoadListener listener) {
        bidListeners.add(listener);
    }

    /** Bids for a price; an adapter that does not bid reports failure. */
    public void loadBid() {
        bidListeners.notifyFailed(this, AdErrors.codeErrorWithMessage(1, vendorConfig.getVendorName() + " does not bid"));
    }

    @Override
    public void onCancel() {
        super.onCancel();
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }
}
