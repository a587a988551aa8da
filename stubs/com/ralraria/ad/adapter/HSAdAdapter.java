// Stand-in for the missing base of the legacy banner adapters (com.ralraria.ad): it holds the
// adapter's config map and context and hands each adapter event to its host listener; not the
// real ad library.
package com.ralraria.ad.adapter;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public abstract class HSAdAdapter {

    protected Map<String, Object> adItem;
    protected Context context;
    protected View bannerView;
    protected String keywords;
    protected Location location;
    private HSAdAdapterListener listener;

    protected HSAdAdapter(Map<String, Object> config, Context context) {
        this.adItem = config;
        this.context = context;
    }

    /** Class names that must be present for this network's SDK to be usable. */
    protected abstract String[] getSdkClassNames();

    public abstract void loadAd();

    public void unloadAd() {
        bannerView = null;
    }

    public void setListener(HSAdAdapterListener listener) {
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    public Location getLocation() {
        return location;
    }

    /** The configured "cpm" of this adapter, 0 when none is set. */
    public float getCPM() {
        Object cpm = adItem == null ? null : adItem.get("cpm");
        return cpm instanceof Number ? ((Number) cpm).floatValue() : 0f;
    }

    protected int getBannerViewHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected void adapterDidFinishLoading() {
        if (listener != null) {
            listener.adapterDidFinishLoading(this);
        }
    }

    protected void adapterDidFail(Exception exception) {
        if (listener != null) {
            listener.adapterDidFail(this, exception);
        }
    }

    protected void adapterDidClickBannerAd() {
        if (listener != null) {
            listener.adapterDidClickBannerAd(this);
        }
    }

    protected void adapterWillPresentFullscreenAd() {
        if (listener != null) {
            listener.adapterWillPresentFullscreenAd(this);
        }
    }

    protected void adapterWillLeaveApplication() {
        if (listener != null) {
            listener.adapterWillLeaveApplication(this);
        }
    }

    protected void adapterDidDismissFullscreenAd() {
        if (listener != null) {
            listener.adapterDidDismissFullscreenAd(this);
        }
    }
}
