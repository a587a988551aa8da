/*
 * Shows a full-screen guide that asks the user to turn on the charging alert, and records the
 * outcome. A caller starts it through launch, which packs a source tag and an AlertConfig into the
 * intent. onCreate reads them back: the tag goes into the from field for every analytics event,
 * and the config drives the optional policy links. The enable button, the cancel button and the
 * back key each end in reportResult, which sets the activity result for a caller that used
 * startActivityForResult.
 */
package com.tormerio.chargingalert;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerio.app.analytics.Analytics;
import com.tormerio.app.framework.activity.HSActivity;
import com.tormerio.commons.config.HSConfig;
import com.tormerio.commons.utils.Logger;
import com.tormerio.libcharging.ChargingManager;

import java.io.Serializable;

public class ChargingAlertFullScreenActivity extends HSActivity {
    /**
     * Source tag read from the extra_from extra; null when the intent has no extras or no tag,
     * which selects the analytics events without a type parameter.
     */
    private String from;

    /**
     * Launches without throwing; a failure to start is only logged.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            // A context that is not an Activity has no task of its own, so NEW_TASK is added for
            // it.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e("StartActivity", "Cannot start activity: " + intent);
        } catch (SecurityException e) {
            Logger.e("StartActivity", "Cannot start activity: " + intent);
        } catch (NullPointerException e) {
            Logger.e("StartActivity", "Cannot start activity: " + intent);
        }

    }

    public static boolean isFullScreen(Activity activity) {
        // Masks out the FLAG_FULLSCREEN bit of the window flags and reports whether it is set.
        int ret = activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN;
        return ret == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    public static boolean launch(Context context, int requestCode, String from) {
        return launch(context, requestCode, from, null);
    }
    /**
     * Starts the guide only while ChargingManager reports the alert as disabled; returns true if
     * it started the activity and false if the alert is already on.
     */
    public static boolean launch(Context context, int requestCode, String from, AlertConfig alertConfig) {
        if (!ChargingManager.isChargingAlertEnabled()) {
            Intent intent = new Intent(context, ChargingAlertFullScreenActivity.class);
            // SINGLE_TOP reuses an instance already on top instead of stacking a second guide.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (!(context instanceof Activity)) {
                // From a non-Activity context the guide opens in a new task, clears anything above
                // it and stays out of the recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            }
            intent.putExtra("extra_from", from);
            // A null config becomes a plain AlertConfig, so bindPolicyLinks always finds a config
            // and shows no links for it.
            intent.putExtra("extra_config", alertConfig == null ? new AlertConfig() : alertConfig);

            // A result is requested only for a non-negative code from an Activity; with
            // requestCode -1, or from a service, the start is a plain one.
            if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
            return true;
        }
        return false;
    }

    public static void bindPolicyLinks(final Activity activity) {
        // The intent must carry an AlertConfig under extra_config, as launch always adds. An empty
        // URL leaves its link hidden, and a missing view is skipped.
        AlertConfig alertConfig = (AlertConfig) activity.getIntent().getSerializableExtra("extra_config");
        final String privacyUrl = alertConfig.getPrivacyPolicyUrl();
        if (!TextUtils.isEmpty(privacyUrl)) {
            TextView privacy = (TextView) activity.findViewById(R.id.welcome_guide_privacy_policy);
            if (privacy != null) {
                privacy.setVisibility(View.VISIBLE);
                privacy.setText(alertConfig.getPrivacyPolicyText());
                privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                privacy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivitySafely(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl)));
                    }
                });
            }
        }
        final String termsUrl = alertConfig.getTermsOfServiceUrl();
        if (!TextUtils.isEmpty(termsUrl)) {
            TextView terms = (TextView) activity.findViewById(R.id.welcome_guide_terms_of_service);
            // The separator between the two links is shown only when a terms link exists.
            View andView = activity.findViewById(R.id.welcome_guide_amp);
            if (andView != null) {
                andView.setVisibility(View.VISIBLE);
            }
            if (terms != null) {
                terms.setVisibility(View.VISIBLE);
                terms.setText(alertConfig.getTermsOfServiceText());
                terms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                terms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivitySafely(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(termsUrl)));
                    }
                });
            }
        }
    }

    // Result codes: 1 = enabled, 2 = cancelled, 3 = closed by back key
    protected void reportResult(int resultCode) {
        // The result is set before any analytics, so the caller gets it even for code 3, which has
        // no case below and logs no event.
        setResult(resultCode);
        switch (resultCode) {
            case 1:
                if (from != null) {
                    Analytics.logEvent("Flashlight_ChargingGuide_Enabled", "type", from);
                } else {
                    Analytics.logEvent("Flashlight_ChargingGuide_Enabled");
                }
                break;

            case 2:
                if (from != null) {
                    Analytics.logEvent("Flashlight_ChargingGuide_Cancel", "type", from);
                } else {
                    Analytics.logEvent("Flashlight_ChargingGuide_Cancel");
                }
                break;
        }
    }

    protected void reportGuideShown() {
        if (from != null) {
            Analytics.logEvent("Flashlight_ChargingGuide_Show", "type", from);
        } else {
            Analytics.logEvent("Flashlight_ChargingGuide_Show");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // from stays null when the activity is started without extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            from = extras.getString("extra_from", null);
        }
        setContentView(R.layout.activate_fullscreen_activity);
        // The status bar is adjusted only when the window is not already full screen.
        if (!isFullScreen(this)) {
            ChargingAlertUtils.adjustStatusBar(this);
        }
        ((TextView)findViewById(R.id.dialog_title)).setText(getString(R.string.activate_alert_title_text));
        ((TextView)findViewById(R.id.dialog_desc)).setText(getString(R.string.activate_alert_body_text));

        ((Button)findViewById(R.id.activate_alert_enable_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enabling the alert comes before finish, so a later launch call finds it enabled
                // and returns false.
                ChargingManager.setChargingAlertEnabled(true);
                reportResult(1);
                ChargingManager.markGuideHandled();
                finish();
            }
        });
        ((ImageView)findViewById(R.id.activate_alert_cancel_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportResult(2);
                ChargingManager.markGuideHandled();
                finish();
            }
        });

        ImageView largeImage = (ImageView)findViewById(R.id.large_image);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int heigt = dm.heightPixels;
        // The header image takes 32% of the screen height; on a 1920 px tall screen that is (int)
        // 614.4 = 614 px.
        largeImage.getLayoutParams().height = (int) (heigt * 0.32);

        reportGuideShown();
        bindPolicyLinks(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key closes the guide only when the GuideCloseByBackBtnDisable config value
            // is false, and that path reports code 3.
            boolean allowEscape = !HSConfig.optBoolean(true, new String[]{"Application", "FeatureGuide", "ChargingGuide", "GuideCloseByBackBtnDisable"});
            if (allowEscape) {
                reportResult(3);
                ChargingAlertFullScreenActivity.this.finish();
            }
            // The back key is always consumed, so the default handling never closes the activity.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Serializable so it can travel as an intent extra. Every getter returns an empty string, and
     * a subclass can override them to supply the policy links and their texts.
     */
    public static class AlertConfig implements Serializable {
        public String getPrivacyPolicyUrl() {
            return "";
        }

        public String getPrivacyPolicyText() {
            return "";
        }

        public String getTermsOfServiceUrl() {
            return "";
        }

        public String getTermsOfServiceText() {
            return "";
        }
    }

}
