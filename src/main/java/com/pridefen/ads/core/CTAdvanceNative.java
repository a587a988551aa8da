/*
 * Native ad view that keeps a native ad's text and image URLs, reports an impression for the view
 * it tracks, and routes clicks on a bound view tree to the request holder. bindNativeAd copies the
 * ad data into fields. addAdView places the view in the content layer, marks it impressed and
 * calls registerClickArea. registerClickArea calls checkImpression, which reports the impression
 * now if the view is attached to a window or else waits on an attach listener. It then sets a
 * click listener on every view in the tree, unless an external binder takes over.
 * onAttachedToWindow runs these checks again when the container is re-attached.
 */
package com.pridefen.ads.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.pridefen.ads.admob.NativeAdViewBinder;
import com.pridefen.ads.model.AdItem;
import com.pridefen.ads.model.NativeAdImpl;
import com.pridefen.ads.utils.AppContext;
import com.pridefen.ads.utils.Logger;
import com.pridefen.ads.utils.ResourceCache;

import java.util.ArrayList;
import java.util.List;

public class CTAdvanceNative extends CTNative {

    public CTAdvanceNative(Context context) {
        super(context);
    }

    public CTAdvanceNative(Context context, int requestId, AdRequest request) {
        super(context, requestId, request);
    }

    /**
     * Waits for the tracked view to be attached before reporting the impression, and unregisters
     * itself on detach.
     */
    private class AttachStateListener implements View.OnAttachStateChangeListener {

        @Override
        public void onViewAttachedToWindow(View view) {
            view.isShown();

            // A non-null window token means the view is now attached to a window.
            if (view.getWindowToken() != null) {
                Logger.logDebug("CTAdvanceNative in onViewAttachedToWindow should to impression");
                notifyImpression();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            Logger.logDebugTagged("CTAdvanceNative", "onViewDetachedFromWindow: view -> ");
            // Clearing impressed makes a later onAttachedToWindow of this container skip
            // checkImpression(this).
            impressed = false;
            if (attachStateListener != null) {
                try {
                    view.removeOnAttachStateChangeListener(attachStateListener);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                // Nulled so checkImpression does not try to remove it a second time.
                attachStateListener = null;
            }
        }
    }

    /**
     * At most one listener is kept, and it is registered on attachedView.
     */
    private AttachStateListener attachStateListener;
    private boolean impressed = false;
    /**
     * View currently tracked for the impression; checkImpression compares against it to skip
     * repeat reports for the same view.
     */
    private View attachedView;


    private String adChoiceIconUrl;
    private String adChoiceLinkUrl;
    private String buttonStr;
    private String choicesLinkUrl;
    private String desc;
    private String iconUrl;
    private String imageUrl;
    private String rate;
    private String title;
    private boolean iconDownloaded;
    private boolean imageDownloaded;
    /**
     * When set, click binding is handed to this binder instead of local listeners.
     */
    private NativeAdViewBinder externalAdLoader;
    /**
     * Root of the tree that currently carries this class's click listeners, kept so they can be
     * cleared on rebind.
     */
    private View boundView;
    private AdTemplateConfig.AdSourceType nativeAdSourceType;

    /**
     * Returns null if the cache holds no bytes or an empty array for the URL; BitmapFactory also
     * returns null for bytes it cannot decode.
     */
    private static Bitmap loadBitmap(String url) {
        byte[] buf = ResourceCache.getInstance(AppContext.get()).getBytes(url);
        if (buf == null || buf.length <= 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(buf, 0, buf.length, new BitmapFactory.Options());
    }

    /**
     * Depth-first pre-order: each child is added before its own descendants.
     */
    public static void collectChildViews(ViewGroup group, List<View> views) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            views.add(v);
            if (v instanceof ViewGroup) {
                collectChildViews((ViewGroup) v, views);
            }
        }
    }

    /**
     * Example: a root with children A (holding A1) and B yields [root, A, A1, B].
     */
    public static List<View> collectViews(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);

        if (root instanceof ViewGroup) {
            collectChildViews((ViewGroup) root, views);
        }
        return views;
    }

    /**
     * Three cases: the first view is tracked, the same view again returns without reporting, and a
     * different view moves tracking and drops the listener from the old view.
     */
    private void checkImpression(View view) {
        Logger.logDebugTagged("CTAdvanceNative", "check2Impression: " + view);
        if (view == null) {
            return;
        }

        if (attachedView == null) {
            attachedView = view;
        } else if (attachedView != view) {
            if (attachStateListener != null) {
                Logger.logDebugTagged("CTAdvanceNative", "check2Impression: (attachStateImp != null)");
                try {
                    attachedView.removeOnAttachStateChangeListener(attachStateListener);
                    attachStateListener = null;
                } catch (Exception exc) {
                    exc.printStackTrace();
                    attachStateListener = null;
                }
            }
            attachedView = null;
            attachedView = view;
        } else {
            return;
        }

        // Impression now if already attached, otherwise once the view gets attached.
        if (view.getWindowToken() != null) {
            Logger.logDebug("CTAdvanceNative should to impression");
            notifyImpression();
        } else {
            Logger.logDebug("CTAdvanceNative addOnAttachStateChangeListener to impression");
            // Not attached yet, so the impression is reported when the view is attached.
            attachStateListener = new AttachStateListener();
            view.addOnAttachStateChangeListener(attachStateListener);
        }
    }

