package net.vallara.ads.adadapter.AmazondtbBannerAdapter;

import android.content.Context;
import android.view.View;

import com.ad.adcaffe.adview.mraid.g;
import com.amazon.device.ads.DTBAdResponse;

import net.vallara.ads.adadapter.AmazonCommon;
import net.vallara.ads.base.ExpressAd;
import net.vallara.ads.base.VendorConfig;

public class AmazondtbBannerAd extends ExpressAd {
    private DTBAdResponse adResponse;

    public AmazondtbBannerAd(VendorConfig config, DTBAdResponse response) {
        super(config);
        adResponse = response;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View createAdView(Context context) {
        g adView = new g(context);
        com.ad.adcaffe.adview.mraid.a.b bannerType;
        // Only widths 320 and 300 map to a banner type. Any other width returns the bare view,
        // with no markup loaded and no callbacks attached.
        if (getVendorConfig().getBannerSize().getWidth() == 320) {
            bannerType = com.ad.adcaffe.adview.mraid.a.b.MRAID_BANNER;
        } else if (getVendorConfig().getBannerSize().getWidth() == 300) {
            bannerType = com.ad.adcaffe.adview.mraid.a.b.MRAID_LARGE_BANNER;
        } else {
            return adView;
        }
        // The view's click and display callbacks are forwarded as this ad's clicked and displayed
        // events.
        adView.a(bannerType, AmazonCommon.buildHtml(adResponse), new g.a_2() {
            @Override
            public void a(g mraidAdView) {
                notifyAdClicked();
            }

            @Override
            public void b(g mraidAdView) {
                notifyAdDisplayed();
            }

            @Override
            public void a(Exception e) {

            }
        });
        return adView;
    }
}
