/*
 * Shows a charging report while the device charges, with an optional native ad that slides in.
 * onCreate fills the title, status and remaining-time text, registers a receiver that closes the
 * screen on the home key, and waits for the first global layout. That one-shot layout callback
 * sizes the animated layer to the main layout, wires the close, settings popup and turn-off
 * actions, builds the slide animator, then starts one ad load. The ad-loaded callback places the
 * ad and starts the animator. onDestroy dismisses the popup and dialog, cancels a pending load,
 * releases loaded ads and reports whether an ad was shown.
 */
package com.tormerio.chargingreport;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.chargingreport.utils.ChargingReportUtils;
import com.tormerio.chargingreport.views.ChargingReportPopup;
import com.tormerio.libcharging.ChargingSettings;

import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.BaseAd;
import net.vallara.ads.base.NativeAd;
import net.vallara.ads.nativead.NativeAdLoader;
import net.vallara.ads.nativead.NativeAdManager;
import net.vallara.common.utils.ErrorInfo;

/**
 * Full-screen report built on BaseActivity; the layout callback builds slideAnimator before loadAd
 * can run, so the ad callback finds it ready.
 */
public class ChargingReportPlugActivity extends BaseActivity {


    /**
     * Three fixed gaps added to the slide distance in startSlideAnimation; converted from dp once,
     * when the class loads.
     */
    private static final int smallOffsetPx = ChargingReportUtils.dpToPx(26);
    private static final int largeOffsetPx = ChargingReportUtils.dpToPx(64);
    private static final int mediumOffsetPx = ChargingReportUtils.dpToPx(51);

    private View rootView;
    private View animationLayout;
    private View mainLayout;
    private ImageView titleIcon;
    private TextView statusText;
    private TextView overchargedOrRemainingText;
    private TextView timeOverchargedText;
    private ImageView statusIcon;
    private ViewGroup adContainer;
    private BroadcastReceiver closeSystemDialogsReceiver;
    private ImageView configIcon;
    private ImageView closeIcon;
    private ValueAnimator slideAnimator;
    private Dialog closeDialog;
    private ChargingReportPopup turnOffPopup;
    /**
     * Set once in onCreate and sent as the "ChargingStatus" value with each close, settings and
     * dialog event.
     */
    private String chargingStatus;
    /**
     * Set only when an ad has been placed in adContainer; passed to onReportClosed in onDestroy.
     */
    private boolean adShown;
    /**
     * Non-null only while a load is pending, because both load callbacks clear it; onDestroy
     * cancels it only in that case.
     */
    private NativeAdLoader adLoader;
    /**
     * Keeps every ad delivered by the loader so onDestroy can release each one, including any
     * beyond the first that is displayed.
     */
    private List<NativeAd> adList = new ArrayList<>();


