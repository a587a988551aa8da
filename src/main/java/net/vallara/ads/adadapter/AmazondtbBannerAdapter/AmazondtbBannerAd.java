/*
 * Renders a stored DTBAdResponse as an MRAID banner view and forwards the view's click and display
 * events to the ExpressAd notifications.
 */
package net.vallara.ads.adadapter.AmazondtbBannerAdapter;

import android.content.Context;
import android.view.View;

import com.ad.adcaffe.adview.mraid.MraidAdView;
import com.ad.adcaffe.adview.mraid.model.MraidAdType;
import com.amazon.device.ads.DTBAdResponse;

import net.vallara.ads.adadapter.AmazonCommon;
import net.vallara.ads.base.ExpressAd;
import net.vallara.ads.base.VendorConfig;

public class AmazondtbBannerAd extends ExpressAd {
    /**
     * Set from the adapter's stored bid response; it is the only input to the rendered markup.
     */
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
        MraidAdView adView = new MraidAdView(context);
        MraidAdType bannerType;
        // Only widths 320 and 300 are rendered, as MRAID_BANNER and MRAID_LARGE_BANNER; any other
        // width, e.g. 728, returns the MraidAdView without calling render.
        if (getVendorConfig().getBannerSize().getWidth() == 320) {
            bannerType = MraidAdType.MRAID_BANNER;
        } else if (getVendorConfig().getBannerSize().getWidth() == 300) {
            bannerType = MraidAdType.MRAID_LARGE_BANNER;
        } else {
            return adView;
        }
        // The HTML comes from AmazonCommon.buildHtml applied to the response given at
        // construction.
        adView.render(bannerType, AmazonCommon.buildHtml(adResponse), new MraidAdView.MraidAdListener() {
            @Override
            public void onAdClicked(MraidAdView mraidAdView) {
                notifyAdClicked();
            }

            @Override
            public void onAdDisplayed(MraidAdView mraidAdView) {
                notifyAdDisplayed();
            }

            @Override
            public void onAdFailed(Exception e) {

            }
        });
        return adView;
    }
}
