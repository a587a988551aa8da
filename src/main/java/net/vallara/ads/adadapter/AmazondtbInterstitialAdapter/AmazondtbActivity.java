/*
 * Full-screen activity that renders the pending Amazon bid response as an MRAID interstitial and
 * passes the view's callbacks on to the ad object. The ad is handed over through a static field
 * that is set before the activity starts. onCreate reads that field to build the view, the
 * listener routes clicks, display and render failures to the ad, and onDestroy reports the close
 * and clears the field. Because the field is static, only one pending ad is held at a time, and a
 * later setCurrentAd call replaces the earlier one.
 */
package net.vallara.ads.adadapter.AmazondtbInterstitialAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad.adcaffe.adview.mraid.MraidAdView;
import com.ad.adcaffe.adview.mraid.model.MraidAdType;

import net.vallara.ads.adadapter.AmazonCommon;
import net.vallara.ads.adadapter.AmazondtbAdapter.R;
import net.vallara.ads.base.AdErrors;
import net.vallara.ads.common.utils.AdErrorInfo;

public class AmazondtbActivity extends Activity
{
    /**
     * Static hand-off slot shared between the ad's show call and this activity; null means there
     * is nothing to render and nothing to notify.
     */
    private static AmazondtbInterstitialAd currentAd;

    public static void setCurrentAd(AmazondtbInterstitialAd ad)
    {
        currentAd = ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ge_ama_dtb_activity);
        ViewGroup root = (ViewGroup) findViewById(R.id.demo_root);

        // With no pending ad, for example when the activity is recreated after onDestroy cleared
        // the slot, the layout is shown empty.
        if (currentAd != null)
        {
            final MraidAdView adView = new MraidAdView(this);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            adView.setLayoutParams(params);

            // Each callback re-checks the slot, because onDestroy may have cleared it before the
            // view calls back.
            adView.render(MraidAdType.MRAID_INTERSTITIAL, AmazonCommon.buildHtml(currentAd.getAdResponse()), new MraidAdView.MraidAdListener() {
                @Override
                public void onAdClicked(MraidAdView mraidAdView)
                {
                    // A click is reported through notifyAdFinished, which dispatches the click
                    // event.
                    if (currentAd != null)
                    {
                        currentAd.notifyAdFinished();
                    }
                }

                @Override
                public void onAdFailed(Exception e)
                {
                    if (currentAd != null)
                    {
                        AdErrorInfo error = AdErrors.vendorError("Amazon dtb interstitial", e.getMessage());
                        currentAd.reportError(error);
                    }
                }

                @Override
                public void onAdDisplayed(MraidAdView mraidAdView)
                {
                    if (currentAd != null)
                    {
                        currentAd.notifyAdShown();
                    }
                }
            });
            root.addView(adView, params);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (currentAd != null)
        {
            currentAd.onUserClosed();
        }

        // Cleared after the close notification so that a later activity instance does not send
        // events to an ad that has already closed.
        currentAd = null;
    }

}
