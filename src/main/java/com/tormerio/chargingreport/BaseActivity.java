/*
 * Base for the charging report screens. On creation it keeps the scene name from the intent,
 * subscribes to the finish event and initializes the ad cache. On destruction it logs the ad
 * status and unsubscribes. createAdView builds the native ad card that subclasses place in their
 * layouts.
 */
package com.tormerio.chargingreport;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerio.app.alerts.AdCacheManager;
import com.tormerio.app.framework.HSApplication;
import com.zalrano.ledflashlight.washer.activity.HSAppCompatActivity;
import com.tormerio.commons.notification.EventListener;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.utils.DataBundle;

import net.vallara.ads.base.ContainerView.AcbNativeAdContainerView;
import com.bravoria.adadapter.ContainerView.AcbNativeAdIconView;
import com.bravoria.adadapter.ContainerView.AcbNativeAdPrimaryView;

public class BaseActivity extends HSAppCompatActivity implements EventListener {

    protected String sceneName;
    /**
     * Reported in onDestroy; stays "Not load" unless a subclass changes it.
     */
    protected String adStatus = "Not load";

    /**
     * Wires each part of the ad layout into the container, and fixes the primary image to
     * maxHeight with center crop so larger creatives are cropped, not stretched.
     */
    protected static AcbNativeAdContainerView createAdView(ViewGroup parent, int maxHeight) {
        AcbNativeAdContainerView adView = new AcbNativeAdContainerView(HSApplication.getContext());
        // Inflating against parent without attaching gives the root view layout params suited to
        // parent, while the caller still decides where the card goes.
        View contentView = LayoutInflater.from(HSApplication.getContext()).inflate(R.layout.item_charging_report_ad_layout, parent, false);
        adView.addContentView(contentView);
        adView.setAdActionView(contentView.findViewById(R.id.charging_report_ad_action));
        adView.setAdBodyView((TextView) contentView.findViewById(R.id.charging_report_ad_subtitle));
        AcbNativeAdIconView iconView = (AcbNativeAdIconView) contentView.findViewById(R.id.charging_report_ad_icon);
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving the icon's memory.
        iconView.setBitmapConfig(Bitmap.Config.RGB_565);
        adView.setAdIconView(iconView);
        adView.setAdTitleView((TextView) contentView.findViewById(R.id.charging_report_ad_title));
        adView.setAdChoiceView((ViewGroup) contentView.findViewById(R.id.charging_report_ad_choice));
        AcbNativeAdPrimaryView primaryView = (AcbNativeAdPrimaryView) contentView.findViewById(R.id.charging_report_ad_image);
        setViewHeight(primaryView, maxHeight);
        primaryView.setImageViewScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setAdPrimaryView(primaryView);
        return adView;
    }

    /**
     * The view must already have layout params, as views inflated from a layout do; the params are
     * set again so the new height takes effect.
     */
    protected static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }


    @Override
    public void onReceive(String eventID, DataBundle event) {
        switch (eventID) {
            // Each open report activity subscribes, so this event closes all of them, without a
            // transition animation.
            case "EVENT_FINISH_EXISTING_CHARGING_REPORT":
                finish();
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            sceneName = getIntent().getStringExtra("EXTRA_SCENE_NAME");
        }
        NotificationCenter.addObserver("EVENT_FINISH_EXISTING_CHARGING_REPORT", this);

        AdCacheManager.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Logged once per destroyed screen, with the final ad status.
        ChargingReportManager.getInstance().logEvent("ChargingReportView_AD_Test", true, "Status", adStatus);

        // Unsubscribing stops the event center from keeping a destroyed activity and calling
        // finish on it.
        NotificationCenter.removeObserver(this);

    }
}
