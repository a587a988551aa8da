/*
 * Runs one bid request for a vendor config and reports the outcome through the Task base class.
 * onStart calls startBidding, in debug mode possibly after a delay. startBidding creates the
 * adapter, gives it the placement id and a BidListener, and asks for a bid. The listener stores
 * the bid price and calls notifySuccess, or passes the error to notifyFailure. When no adapter can
 * be created, the failure is reported through a posted CancelableRunner, which release cancels.
 */
package net.vallara.ads.task;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

import net.vallara.ads.base.AdAdapter;
import net.vallara.ads.base.AdErrors;
import net.vallara.ads.base.BidListener;
import net.vallara.ads.base.BiddingAdapter;
import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.base.analytics.AdAnalytics;
import net.vallara.ads.common.task.CancelableRunner;
import net.vallara.ads.common.task.Task;
import net.vallara.ads.common.task.TaskState;
import net.vallara.ads.common.utils.AdError;
import net.vallara.ads.common.utils.Logger;

public class SingleBidTask extends Task {
    private final VendorConfig adConfig;
    private String placementId;
    private AdAdapter adapter;
    private CancelableRunner failureHandler;

    private final Context context;
    private double bidPrice;
    // debug only===================
    private static int startDelay = -1;

    public SingleBidTask(Context context, VendorConfig adConfig, String placementId) {
        this.adConfig = adConfig;
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    protected void onStart() {
        Logger.debug("[SingleBidTask:onStart]  " + adConfig.toLogString());
        // The delay applies only in debug mode with a positive startDelay; the delayed start is
        // skipped if the task was canceled in the meantime.
        if (Logger.isDebugging() && startDelay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getState() != TaskState.CANCELED) {
                        startBidding();
                    }
                }
            }, startDelay);
        } else {
            startBidding();
        }
    }

    @Override
    public void release() {
        // The adapter is not destroyed here and stays reachable through getAdapter.
        super.release();
        if (failureHandler != null) {
            failureHandler.cancel();
            failureHandler = null;
        }
    }

    public AdAdapter getAdapter() {
        return adapter;
    }

    protected void startBidding() {
        adapter = AdAdapter.createAdapter(context, adConfig);
        if (adapter == null) {
            // Posting the failure, instead of calling notifyFailure directly, reports it after
            // startBidding returns; the null check keeps a second start from posting it again.
            if (failureHandler == null) {
                failureHandler = new CancelableRunner();
                failureHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> params = AdAnalytics.buildParams(adConfig);
                        params.put("reason", "create_adapter_failed");
                        AdAnalytics.logEvent("adapter_failed", params, adConfig.getEventConfig());

                        AdError failed = AdErrors.create(11);
                        Logger.debug("[SingleBidTask:onStop]  " + adConfig.toLogString() + ", failed:  " + failed);
                        notifyFailure(failed);
                    }
                });
            }
        } else {
            adapter.setPlacementId(placementId);
            ((BiddingAdapter) adapter).setBidListener(new BidListener() {
                @Override
                public void onBidSuccess(double bidPrice) {
                    SingleBidTask.this.bidPrice = bidPrice;
                    Logger.debug("[SingleBidTask:onStop]  " + adConfig.toLogString() + ", bidPrice = " + bidPrice);
                    notifySuccess();
                }

                @Override
                public void onBidFailed(AdError failed) {
                    Logger.debug("[SingleBidTask:onStop]  " + adConfig.toLogString() + ", failed:  " + failed);
                    notifyFailure(failed);
                }
            });
            ((BiddingAdapter) adapter).requestBid();
        }
    }
}
