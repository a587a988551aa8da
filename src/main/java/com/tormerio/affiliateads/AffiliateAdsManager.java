/*
 * Abstract affiliate-ads entry point; getInstance hands out whatever
 * MobvistaAdsManager.getInstance2 returns, so callers never choose the implementation.
 */
package com.tormerio.affiliateads;

import android.content.Context;

import com.tormerio.affiliateads.mobvista.MobvistaAdsManager;

public abstract class AffiliateAdsManager {
    public static AffiliateAdsManager getInstance() {
        return MobvistaAdsManager.getInstance2();
    }

    public abstract void trackVendor(String vendor);

    public abstract HSAffiliateAdsStartButton createStartButton(Context context, String version, String activityName);
}
