// Stand-in for the ad service (vallara ad mediation): express ad that owns a loaded MoPub banner
// view; not the real SDK.
package net.vallara.ads.adadapter.AmazonBannerAdapter;

import android.content.Context;
import android.view.View;

import com.mopub.mobileads.MoPubView;

import net.vallara.ads.base.ExpressAd;
import net.vallara.ads.base.VendorConfig;

public class BannerAdWrapper extends ExpressAd {

    private MoPubView bannerView;

    public BannerAdWrapper(VendorConfig config, MoPubView bannerView) {
        super(config);
        this.bannerView = bannerView;
    }

    @Override
    public View createAdView(Context context) {
        return bannerView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            bannerView.setBannerAdListener(null);
            bannerView.destroy();
            bannerView = null;
        }
    }
}
