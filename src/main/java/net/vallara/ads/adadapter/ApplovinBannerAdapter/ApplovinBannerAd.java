/*
 * Wraps a loaded AppLovin banner view as an express ad that the host places directly in its
 * layout. The constructor installs a listener that forwards clicks to notifyClicked. onRelease
 * detaches that listener and destroys the view, so the view must not be used after release.
 */
package net.vallara.ads.adadapter.ApplovinBannerAdapter;

import android.content.Context;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

import net.vallara.ads.base.BaseExpressAd;
import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.common.utils.AdLog;

public class ApplovinBannerAd extends BaseExpressAd
{

    private AppLovinAdView adView;

    public ApplovinBannerAd(VendorConfig config, AppLovinAdView adView) {
        super(config);
        this.adView = adView;
        adView.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                AdLog.debug("AcbApplovinBannerAd", "Banner Clicked");
                notifyClicked();
            }
        });
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        if (adView != null)
        {
            adView.setAdClickListener(null);
            adView.destroy();
        }
    }

    @Override
    public View getExpressView(Context context)
    {
        // Returns the same view instance on every call whatever the context, because the view was
        // created by the adapter.
        return adView;
    }

}
