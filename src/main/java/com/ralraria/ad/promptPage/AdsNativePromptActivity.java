/*
 * Shows a full-screen page for one native ad that callers hand over through static setters before
 * starting the activity. setNativeAd and setPromptParams fill static fields shared with the
 * activity instance, and onCreate reads "adType" from those params, so setPromptParams must be
 * called before launch. onCreate builds the ad view through PromptAdViewFactory, reports a shown
 * event and schedules a second event five seconds later. onDestroy destroys and clears the ad and
 * the params and cancels the pending event, so both setters must be called again before the next
 * launch.
 */
package com.ralraria.ad.promptPage;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.LinearLayout;

import com.bravoria.adadapter.ContainerView.AcbNativeAdContainerView;
import com.bravoria.adadapter.NativeAdAdapter;
import com.ralraria.ad.AdNetwork;
import com.ralraria.ad.AdUnitIdReader;
import com.ralraria.ad.BannerEventReporter;
import com.ralraria.ad.R;
import com.tormerio.app.framework.activity.HSActivity;
import com.tormerio.commons.utils.MapUtils;

import java.util.Map;

public class AdsNativePromptActivity extends HSActivity {
    private static Map<String, Object> promptParams;
    private static NativeAdAdapter nativeAd;

    /**
     * Keeps only the first ad handed in; later calls are ignored until onDestroy sets the field
     * back to null.
     */
    public static void setNativeAd(NativeAdAdapter nativeAd) {
        if (AdsNativePromptActivity.nativeAd == null) {
            AdsNativePromptActivity.nativeAd = nativeAd;
        }
    }

    public static void setPromptParams(Map<String, Object> params) {
        promptParams = params;
    }

    private AdNetwork adPlacement;
    private LinearLayout container;
    private Handler handler;


    private void inflateAdView() {
        if (nativeAd != null) {
            // Clears earlier children so the container holds exactly one ad view.
            container.removeAllViews();
            // The layout is named by the "promptPageViewType" entry; a name matching no effect
            // falls back to EFFECT_5 in fromName.
            String effectName = MapUtils.getString(promptParams, "", new String[]{"promptPageViewType"});
            AcbNativeAdContainerView adView = PromptAdViewFactory.createAdView(this, container, PromptAdViewFactory.PromptEffect.fromName(effectName), nativeAd);
            container.addView(adView);
        }
    }

    private void reportShown() {
        BannerEventReporter.reportBannerEvent("PromptPage_Shown", adPlacement, AdUnitIdReader.getAdUnitIds(promptParams), null);
        // This event fires only if the page is still open after five seconds; onDestroy removes
        // the runnable otherwise.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BannerEventReporter.reportBannerEvent("PromptPage_DisplayLong", adPlacement, AdUnitIdReader.getAdUnitIds(promptParams), null);
            }
        }, 5000);
    }

    private void reportClosed() {
        BannerEventReporter.reportBannerEvent("PromptPage_Closed", adPlacement, AdUnitIdReader.getAdUnitIds(promptParams), null);
    }

    private void reportBackClick() {
        BannerEventReporter.reportBannerEvent("PromptPage_Click_Back", adPlacement, AdUnitIdReader.getAdUnitIds(promptParams), null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        reportBackClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ads_prompt_page);
        handler = new Handler();
        // Every report call sends this placement along with the ad unit ids read from
        // promptParams.
        adPlacement = AdNetwork.parse(promptParams.get("adType"));
        container = (LinearLayout) findViewById(R.id.root_view);
        inflateAdView();
        reportShown();
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after destroy lets setNativeAd accept the next ad.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        // Reported before promptParams is cleared, because the report reads ad unit ids from the
        // params.
        reportClosed();
        promptParams = null;
        // Drops the pending DisplayLong runnable so it cannot report after the page has closed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
