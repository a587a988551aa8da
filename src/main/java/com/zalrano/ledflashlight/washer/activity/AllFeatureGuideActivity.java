/*
 * Shows a full-screen feature guide that can be left only through its start or close button,
 * because back presses are ignored. Start enables the call alert when needed, opens the in-call
 * theme preview if the ClickOkOpenSettings config flag is true, then finishes; close just
 * finishes. setupPrivacyLinks is static, so any activity whose layout has the privacy and terms
 * text views can reuse it.
 */
package com.zalrano.ledflashlight.washer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoria.call.activity.InCallThemePreviewActivity;
import com.tormerio.app.analytics.AnalyticsFacade;
import com.tormerio.app.framework.activity.HSActivity;
import com.tormerio.commons.config.ConfigReader;
import com.zalrano.ledflashlight.washer.AppConfig;
import com.zalrano.ledflashlight.washer.R;
import com.zalrano.ledflashlight.washer.util.FeatureCheck;
import com.zalrano.ledflashlight.washer.util.GuideUtils;
import com.zalrano.ledflashlight.washer.util.IntentUtils;

public class AllFeatureGuideActivity extends HSActivity {

    /**
     * Left empty so the back key does not dismiss the guide.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_final_screen_flash_full_bg);
        // Only sets the close icon image; its click handler is attached further down.
        setupCloseButton();
        ((TextView) findViewById(R.id.start_button)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onOkClicked();
            }
        });
        setupPrivacyLinks(this);
        ((ImageView) findViewById(R.id.close_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A failure to pad for the status bar is ignored so the guide still appears.
        try {
            GuideUtils.applyStatusBarPadding(this);
        } catch (Exception ignored) {
        }

        AnalyticsFacade.logEventValues("Flashlight_All_Feature_Guide_Show");
    }


    /**
     * The steps run in order. The call alert is enabled first, the preview is started while this
     * activity is still alive, then this screen finishes and the click is logged. When the config
     * flag is absent, its default of false skips the preview.
     */
    private void onOkClicked() {
        FeatureCheck.enableCallAlertIfNeeded();
        if (ConfigReader.getBoolean(false, "Application", "FeaturesGuide", "AllFeatureGuide", "ClickOkOpenSettings")) {
            Intent intent = new Intent(this, InCallThemePreviewActivity.class);
            startActivity(intent);
        }
        finish();
        AnalyticsFacade.logEventValues("Flashlight_All_Feature_Guide_OK_Clicked");
    }


    private void setupCloseButton() {
        ImageView closeButton = (ImageView) findViewById(R.id.close_button);
        closeButton.setImageResource(R.drawable.guide_alert_close_icon_not_clear);
    }

    /**
     * Each text view is looked up in the given activity and skipped when its layout has no such
     * id, so a layout may carry either link, both or neither. Each link found gets an underline
     * and opens the intent AppConfig builds for it.
     */
    public static void setupPrivacyLinks(final Activity activity) {
        TextView privacyTextView = (TextView) activity.findViewById(R.id.welcome_guide_privacy_policy);
        if (privacyTextView != null) {
            privacyTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            privacyTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.startActivitySafely(activity, AppConfig.getPrivacyPolicyIntent());
                }
            });
        }
        TextView termsOfServiceTextView = (TextView) activity.findViewById(R.id.welcome_guide_terms_of_service);
        if (termsOfServiceTextView != null) {
            termsOfServiceTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            termsOfServiceTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.startActivitySafely(activity, AppConfig.getTermsOfServiceIntent());
                }
            });
        }
    }


}
