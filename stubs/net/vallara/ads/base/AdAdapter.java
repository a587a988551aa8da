// Stand-in for the ad service (vallara ad mediation): base of the vendor adapters. It offers the
// hook and notification names that the first-commit adapters use (three naming styles for one
// contract, chained so that each adapter overrides one name); not the real SDK.
package net.vallara.ads.base;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.common.utils.AdError;

public abstract class AdAdapter {

    public interface AdLoadListener {
        void onAdLoadFinished(AdAdapter adapter, List<Ad> ads, AdError error);
    }

    protected Context context;
    protected VendorConfig vendorConfig;
    private AdLoadListener loadListener;
    private boolean finished;

    protected AdAdapter(Context context, VendorConfig vendorConfig) {
        this.context = context;
        this.vendorConfig = vendorConfig;
    }

    /**
     * The adapter class of the config's vendor, net.vallara.ads.adadapter.[Vendor]Adapter.[Vendor]Adapter,
     * if it exists and its static initSDK(Context) agrees; otherwise null.
     */
    public static AdAdapter createAdapter(Context context, VendorConfig config) {
        if (config == null || config.getVendorName() == null || config.getVendorName().isEmpty()) {
            return null;
        }
        String simpleName = config.getVendorName() + "Adapter";
        try {
            Class<?> cls = Class.forName("net.vallara.ads.adadapter." + simpleName + "." + simpleName);
            if (!AdAdapter.class.isAssignableFrom(cls)) {
                return null;
            }
            Method initSdk = cls.getMethod("initSDK", Context.class);
            if (!Boolean.TRUE.equals(initSdk.invoke(null, context))) {
                return null;
            }
            Constructor<?> constructor = cls.getConstructor(Context.class, VendorConfig.class);
            return (AdAdapter) constructor.newInstance(context, config);
        } catch (Throwable e) {
            return null;
        }
    }

    public VendorConfig getVendorConfig() {
        return vendorConfig;
    }

    public Context getContext() {
        return context;
    }

    /** The stand-in's placeholder load needs no placement id. */
    public void setPlacementId(String placementId) {
    }

    public void setLoadListener(AdLoadListener listener) {
        loadListener = listener;
    }

    /** Fails at once if the vendor SDK is not ready; otherwise applies the vendor defaults and loads. */
    public void load() {
        if (!isSdkInitialized()) {
            finish(null, AdLoadError.notInitialized(vendorConfig.getVendorName()));
            return;
        }
        configureVendor();
        onLoad();
    }

    public abstract void onLoad();

    /** Cancels the load and releases the adapter. */
    public void destroy() {
        onCancel();
        release();
    }

    public void onCancel() {
    }

    public void release() {
        loadListener = null;
    }

    /** The auction result for this adapter's bid; the base adapter does nothing with it. */
    public void notifyBidResult(VendorConfig winner) {
    }

    // ---- SDK ready: isSdkInitialized -> isInitialized -> isSdkReady ----

    protected boolean isSdkInitialized() {
        return isInitialized();
    }

    protected boolean isInitialized() {
        return isSdkReady();
    }

    protected boolean isSdkReady() {
        return true;
    }

    // ---- vendor defaults: configureVendor -> initConfig -> applyVendorDefaults ----

    public void configureVendor() {
        initConfig();
    }

    public void initConfig() {
        applyVendorDefaults();
    }

    public void applyVendorDefaults() {
    }

    // ---- timeouts ----

    protected long getTimeout() {
        return getLoadTimeout();
    }

    protected long getLoadTimeout() {
        return vendorConfig.getTimeout();
    }

    // ---- analytics marks: the stand-in sends no load/bid timing events ----

    protected void recordLoadStart() {
    }

    protected void markLoadStarted() {
    }

    protected void recordBidStart() {
    }

    protected void markBidStarted() {
    }

    // ---- results: the first one is delivered, once ----

    protected void notifyLoadSuccess(List<? extends BaseAd> ads) {
        finish(ads, null);
    }

    protected void notifyLoaded(List<? extends BaseAd> ads) {
        finish(ads, null);
    }

    protected void onAdsLoaded(List<? extends BaseAd> ads) {
        finish(ads, null);
    }

    protected void notifyLoadFailed(AdError error) {
        finish(null, error);
    }

    protected void notifyFailed(AdError error) {
        finish(null, error);
    }

    protected void onLoadFailed(AdError error) {
        finish(null, error);
    }

    private void finish(List<? extends BaseAd> ads, AdError error) {
        AdLoadListener listener;
        synchronized (this) {
            if (finished) {
                return;
            }
            finished = true;
            listener = loadListener;
            loadListener = null;
        }
        if (listener != null) {
            listener.onAdLoadFinished(this, ads == null ? null : new ArrayList<Ad>(ads), error);
        }
    }
}
