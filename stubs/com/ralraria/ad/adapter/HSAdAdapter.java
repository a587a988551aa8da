// Stand-in for the missing base of the legacy banner adapters (com.ralraria.ad): it holds the
// adapter's config map and context; no built host loads these adapters, so the adapter events
// (adapterDid...) go to no listener; not the real ad library.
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
    }

    protected void adapterDidFail(Exception exception) {
    }

    protected void adapterDidClickBannerAd() {
    }

    protected void adapterWillPresentFullscreenAd() {
    }

    protected void adapterWillLeaveApplication() {
    }

    protected void adapterDidDismissFullscreenAd() {
    }
}
