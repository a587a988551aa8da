/*
 * Shows a screen-flash guide, either as a dialog or as a full-image layout chosen by the
 * call.style extra, with a live theme preview and an optional blade-flash sweep. All settings come
 * from the ScreenFlashConfig held by ScreenFlashManager, so init must have run before this
 * activity is created. The enable button turns screen flash on, tells the GuideListener, writes
 * 536870911 into a guide counter key and returns RESULT_OK; the cancel button returns
 * RESULT_CANCELED. The preview and action-view animations run only between onStart and onStop.
 * startGuide launches the activity, and bindPolicyLinks fills in the privacy and terms links from
 * GuideUiConfig.
 */
package com.bravoria.call.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoria.utils.AcbUtils;
import com.bravoria.call.R;
import com.bravoria.call.VideoManager;
import com.bravoria.call.screenflash.GuideUiConfig;
import com.bravoria.call.screenflash.ScreenFlashConfig;
import com.bravoria.call.screenflash.ScreenFlashManager;
import com.bravoria.call.screenflash.ScreenFlashPrefs;
import com.bravoria.call.views.InCallActionView;
import com.bravoria.call.views.ThemePreviewWindow;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.app.framework.activity.HSActivity;
import com.tormerio.commons.config.HSConfig;

public class InCallThemeGuideActivity extends HSActivity {
    private ScreenFlashConfig themeConfig;
    private ThemePreviewWindow previewWindow;
    private InCallActionView inCallActionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getInstance throws IllegalStateException if ScreenFlashManager.init has not run.
        themeConfig = ScreenFlashManager.getInstance().getConfig();

        final int fromType, callStyle;
        Intent arg = getIntent();
        // A null intent or missing extras fall back to 100 and 1, which are the call-flow source
        // and the dialog style.
        if (arg != null) {
            fromType = arg.getIntExtra("call.from", 100);
            callStyle = arg.getIntExtra("call.style", 1);
        } else {
            fromType = 100;
            callStyle = 1;
        }

        // Only 100 counts as the call flow. startGuide always sends 100, so the other branch needs
        // a launcher that passes a different value.
        final boolean fromCallFlow = fromType == 100;
        Integer animationType = themeConfig.getGuideConfig().getAnimationType();
        // Any animation type other than 0 or 1 selects preview theme 2; otherwise theme 1 is used.
        // For example, type 3 gives 2, and DefaultGuideConfig's fallback of 1 gives 1.
        int theme = animationType != null && animationType != 0 && animationType != 1 ? 2 : 1;

        // Style 1 picks the dialog layout and the dialog image; any other value, such as 2, picks
        // the full-image layout and its image.
        boolean isDialogStyle = callStyle == 1;
        int layout = isDialogStyle ? R.layout.acb_phone_activity_guide_dialog_incall : R.layout.acb_phone_activity_guide_full_image;
        setContentView(layout);

        {
            ImageView image = (ImageView) findViewById(R.id.acb_phone_theme_guide_image);
            image.setImageResource(isDialogStyle ? themeConfig.getGuideImages().getDialogImageRes() : themeConfig.getGuideImages().getFullImageRes());
        }

        {
            TextView dialogSubtitle = (TextView) findViewById(R.id.dialog_title);
            inCallActionView = (InCallActionView) findViewById(R.id.in_call_view);

            // The preview window is switched to guide mode before any theme is shown in it.
            previewWindow = (ThemePreviewWindow) findViewById(R.id.prev_flash_window);
            previewWindow.setPreviewType(ThemePreviewWindow.PreviewType.GUIDE);
            previewWindow.showTheme(AcbUtils.getTheme(theme));

            dialogSubtitle.setText(getString(R.string.acb_theme_guide_subtitle));
        }

