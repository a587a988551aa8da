// Stand-in for the ad service (vallara ad mediation): express ad whose creative is given by
// getExpressView; not the real SDK.
package net.vallara.ads.base;

import android.content.Context;
import android.view.View;

public abstract class BaseExpressAd extends ExpressAd {

    protected BaseExpressAd(VendorConfig vendorConfig) {
        super(vendorConfig);
    }

    public abstract View getExpressView(Context context);

    @Override
    public View createAdView(Context context) {
        return getExpressView(context);
    }
}