    /**
     * Builds the confirmation dialog on first use and reuses it until a button clears closeDialog.
     * Either button dismisses it; only the turn-off button disables the report.
     */
    private void showCloseDialog() {
        if (closeDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CloseDialogTheme);
            String title = getString(R.string.acb_charging_report_close_dialog_title);
            SpannableString spannableTitle = new SpannableString(title);
            // Black with alpha 0xDF for the title; the message below uses alpha 0x8A for a lighter
            // grey.
            spannableTitle.setSpan(new ForegroundColorSpan(0xDF000000), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setTitle(spannableTitle);
            String message = getString(R.string.acb_charging_report_close_dialog_content);
            SpannableString spannableMessage = new SpannableString(message);
            spannableMessage.setSpan(new ForegroundColorSpan(0x8A000000), 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setMessage(spannableMessage);
            builder.setPositiveButton(getString(R.string.acb_charging_report_close_dialog_positive_action), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // closeDialog is nulled after dismissal, so this check keeps the event from
                    // being logged twice for one dialog.
                    if (closeDialog != null) {
                        ChargingReportManager.getInstance().logEvent("ChargingReportView_Settings_Dismiss_Alert_NotNow_Clicked", false, "ChargingStatus", chargingStatus);
                        closeDialog.dismiss();
                        closeDialog = null;
                    }
                }
            });
            builder.setNegativeButton(getString(R.string.acb_charging_report_close_dialog_negative_action), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runs before the null check, so the report is switched off even if the dialog
                    // reference was already cleared.
                    ChargingSettings.setReportEnabled(false);
                    if (closeDialog != null) {
                        ChargingReportManager.getInstance().logEvent("ChargingReportView_Settings_Dismiss_Alert_TurnOff_Clicked", false, "ChargingStatus", chargingStatus);
                        // Storing 0 under the manager's setting key, together with
                        // setReportEnabled(false), records the choice to turn the report off.
                        ChargingReportUtils.saveSetting(ChargingReportManager.getInstance().getSettingKey(), 0);
                        closeDialog.dismiss();
                        closeDialog = null;

                        ChargingReportPlugActivity.this.finish();
                        ChargingReportPlugActivity.this.overridePendingTransition(0, 0);
                    }
                }
            });
            closeDialog = builder.create();
            // Button colours can only be set once the dialog is shown, because getButton returns
            // the buttons only after the dialog is created and shown.
            closeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    ((AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE).setTextColor(android.support.v4.content.ContextCompat.getColor(HSApplication.getContext(), R.color.charging_screen_alert_negative_action));
                    ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).setTextColor(android.support.v4.content.ContextCompat.getColor(HSApplication.getContext(), R.color.charging_screen_alert_positive_action));
                }
            });
        }
        closeDialog.show();
    }

    /**
     * Prepares, but does not start, the animator that grows animationLayout from the main-layout
     * height to make room for the ad.
     */
    private void startSlideAnimation() {
        // The start value is the main-layout height, which onGlobalLayout has just set on this
        // layout.
        int start = mainLayout.getHeight();
        // Adds the three gaps plus half the layer width, which matches the ad view width used in
        // loadAd. If dpToPx gives 2 px per dp, the gaps are 52 + 128 + 102 = 282 px; with a 720 px
        // layer, end = start + 282 + 360 = start + 642.
        int end = start + (smallOffsetPx + largeOffsetPx + mediumOffsetPx + animationLayout.getWidth() / 2);
        slideAnimator = ValueAnimator.ofInt(start, end);
        slideAnimator.setInterpolator(new DecelerateInterpolator());
        slideAnimator.setDuration(667);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The ad container becomes visible when the slide begins, not when the ad is
                // filled, so the ad appears together with the growing layer.
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame sets the animated height directly on the layer.
                setViewHeight(animationLayout, (Integer) animation.getAnimatedValue());
            }
        });
    }

    /**
     * Starts at most one ad request at a time; the guard stops a second request while adLoader is
     * set. The placement is activated before the loader is created for it.
     */
    private void loadAd() {
        if (adLoader == null) {
            NativeAdManager.getInstance().activate(ChargingReportManager.getInstance().getAdPlacement());
            adStatus = "ad Loading";
            adLoader = new NativeAdLoader(HSApplication.getContext(), ChargingReportManager.getInstance().getAdPlacement());
            adLoader.load(1, new NativeAdLoader.LoadListener() {
                @Override
                public void onAdsLoaded(NativeAdLoader adLoader, List<NativeAd> ads) {
                    // Cleared first so onDestroy will not cancel a loader that has already
                    // delivered.
                    ChargingReportPlugActivity.this.adLoader = null;
                    // With null or no ads the method returns, so adShown stays false and the slide
                    // never starts.
                    if (ads == null || ads.isEmpty()) {
                        return;
                    } else {
                        adList.addAll(ads);
                    }

                    // The ad view is half the animation layer's width, matching the half-width
                    // term in the slide distance.
                    final net.vallara.ads.base.ContainerView.AdContainer adView = BaseActivity.createAdView(adContainer, animationLayout.getWidth() / 2);
                    ads.get(0).setClickListener(new NativeAd.ClickListener() {
                        @Override
                        public void onAdClicked(BaseAd av) {
                            ChargingReportManager.getInstance().logEvent("ChargingReportView_AD_Clicked", true, "Scene", sceneName);
                            // Clicking the ad also closes the report.
                            ChargingReportPlugActivity.this.finish();
                            ChargingReportPlugActivity.this.overridePendingTransition(0, 0);
                        }
                    });
                    adView.fillAd(ads.get(0));
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    adShown = true;
                    // slideAnimator was built before loadAd was called; the isFinishing check
                    // avoids animating a screen that is closing.
                    if (slideAnimator != null && !isFinishing()) {
                        slideAnimator.start();
                    }
                    ChargingReportManager.getInstance().logEvent("ChargingReportView_AD_Show", true, "Scene", sceneName);
                }

                @Override
                public void onAdFinished(NativeAdLoader adLoader, ErrorInfo error) {
                    ChargingReportPlugActivity.this.adLoader = null;
                    // Only a status string is recorded; a failed load shows nothing.
                    adStatus = "Ad Finish: " + (error == null ? "Success" : error.toString());
                }
            });
        }
    }


    /**
     * Every close path ends here, so the activity always leaves without a transition animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Fills the static content and defers size-dependent setup to the first layout pass, when view
     * sizes are known.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Entering with no_anim for both sides means the report appears with no animation.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);

        setContentView(R.layout.activity_charging_report_plug);
        rootView = findViewById(R.id.charging_report_root_view);
        animationLayout = findViewById(R.id.charging_report_animation_layout);
        mainLayout = findViewById(R.id.charging_report_main_layout);
        titleIcon = (ImageView) findViewById(R.id.charging_report_title_icon);
        titleIcon.setImageResource(ChargingReportManager.getInstance().getTitleIconRes());
        ((TextView) findViewById(R.id.title)).setText(ChargingReportManager.getInstance().getTitle());
        configIcon = (ImageView) findViewById(R.id.charging_report_config_icon);
        closeIcon = (ImageView) findViewById(R.id.charging_report_close_icon);
        statusIcon = (ImageView) findViewById(R.id.charging_report_status_icon);
        statusText = (TextView) findViewById(R.id.charging_report_status_text);
        overchargedOrRemainingText = (TextView) findViewById(R.id.charging_report_overcharged_or_remaining);
        timeOverchargedText = (TextView) findViewById(R.id.charging_report_time_overcharged_content);
        adContainer = (ViewGroup) findViewById(R.id.charging_report_ad_container);
        int chargingMinutes = com.tormerio.libcharging.ChargingManager.getInstance().getRemainingMinutes();
        // A negative remaining time is clamped, so -1 minutes shows as a zero duration.
        chargingMinutes = chargingMinutes < 0 ? 0 : chargingMinutes;
        chargingStatus = "OnCharge";
        statusText.setText(R.string.acb_charging_report_status_good);
        // Minutes become milliseconds before formatting; 45 minutes gives 45 × 60000 = 2,700,000
        // ms. MINUTE_IN_MILLIS is a long, so the product does not overflow int.
        timeOverchargedText.setText(ChargingReportUtils.formatDuration(chargingMinutes * DateUtils.MINUTE_IN_MILLIS));
        // Newlines in the resource string become spaces so the text fits on one line.
        String lineString = getString(R.string.acb_charging_report_remain_charging).replace("\n", " ");
        overchargedOrRemainingText.setText(lineString);

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so this setup runs only once; API levels below
                // JELLY_BEAN only offer the older remove method.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int mainHeight = mainLayout.getHeight();
                setViewHeight(animationLayout, mainHeight);
                // Dims the background with alpha 138, the same shade as 0x8A000000.
                int endColor = Color.argb(138, 0, 0, 0);
                rootView.setBackgroundColor(endColor);
                // When the activity is already finishing, listeners, popup, animator and ad load
                // are all skipped.
                if (!isFinishing()) {
                    closeIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChargingReportManager.getInstance().logEvent("ChargingReportView_Close_Clicked", false, "ChargingStatus", chargingStatus);
                            ChargingReportPlugActivity.this.finish();
                            ChargingReportPlugActivity.this.overridePendingTransition(0, 0);
                        }
                    });
                    View turnOffLayout = getLayoutInflater().inflate(R.layout.charging_report_disable_popup_view, (ViewGroup) rootView, false);
                    final TextView turnOffText = (TextView) ChargingReportUtils.findView(turnOffLayout, R.id.tv_turn_off);
                    turnOffText.setText(getString(R.string.acb_charging_report_disable_charging));
                    // A measure spec of 0 is UNSPECIFIED, so the text takes its natural width; the
                    // config click handler reads it to place the popup.
                    turnOffText.measure(0, 0);
                    final ChargingReportPopup popup = new ChargingReportPopup(ChargingReportPlugActivity.this);
                    turnOffPopup = popup;
                    popup.setAnimationStyle(0);
                    popup.setContentView(turnOffLayout);
                    popup.setOnBackgroundClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popup.dismiss();
                        }
                    });
                    turnOffText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChargingReportManager.getInstance().logEvent("ChargingReportView_Settings_Dismiss_Clicked", false, "ChargingStatus", chargingStatus);
                            popup.dismiss();

                            // The manager decides whether turning off needs confirmation;
                            // otherwise the report is disabled at once and the screen closes.
                            if ( ChargingReportManager.getInstance().shouldShowCloseDialog() ) {
                                showCloseDialog();
                            } else {
                                ChargingSettings.setReportEnabled(false);
                                ChargingReportUtils.saveSetting(ChargingReportManager.getInstance().getSettingKey(), 0);

                                ChargingReportPlugActivity.this.finish();
                                ChargingReportPlugActivity.this.overridePendingTransition(0, 0);

                                ChargingReportManager.getInstance().logEvent("ChargeReport_Disabled", false, "Entrance", "Alert");
                            }

                        }
                    });

                    configIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int popupWidth = configIcon.getWidth();
                            int turnOffLayoutWidth = turnOffText.getMeasuredWidth();
                            // In RTL the popup shifts by half the icon's left padding. Otherwise
                            // its right edge aligns with the icon's content: a 96 px icon with 24
                            // px right padding and 200 px text gives 96 - 200 - 24 = -128.
                            int offsetX = ChargingReportUtils.isRtl() ? configIcon.getPaddingLeft() / 2 : popupWidth - turnOffLayoutWidth - configIcon.getPaddingRight();
                            // The popup is raised to overlap the icon; a 96 px icon gives -96 * 4
                            // / 5 = -76 px after integer division.
                            popup.showAsDropDown(configIcon, offsetX, -configIcon.getHeight() * 4 / 5);
                            ChargingReportManager.getInstance().logEvent("ChargingReportView_Settings_Clicked", false, "ChargingStatus", chargingStatus);
                        }
                    });
                    startSlideAnimation();
                    // adShown is set only by the ad-loaded callback, and loadAd is called after
                    // this check.
                    if (adShown) {
                        slideAnimator.start();
                    }
                    loadAd();
                }
            }
        });
        // Close the report when the user presses the home key
        closeSystemDialogsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The filter registers only this action, and the reason extra separates the home
                // key from other dialog-closing events.
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra("reason");
                    // TextUtils.equals accepts a missing reason, which simply does not match.
                    if (TextUtils.equals("homekey", reason)) {
                        ChargingReportPlugActivity.this.finish();
                        ChargingReportPlugActivity.this.overridePendingTransition(0, 0);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeSystemDialogsReceiver, filter);

        ChargingReportManager.getInstance().logEvent("ChargingReportView_Show", false, "ChargingStatus", chargingStatus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, which happens whether or not the layout setup
        // ran.
        unregisterReceiver(closeSystemDialogsReceiver);
        if (turnOffPopup != null) {
            turnOffPopup.dismiss();
        }
        if (closeDialog != null) {
            closeDialog.dismiss();
        }
        if (adLoader != null) {
            adLoader.cancel();
        }
        for (NativeAd adItem : adList) {
            adItem.release();
        }
        adList.clear();
        // Reports the placement and whether an ad was actually shown.
        ChargingReportManager.getInstance().onReportClosed(ChargingReportManager.getInstance().getAdPlacement(), adShown);
    }
}
