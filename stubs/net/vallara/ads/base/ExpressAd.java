// Stand-in for the ad service (vallara ad mediation): an express (banner-type) ad; not the real SDK.
package net.vallara.ads.base;

import android.content.Context;
import android.view.View;

public abstract class ExpressAd extends BaseAd {

    protected ExpressAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }

    /** The creative shown by the express ad view. */
    public abstract View createAdView(Context context);
}
