/*
 * Loads ads from one vendor adapter and reports the result through the Task base class. The
 * adapter is either created from a config and a placement id when loading starts, or passed in, in
 * which case its config and context are used. startLoading attaches an AdLoadListener and calls
 * load. The listener keeps the ads on success or forwards the error, then drops the adapter
 * reference. release destroys any adapter still held and cancels a pending creation-failure post.
 */
package net.vallara.ads.task;

import android.content.Context;
import android.os.Handler;
import android.support.v4.os.TraceCompat;

import com.crashlytics.android.core.CrashlyticsCore;

import java.util.List;
import java.util.Map;

import net.vallara.ads.base.Ad;
import net.vallara.ads.base.AdAdapter;
import net.vallara.ads.base.AdErrors;
import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.base.analytics.AdAnalytics;
import net.vallara.ads.common.task.CancelableRunner;
import net.vallara.ads.common.task.Task;
import net.vallara.ads.common.task.TaskState;
import net.vallara.ads.common.utils.AdError;
import net.vallara.ads.common.utils.Logger;

public class SingleLoadTask extends Task {
    private final VendorConfig adConfig;
    private final Context context;
    private AdAdapter adapter;
    private String placementId;

    private CancelableRunner failureHandler;
    protected List<Ad> ads;

    // debug only===================
    private static int startDelay = -1;

    /**
     * The adapter stays null until startLoading creates it from adConfig.
     */
    public SingleLoadTask(Context context, VendorConfig adConfig, String placementId) {
        this.adConfig = adConfig;
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * The given adapter is used as is; startLoading does not create a new one.
     */
    public SingleLoadTask(AdAdapter adapter) {
        this.adapter = adapter;
        this.adConfig = adapter.getVendorConfig();
        this.context = adapter.getContext();
    }

    @Override
    protected void onStart() {
        Logger.debug("[SingleLoadTask:onStart]  " + adConfig.toLogString());
        // Delays only in debug mode with a positive startDelay; the delayed start does nothing if
        // the task was canceled in the meantime.
        if (Logger.isDebugging() && startDelay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getState() != TaskState.CANCELED) {
                        startLoading();
                    }
                }
            }, startDelay);
        } else {
            startLoading();
        }
    }

    @Override
    public void release() {
        super.release();
        // Only an adapter that has not yet delivered a result is destroyed, because the load
        // listener clears the field when a result arrives.
        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }

        if (failureHandler != null) {
            failureHandler.cancel();
            failureHandler = null;
        }
    }

    public List<Ad> getAds() {
        return ads;
    }

    protected void startLoading() {
        if (adapter == null) {
            adapter = AdAdapter.createAdapter(context, adConfig);
        }

        if (adapter == null) {
            // The failure is posted rather than reported inline, and the null check keeps a
            // repeated start from posting it twice; release cancels the post.
            if (failureHandler == null) {
                failureHandler = new CancelableRunner();
                failureHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> params = AdAnalytics.buildParams(adConfig);
                        params.put("reason", "create_adapter_failed");
                        AdAnalytics.logEvent("adapter_failed", params, adConfig.getEventConfig());

                        AdError failed = AdErrors.create(11);
                        Logger.debug("[SingleLoadTask:onStop]  " + adConfig.toLogString() + ", failed:  " + failed);
                        notifyFailure(AdErrors.create(11));
                    }
                });
            }
        } else {
            adapter.setPlacementId(placementId);
            adapter.setLoadListener(new AdAdapter.AdLoadListener() {
                @Override
                public void onAdLoadFinished(AdAdapter loadTask, List<Ad> loadedAds, AdError failed) {
                    if (loadedAds != null && loadedAds.size() > 0) {
                        Logger.debug("[SingleLoadTask:onStop]  " + adConfig.toLogString() + ") loaded " + loadedAds.size() + " ads");
                    } else {
                        Logger.debug("[SingleLoadTask:onStop]  " + adConfig.toLogString() + ", failed:  " + failed);
                    }

                    // An error wins over any ads passed with it. With no error, a null or empty
                    // list is still reported as success.
                    if (failed != null) {
                        notifyFailure(failed);
                    } else {
                        ads = loadedAds;
                        notifySuccess();
                    }
                    // Cleared after reporting, so a later release does not destroy the adapter
                    // that produced the delivered ads.
                    adapter = null;
                }
            });
            // endSection runs in finally so begin and end stay paired even when load throws.
            // Exceptions from load are sent to Crashlytics and reported as a task failure rather
            // than rethrown, and the Crashlytics call is itself guarded.
            TraceCompat.beginSection("Trace#2" + this.getClass().getSimpleName());
            try {
                adapter.load();
            } catch (Exception e) {
                try {
                    CrashlyticsCore.getInstance().logException(e);
                } catch (Throwable ignored) {
                }
                // Uses the same error code as the path where the adapter could not be created.
                notifyFailure(AdErrors.create(11));
            } finally {
                TraceCompat.endSection();
            }
        }
    }
}