    private Bitmap getIconBitmap() {
        return loadBitmap(iconUrl);
    }

    private Bitmap getImageBitmap() {
        return loadBitmap(imageUrl);
    }

    /**
     * addView is the CTNative override, so this replaces whatever the content layer held;
     * impressed is set before registerClickArea runs.
     */
    public void addAdView(View nativeAdView) {

        addView(nativeAdView);
        impressed = true;

        registerClickArea(nativeAdView);
    }

    /**
     * The cast throws ClassCastException for any AdItem that is not a NativeAdImpl; the AdChoices
     * link and icon are fixed values and do not come from the ad data.
     */
    public void bindNativeAd(AdItem adItem) {
        NativeAdImpl ad = (NativeAdImpl) adItem;
        setChoicesLinkUrl(ad.data.choicesLinkUrl);
        setRate(ad.data.rate);
        setButtonStr(ad.data.buttonStr);
        setDesc(ad.data.desc);
        setImageUrl(ad.data.imageUrl);
        setTitle(ad.data.title);
        setIconUrl(ad.data.iconUrl);
        setAdChoiceLinkUrl("http://www.adnetwork.example");
        setAdChoiceIconUrl("http://cdn.image.adnetwork.example/default/icon/20/20/corner/icon.png");
    }

    public boolean isImpressed() {
        return impressed;
    }

    public boolean isAdvanceNative() {
        return true;
    }

    public boolean isImpressionEnabled() {
        return true;
    }

    public void registerClickArea(View view) {
        Logger.logDebugTagged("CTAdvanceNative", "registeADClickArea: check2Impression ->" + view);

        // checkImpression returns on null itself, so it runs before the null check below.
        checkImpression(view);

        if (view == null) {
            Logger.logInfoDebug("Must provide a View");
            return;
        }
        // With an external binder, no local listeners are set and the previous boundView keeps
        // whatever it had.
        if (externalAdLoader != null) {
            externalAdLoader.bindView(view);
            return;
        }

        // Removes the old tree's listeners so its views stop dispatching clicks after a rebind.
        if (boundView != null) {
            List<View> origins = collectViews(boundView);
            for (View v : origins) {
                v.setOnClickListener(null);
            }
        }
        boundView = view;

        List<View> targets = collectViews(boundView);
        for (View v : targets) {
            // Each view gets a listener that dispatches through holder, so setHodler must have
            // been called before a click arrives.
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.dispatchMessage(MessageId.MSG_ID_AD_CLICKED);
                }
            });
        }
    }


    public String getAdChoiceIconUrl() {
        return adChoiceIconUrl;
    }

    public String getAdChoiceLinkUrl() {
        return adChoiceLinkUrl;
    }

    public String getButtonStr() {
        return buttonStr;
    }

    public String getChoicesLinkUrl() {
        return choicesLinkUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRate() {
        return rate;
    }

    public String getTitle() {
        return title;
    }

    /**
     * On re-attach, the impression check runs again on the container itself and click binding is
     * applied again to the bound view.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isImpressed()) {
            Logger.logDebugTagged("CTAdvanceNative", "CTAdvanceNative onAttachedToWindow: check2Impression ->" + this.getClass().getName() + this.hashCode());
            checkImpression(this);
        }

        if (boundView != null) {
            Logger.logDebugTagged("CTAdvanceNative", "CTAdvanceNative onAttachedToWindow: registerADClickArea ->" + this.getClass().getName() + this.hashCode());
            registerClickArea(boundView);
        }
    }

    public void setAdChoiceIconUrl(String url) {
        adChoiceIconUrl = url;
    }

    public void setAdChoiceLinkUrl(String url) {
        adChoiceLinkUrl = url;
    }

    public void setButtonStr(String str) {
        buttonStr = str;
    }

    public void setChoicesLinkUrl(String url) {
        choicesLinkUrl = url;
    }

    public void setDesc(String str) {
        desc = str;
    }

    public void setExternalAdLoader(NativeAdViewBinder externalAdLoader) {
        this.externalAdLoader = externalAdLoader;
    }

    public void setIconDownloadFinished(boolean downloadFinished) {
        iconDownloaded = downloadFinished;
    }

    public void setIconUrl(String url) {
        iconUrl = url;
    }

    public void setImageDownloadFinished(boolean downloadFinished) {
        imageDownloaded = downloadFinished;
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }

    public void setNativeAdSourceType(AdTemplateConfig.AdSourceType source) {
        nativeAdSourceType = source;
    }

    public void setRate(String data) {
        rate = data;
    }

    public void setTitle(String str) {
        title = str;
    }
}
