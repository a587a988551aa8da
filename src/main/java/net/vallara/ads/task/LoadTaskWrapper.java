/*
 * Wraps a SingleLoadTask so that its outcome reaches one LoadListener once, and exposes the vendor
 * config and the price of the load. It is built either from a config and a placement, or from an
 * existing adapter whose config it takes. On success the listener receives the task's ads, and on
 * failure it receives the error. In both cases the listener is cleared before the base class
 * handles the outcome.
 */
package net.vallara.ads.task;

import android.content.Context;

import java.util.List;

import net.vallara.ads.base.Ad;
import net.vallara.ads.base.AdAdapter;
import net.vallara.ads.base.BiddingAdapter;
import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.common.task.TaskWrapper;
import net.vallara.ads.common.utils.AdError;

/**
 * Load Task 封装器，内部加载任务和 listener 的中间件
 */
public class LoadTaskWrapper extends TaskWrapper {
    private VendorConfig adConfig;
    private AdAdapter adapter;

    private LoadListener listener;

    protected LoadTaskWrapper(Context context, VendorConfig adConfig, String placementId) {
        super(new SingleLoadTask(context, adConfig, placementId));
        this.adConfig = adConfig;
    }

    protected LoadTaskWrapper(AdAdapter adapter) {
        super(new SingleLoadTask(adapter));
        this.adConfig = adapter.getVendorConfig();
        this.adapter = adapter;
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing unless the wrapper was built from an adapter that is a BiddingAdapter.
     */
    public void notifyBid(VendorConfig adConfig) {
        if (adapter != null && adapter instanceof BiddingAdapter) {
            adapter.notifyBidResult(adConfig);
        }
    }

    // 防止该回调多此调用
    @Override
    protected void onFailure(AdError failed) {
        if (listener != null) {
            listener.onResult(this, null, failed);
            listener = null;
        }
        super.onFailure(failed);
    }

    @Override
    public void reset() {
        if (listener != null) {
            listener = null;
        }
        super.reset();
    }

    // 防止该回调多此调用
    @Override
    protected void onSuccess() {
        if (listener != null) {
            // The cast holds because both constructors hand a SingleLoadTask to the base class.
            listener.onResult(this, ((SingleLoadTask) getTask()).getAds(), null);
            listener = null;
        }
        super.onSuccess();
    }

    public VendorConfig getAdConfig() {
        return adConfig;
    }

    /**
     * Wrappers built from a config alone have no adapter, so they report the config's eCPM.
     */
    public float getBidPrice() {
        if (adapter != null && adapter instanceof BiddingAdapter) {
            return (float) ((BiddingAdapter) adapter).getBidPrice();
        } else {
            return adConfig.getEcpm();
        }
    }

    // LoadListener ====================================================================================

    public interface LoadListener {
        void onResult(LoadTaskWrapper loadTask, List<Ad> ads, AdError failed);
    }
}