        {
            Button enableButton = (Button) findViewById(R.id.activate_alert_enable_button);
            enableButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The settings preview opens only when the config asks for it and reports it
                    // as not yet opened. DefaultGuideConfig always reports false, so there the
                    // remote flag alone decides. This activity still finishes below, leaving the
                    // started one on top.
                    if (themeConfig.getGuideConfig().shouldOpenSettings() && !themeConfig.getGuideConfig().isSettingsOpened(InCallThemeGuideActivity.this)) {
                        Intent intent = new Intent(InCallThemeGuideActivity.this, InCallThemePreviewActivity.class);
                        InCallThemeGuideActivity.this.startActivity(intent);
                    }
                    // Enabling also marks the module as opened, which makes
                    // ScreenFlashPrefs.shouldShowGuide return false from then on.
                    ScreenFlashPrefs.setScreenFlashEnabled(true);
                    themeConfig.getGuideListener().onAlertConfirmed(fromCallFlow);

                    // The key depends on the entry path. The call-flow key is the one
                    // shouldShowGuide compares with getShowTime, so there any show time up to
                    // 536870911 counts as reached.
                    if (fromCallFlow) {
                        ScreenFlashPrefs.setSelectedIndex("ShowScreenFlashGuideDialog", 536870911);
                    } else {
                        ScreenFlashPrefs.setSelectedIndex("screenFlashEnableGuideShowTimes", 536870911);
                    }
                    InCallThemeGuideActivity.this.setResult(RESULT_OK);
                    InCallThemeGuideActivity.this.finish();
                }
            });

            ImageView cancelButton = (ImageView) findViewById(R.id.activate_alert_cancel_button);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InCallThemeGuideActivity.this.setResult(RESULT_CANCELED);
                    InCallThemeGuideActivity.this.finish();
                }
            });
        }

        // The same runnable is posted for 1500, 3000 and 4500 ms. Each run resets the flash to x =
        // -60 and slides it linearly over 750 ms to the screen width, giving three sweeps.
        if (themeConfig.getGuideConfig().isBladeFlashEnabled()) {
            final ImageView actionFlash = (ImageView) findViewById(R.id.action_flash);
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    actionFlash.setVisibility(View.VISIBLE);
                    actionFlash.setTranslationX(-60);
                    actionFlash.animate().setDuration(750).setInterpolator(new LinearInterpolator()).translationX(AcbUtils.getScreenWidth(getBaseContext())).start();
                }
            };
            actionFlash.postDelayed(r, 1500);
            actionFlash.postDelayed(r, 2 * 1500);
            actionFlash.postDelayed(r, 3 * 1500);
        }

        // Both the shown event and the counter run on every onCreate, so a recreated activity
        // counts as another showing.
        themeConfig.getGuideListener().onAlertShown(fromCallFlow);

        // shouldShowGuide compares this counter with getShowTime. For example, with a show time of
        // 2 the guide stops being offered after its second showing.
        ScreenFlashPrefs.incrementCounter("ShowScreenFlashGuideDialog");

        bindPolicyLinks(this);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the assistant is enabled. The default GuideUiConfig returns false,
        // so back normally closes the guide.
        if (!ScreenFlashManager.getInstance().getConfig().getGuideUiConfig().isAssistantEnabled()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so that the preview and action animations run only while the screen
        // is visible.
        if (previewWindow != null) {
            previewWindow.startAnimations();
        }
        if (inCallActionView != null) {
            inCallActionView.startAnimation();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (previewWindow != null) {
            previewWindow.stopAnimations();
        }
        if (inCallActionView != null) {
            inCallActionView.stopAnimation();
        }
        // destroy is called on the VideoManager singleton at every stop, not only when the guide
        // finishes.
        VideoManager.getInstance().destroy();
    }

    public static void startGuide(Context context, int requestCode, int style) {
        Intent intent = new Intent(context, InCallThemeGuideActivity.class);
        intent.putExtra("call.from", 100);
        intent.putExtra("call.style", style);
        // From an activity, the guide is started for a result under requestCode and returns
        // RESULT_OK or RESULT_CANCELED. Other contexts need FLAG_ACTIVITY_NEW_TASK to start an
        // activity, and then no result comes back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Static so that any activity whose layout holds the same view ids can reuse it. A link is
     * shown only when its URL is non-empty and its view exists. A click opens the URL with
     * ACTION_VIEW through AcbUtils.startActivity.
     */
    public static void bindPolicyLinks(final Activity activity) {
        final GuideUiConfig guideUiConfig = ScreenFlashManager.getInstance().getConfig().getGuideUiConfig();

        {
            final String privacy_policy_url = guideUiConfig.getPrivacyUrl();
            if (!TextUtils.isEmpty(privacy_policy_url)) {
                TextView privacyButton = (TextView) activity.findViewById(R.id.welcome_guide_privacy_policy);
                if (privacyButton != null) {
                    privacyButton.setVisibility(View.VISIBLE);
                    privacyButton.setText(guideUiConfig.getPrivacyText());
                    // setFlags replaces all paint flags, so the text ends up with only underlining
                    // and anti-aliasing.
                    privacyButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    privacyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacy_policy_url));
                            AcbUtils.startActivity(activity, browserIntent);
                        }
                    });
                }
            }
        }

        {
            final String terms_of_service_url = guideUiConfig.getTermsUrl();
            if (!TextUtils.isEmpty(terms_of_service_url)) {
                TextView termsButton = (TextView) activity.findViewById(R.id.welcome_guide_terms_of_service);
                // The separator between the two links is shown whenever a terms URL exists, even
                // if the terms view itself is missing.
                View termsAndPrivacyAnd = activity.findViewById(R.id.welcome_guide_amp);
                if (termsAndPrivacyAnd != null) {
                    termsAndPrivacyAnd.setVisibility(View.VISIBLE);
                }
                if (termsButton != null) {
                    termsButton.setVisibility(View.VISIBLE);
                    termsButton.setText(guideUiConfig.getTermsText());
                    termsButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    termsButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(terms_of_service_url));
                            AcbUtils.startActivity(activity, browserIntent);
                        }
                    });

                }
            }
        }
    }

    /**
     * onAlertShown fires from onCreate and onAlertConfirmed from the enable button. Each receives
     * whether the guide came from the call flow.
     */
    public interface GuideListener {
        void onAlertShown(boolean fromCallFlow);
        void onAlertConfirmed(boolean fromCallFlow);
    }

    /**
     * Logs one analytics event per callback, with separate event names for the call-flow and
     * outside-app paths.
     */
    public static class DefaultGuideListener implements GuideListener {

        @Override
        public void onAlertShown(boolean fromCallFlow) {
            if (fromCallFlow) {
                Analytics.logEvent("ScreenFlash_GuideAlert_Shown");
            } else {
                Analytics.logEvent("OutsideAppGuide_ScreenFlash_GuideScreenFlash_FullScreen_Alert_Shown");
            }
        }

        @Override
        public void onAlertConfirmed(boolean fromCallFlow) {
            if (fromCallFlow) {
                Analytics.logEvent("ScreenFlash_GuideAlert_OK");
            } else {
                Analytics.logEvent("OutsideAppGuide_ScreenFlash_GuideScreenFlash_FullScreen_Alert_OK_Clicked");
            }
        }
    }

    /**
     * Read by this activity and by ScreenFlashPrefs.shouldShowGuide, which uses isAlertEnabled,
     * getShowInterval and getShowTime.
     */
    public interface GuideConfig {

        boolean shouldOpenSettings();
        boolean isSettingsOpened(Activity activity);
        boolean isBladeFlashEnabled();

        int getAnimationType();

        boolean isAlertEnabled();

        int getShowInterval();

        int getShowTime();
    }

    /**
     * Every value is read from HSConfig on each call, with the given fallback used when the key is
     * missing. Under the fallbacks the alert is off, the interval is 1 and the show time is 0, so
     * shouldShowGuide's count check of 0 >= 0 already holds and the guide is not offered.
     */
    public static class DefaultGuideConfig implements GuideConfig {

        @Override
        public boolean shouldOpenSettings() {
            return HSConfig.optBoolean(false, "Application", "FeaturesGuide", "ScreenFlashGuide", "GuideAlertOpenSettings");
        }
        @Override
        public boolean isSettingsOpened(Activity activity) {
            // Always false, so shouldOpenSettings alone decides whether the enable button opens
            // the preview.
            return false;
        }


        @Override
        public boolean isBladeFlashEnabled() {
            return HSConfig.optBoolean(false, "Application", "FeaturesGuide", "ShowBladeFlash");
        }

        @Override
        public int getAnimationType() {
            return HSConfig.optInteger(1, "Application", "FeaturesGuide", "ScreenFlashGuide", "GuideAlertAnimationType");
        }

        @Override
        public boolean isAlertEnabled() {
            return HSConfig.optBoolean(false, "Application", "FeaturesGuide", "ScreenFlashGuide", "GuideAlertShow");
        }

        @Override
        public int getShowInterval() {
            return HSConfig.optInteger(1, "Application", "FeaturesGuide", "ScreenFlashGuide", "GuideAlertShowInterval");
        }

        @Override
        public int getShowTime() {
            return HSConfig.optInteger(0, "Application", "FeaturesGuide", "ScreenFlashGuide", "GuideAlertShowTime");
        }
    }



}
