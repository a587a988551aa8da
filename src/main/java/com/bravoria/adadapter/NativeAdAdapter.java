/*
 * Base class for vendor native ads: subclasses supply the texts, icon and image URLs and the
 * registerViews hook, and this class handles resource loading, view binding, analytics and click
 * reporting. loadAd posts work to the main looper, where loadResources queues icon and image
 * downloads on the shared ResourceLoader queue. Every task is tagged with this instance's tag.
 * When the last download finishes, the result is posted back to the Handler of the thread that
 * called loadAd. The result is dropped if cancelLoad has set the cancelled flag by then.
 * registerView2 logs a view event, fills a container's title, body, action, icon and image views,
 * and then lets the subclass register click targets. Clicks are expected to arrive through
 * onAdClicked2.
 */
package com.bravoria.adadapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravoria.adadapter.ContainerView.AcbNativeAdContainerView;
import com.bravoria.adadapter.ContainerView.AcbNativeAdIconView;
import com.bravoria.adadapter.ContainerView.AcbNativeAdPrimaryView;
import com.tormerio.app.analytics.AnalyticsFacade;
import com.tormerio.commons.countrycode.CountryCodeManager;
import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;
import com.tormerio.libcommon.download.ResourceDownloadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class NativeAdAdapter extends AdAdapter {
    /**
     * Bit flags combined with |: TYPE_ICON | TYPE_IMAGE (3) asks loadAd for both resources.
     */
    public static int TYPE_ICON = 0x1 << 0;
    public static int TYPE_IMAGE = 0x1 << 1;

    /**
     * Set by cancelLoad and never reset. It is checked just before a load result is forwarded, so
     * any later result is dropped.
     */
    private boolean cancelled;
    private AdClickListener clickListener;

    public NativeAdAdapter(AdConfig config) {
        super(config);
    }

    /**
     * The vendor id joins the first two placement ids with "_": ids {"a","b","c"} give "a_b", one
     * id gives "a", and no ids give "".
     */
    private void reportEvent(String eventName) {
        String vendorName = getVendor().name();
        String vendorID = "";
        if ((adConfig != null) && (adConfig.getIds() != null)) {
            if (adConfig.getIds().length > 0) {
                vendorID = adConfig.getIds()[0];
            }
            if (adConfig.getIds().length > 1) {
                vendorID = vendorID + "_" + adConfig.getIds()[1];
            }
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("libName", "libAdAdapter");
        map.put("vendorName", vendorName);
        map.put("vendorID", vendorID);
        AnalyticsFacade.logObjectEvent(eventName, map);
    }

    /**
     * Queues one download per requested type whose URL is non-empty. With nothing to download,
     * success is still posted rather than called directly, so the listener always hears back
     * asynchronously.
     */
    private void loadResources(final int types, final boolean preload, final LoadListener listener) {
        final List<Pair<String, Integer>> pairs = new ArrayList<>();
        if ((types & TYPE_ICON) == TYPE_ICON && !TextUtils.isEmpty(getIconUrl())) {
            pairs.add(new Pair<>(getIconUrl(), TYPE_ICON));
        }

        if ((types & TYPE_IMAGE) == TYPE_IMAGE && !TextUtils.isEmpty(getImageUrl())) {
            pairs.add(new Pair<>(getImageUrl(), TYPE_IMAGE));
        }

        if (pairs.isEmpty()) {
            if (listener != null) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadSucc(NativeAdAdapter.this);
                    }
                });
            }
            return;
        }

        // Counts finished downloads and keeps the last error seen
        class LoadState {
            int count = 0;
            HSError error = null;
        }
        // The local class gives every download listener one shared counter and error slot.
        final LoadState state = new LoadState();

        for (Pair<String, Integer> pair : pairs) {
            final String url = pair.first;
            final int type = pair.second;

            ResourceDownloadTask resourceRequest = new ResourceDownloadTask(url, null);
            resourceRequest.setListener(new ResourceDownloadTask.Listener() {
                // The listener fires once, when the count reaches the number of queued downloads.
                // It reports failure if any download failed, using the last error: a failed icon
                // plus a loaded image gives onLoadFailed with the icon's error.
                private void onDone(HSError error) {
                    state.count++;
                    if (error != null) {
                        state.error = error;
                    }

                    if (state.count == pairs.size() && listener != null) {
                        if (state.error == null) {
                            listener.onLoadSucc(NativeAdAdapter.this);
                        } else {
                            listener.onLoadFailed(NativeAdAdapter.this, state.error);
                        }
                    }
                }

                @Override
                public void onSuccess() {
                    onDone(null);
                    String item = type == TYPE_ICON ? "icon" : "image";
                    Logger.debug("AdAdapter", "load resource(" + item + ") success");
                    if (type == TYPE_ICON) {
                        AnalyticsFacade.logEventValues("AcbAdNative_Image", preload ? "Preload" : "AppLoad", "icon_success");
                    } else if (type == TYPE_IMAGE) {
                        AnalyticsFacade.logEventValues("AcbAdNative_Image", preload ? "Preload" : "AppLoad", "image_success");
                    }
                }

                @Override
                public void onFailure(HSError error) {
                    // A null error is replaced so that onDone still counts this download as a
                    // failure instead of a success.
                    onDone(error == null ? new HSError(1, "Unknown error") : error);

                    if (Logger.isDebugEnabled()) {
                        String item = type == TYPE_ICON ? "icon" : "image";
                        Logger.debug("AdAdapter", "load resource(" + item + ") failed : " + error);
                    }
                    if (type == TYPE_ICON) {
                        AnalyticsFacade.logEventValues("AcbAdNative_Image", preload ? "Preload" : "AppLoad", "icon_failure");
                    } else if (type == TYPE_IMAGE) {
                        AnalyticsFacade.logEventValues("AcbAdNative_Image", preload ? "Preload" : "AppLoad", "image_failure");
                    }
                }
            });
            // The tag is what cancelLoad later passes to cancelByTag to remove this instance's
            // downloads.
            resourceRequest.setTag(getRequestTag());
            ResourceLoader.getInstance().execute(resourceRequest);

            String item = type == TYPE_ICON ? "icon" : "image";
            Logger.debug("AdAdapter", "start load resource : " + item);
        }

    }

    /**
     * Built the same way on every call, so the tag set at execute matches the one cancelLoad
     * cancels.
     */
    private String getRequestTag() {
        return getClass().getName() + "@" + System.identityHashCode(this);
    }

    //处理View
    public View wrapAdView(AcbNativeAdContainerView hsNativeAdContainerView, Context context, View contentView) {
        // Takes width and height from the content's layout params, or WRAP_CONTENT for both when
        // it has none.
        FrameLayout frameLayout = new FrameLayout(context);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        frameLayout.addView(contentView, layoutParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : layoutParams.width, layoutParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : layoutParams.height);
        frameLayout.setVisibility(View.VISIBLE);
        return frameLayout;
    }

    /**
     * A normal, non-preload load; the preload flag only changes the analytics label from "AppLoad"
     * to "Preload".
     */
    public void loadAd(int types, final LoadListener listener) {
        loadAdInternal(types, false, listener);
    }

    public void loadAdInternal(final int types, final boolean preload, final LoadListener listener) {
        // Bound to the calling thread's looper, so that thread must have a Looper, and the results
        // are delivered back on it.
        final Handler handler = new Handler();

        Handler mainHand = new Handler(Looper.getMainLooper());
        mainHand.post(new Runnable() {
            @Override
            public void run() {
                // A null listener is passed on as null, so the downloads still run but nothing
                // reports back.
                loadResources(types, preload, listener == null ? null : new LoadListener() {
                    @Override
                    public void onLoadFailed(final NativeAdAdapter adapter, final HSError error) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!cancelled) {
                                    listener.onLoadFailed(adapter, error);
                                }
                            }
                        });

                    }

                    @Override
                    public void onLoadSucc(final NativeAdAdapter adapter) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!cancelled) {
                                    listener.onLoadSucc(adapter);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Receives the container's content view and the views that should react to clicks.
     */
    protected abstract void registerViews(View containerView, List<View> clickableViews);

    /**
     * Default binding loads the icon URL into the view; subclasses can override it.
     */
    protected void bindIconView(Context context, AcbNativeAdIconView acbNativeAdIconView) {
        acbNativeAdIconView.loadIcon(context, getIconUrl());
    }

    protected void bindPrimaryView(Context context, AcbNativeAdPrimaryView acbNativeAdPrimaryView) {
        acbNativeAdPrimaryView.loadImage(context, getImageUrl());
    }

    /**
     * Each slot in the container is optional and skipped when null. Every bound view is set
     * non-clickable.
     */
    protected void bindAdViews(AcbNativeAdContainerView acbNativeAdContainerView) {
        View titleView = acbNativeAdContainerView.getAdTitleView();
        if (titleView != null) {
            titleView.setClickable(false);
            if (titleView instanceof TextView) {
                ((TextView) titleView).setText(getAdTitle());
            }
        }

        View subTitleView = acbNativeAdContainerView.getAdSubTitleView();
        if (subTitleView != null) {
            subTitleView.setClickable(false);
            if (subTitleView instanceof TextView) {
                ((TextView) subTitleView).setText(getAdSubTitle());
            }
        }

        View bodyView = acbNativeAdContainerView.getAdBodyView();
        if (bodyView != null) {
            bodyView.setClickable(false);
            if (bodyView instanceof TextView) {
                ((TextView) bodyView).setText(getAdBody());
            }
        }

        View actionView = acbNativeAdContainerView.getAdActionView();
        if (actionView != null) {
            actionView.setClickable(false);
            if (actionView instanceof Button) {
                ((Button) actionView).setText(getAdActionText());
            } else if (actionView instanceof TextView) {
                ((TextView) actionView).setText(getAdActionText());
            }
        }

        AcbNativeAdIconView iconView = acbNativeAdContainerView.getAdIconView();
        if (iconView != null) {
            iconView.setClickable(false);
            // Clearing the old children first keeps a reused container from stacking views from a
            // previous ad.
            iconView.removeAllViews();
            bindIconView(acbNativeAdContainerView.getContext(), iconView);
        }

        AcbNativeAdPrimaryView primaryView = acbNativeAdContainerView.getAdPrimaryView();
        if (primaryView != null) {
            primaryView.setClickable(false);
            primaryView.removeAllViews();
            bindPrimaryView(acbNativeAdContainerView.getContext(), primaryView);
        }

        // The ad-choice slot is emptied and hidden while its space in the layout is kept.
        ViewGroup adChoiceView = acbNativeAdContainerView.getAdChoiceView();
        if (adChoiceView != null) {
            adChoiceView.removeAllViews();
            adChoiceView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null container only logs a warning. Otherwise analytics are logged before the views are
     * bound, and registerViews runs last on the filled views.
     */
    public void registerView2(AcbNativeAdContainerView acbNativeAdContainerView, List<View> clickableViews) {
        if (acbNativeAdContainerView == null) {
            Logger.warn("registerView(), hsNativeAdContainerView is null, Return Null!");
        } else {
            String countryCode = CountryCodeManager.getInstance().getCountryCode();
            // A null country code becomes "" so that toUpperCase cannot fail.
            if (countryCode == null) {
                countryCode = "";
            }
            AnalyticsFacade.logEventValues("AcbAdNative_Viewed", getVendor().toString(), countryCode.toUpperCase());
            reportEvent("AcbAdNative_shown");

            bindAdViews(acbNativeAdContainerView);
            registerViews(acbNativeAdContainerView.getContentView(), clickableViews);
        }
    }

    public abstract String getAdTitle();

    public abstract String getAdSubTitle();

    public abstract String getAdBody();

    public abstract String getIconUrl();

    public abstract String getImageUrl();

    public abstract String getAdActionText();

    /**
     * The flag is set at once on the calling thread. The tag cancellation is posted to the main
     * looper, the same looper that loadAdInternal uses to queue downloads, so any load posted
     * earlier queues its tasks before they are cancelled.
     */
    public void cancelLoad() {
        cancelled = true;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("AdAdapter", "cancelLoadResource");
                ResourceLoader.getInstance().cancelByTag(getRequestTag());
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        cancelLoad();
    }

    public abstract void release();

    /**
     * Notifies the click listener, if one is set, and then logs two click events.
     */
    protected void onAdClicked2() {
        if (clickListener != null) {
            clickListener.onAdClick(this);
        }

        reportEvent("AcbAdNative_clicked");
        AnalyticsFacade.logEventValues("AcbAdNative_Clicked", "vendor", getVendor().toString());
    }

    public void setAdClickListener(AdClickListener listener) {
        clickListener = listener;
    }


    public enum AdViewType {
        UNKNOWN,
        APP,
        CONTENT
    }

    /**
     * Receives one call per load, on the thread that started it, unless the load is cancelled
     * first.
     */
    public interface LoadListener {
        void onLoadFailed(NativeAdAdapter adapter, HSError error);

        void onLoadSucc(NativeAdAdapter adapter);
    }

    public interface AdClickListener {
        void onAdClick(AdAdapter adapter);
    }
}
