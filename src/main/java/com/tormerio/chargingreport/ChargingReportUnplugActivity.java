/*
 * Shows a charging summary built from a ChargingReport passed as an intent extra: charging time,
 * percentage charged and current battery level, with close and settings controls and one native
 * ad. onCreate binds the views and registers a home-key receiver, then hands the rest to a
 * one-shot global layout listener, because the reveal height and the ad width depend on measured
 * sizes. That listener wires the turn-off popup, builds the reveal animator and then requests an
 * ad. When the ad arrives it is bound into adContainer and the animator grows animationLayout to
 * make room for it. onDestroy dismisses open windows, unregisters the receiver, cancels or
 * releases ads and reports whether an ad was shown.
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
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import net.vallara.ads.base.BaseAd;
import net.vallara.ads.base.ContainerView;
import net.vallara.ads.base.NativeAd;
import net.vallara.ads.nativead.NativeAdLoader;
import net.vallara.ads.nativead.NativeAdManager;
import net.vallara.common.utils.ErrorInfo;

public class ChargingReportUnplugActivity extends BaseActivity {
    /**
     * Pixel sizes are computed once when the class loads; together with half of animationLayout's
     * width they make up the extra height the reveal adds, so changing any of them changes how far
     * the layout grows.
     */
    private static final int smallGapPx = ChargingReportUtils.dpToPx(26f);
    private static final int largeGapPx = ChargingReportUtils.dpToPx(64f);
    private static final int buttonGapPx = ChargingReportUtils.dpToPx(51f);

    private View rootView;
    private View animationLayout;
    private View mainLayout;
    private ImageView titleIcon;
    private ImageView configIcon;
    private ImageView closeIcon;
    private TextView chargingTimeText;
    private TextView batteryChargedText;
    private ViewGroup adContainer;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver homeKeyReceiver;
    /**
     * Built after the first layout by startRevealAnimation and started only once an ad is bound;
     * it stays null until then, which the ad callback checks before starting it.
     */
    private ValueAnimator revealAnimator;
    /**
     * Created on first use and reused; either button sets it back to null, so the next call builds
     * a fresh dialog.
     */
    private Dialog closeDialog;
    private ChargingReportPopup turnOffPopup;
    /**
     * Set true once an ad view is filled, then passed to onReportClosed in onDestroy.
     */
    private boolean adShown;
    /**
     * Non-null only while a load is in flight; loadAd does nothing while it is set, and both load
     * callbacks clear it, so at most one request runs at a time.
     */
    private NativeAdLoader adLoader;
    /**
     * Keeps every delivered ad so onDestroy can release them, including any beyond the first,
     * which are never shown.
     */
    private List<NativeAd> loadedAds = new ArrayList<>();

    /**
     * Asks the user to confirm turning the report off. Title and message are wrapped in spans that
     * color them black at alpha 0xdf and 0x8a. The dialog is built once and kept in closeDialog,
     * so repeated calls show the same instance until a button clears the field.
     */
    private void showCloseDialog() {
        if (closeDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CloseDialogTheme);
            String str = getString(R.string.acb_charging_report_close_dialog_title);
            SpannableString spannableStr = new SpannableString(str);
            spannableStr.setSpan(new ForegroundColorSpan(0xdf000000), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setTitle(spannableStr);
            str = getString(R.string.acb_charging_report_close_dialog_content);
            spannableStr = new SpannableString(str);
            spannableStr.setSpan(new ForegroundColorSpan(0x8a000000), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setMessage(spannableStr);
            // Not now: only dismisses and forgets the dialog; the report stays enabled and the
            // activity stays open.
            builder.setPositiveButton(getString(R.string.acb_charging_report_close_dialog_positive_action), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (closeDialog != null) {
                        closeDialog.dismiss();
                        closeDialog = null;
                        ChargingReportManager.getInstance().logEvent("ChargingReportView_Settings_Dismiss_Alert_NotNow_Clicked", false);
                    }
                }
            });
            builder.setNegativeButton(getString(R.string.acb_charging_report_close_dialog_negative_action), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The report is disabled even if closeDialog is already null; only the
                    // logging, saving the setting as 0 and finishing depend on the field still
                    // being set.
                    ChargingSettings.setReportEnabled(false);
                    if (closeDialog != null) {
                        ChargingReportManager.getInstance().logEvent("ChargingReportView_Settings_Dismiss_Alert_TurnOff_Clicked", false);
                        ChargingReportUtils.saveSetting(ChargingReportManager.getInstance().getSettingKey(), 0);
                        closeDialog.dismiss();
                        closeDialog = null;
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
            });
            closeDialog = builder.create();
            // Button views exist only once the dialog is shown, so their text colors are set in
            // the show listener rather than on the builder.
            closeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(HSApplication.getContext(), R.color.charging_screen_alert_negative_action));
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(HSApplication.getContext(), R.color.charging_screen_alert_positive_action));
                }
            });
        }
        closeDialog.show();
    }

    /**
     * Builds the animator but does not start it. It starts from onAdReceived, so the space below
     * only opens once an ad is bound. It reads animationLayout's size, so it must run after
     * layout. For example, with a width of 1000 px and gaps totalling 300 px, the layout grows
     * from the main layout's height by 800 px.
     */
    private void startRevealAnimation() {
        int targetHeight = animationLayout.getWidth() / 2 + smallGapPx + largeGapPx + buttonGapPx;
        int initHeight = mainLayout.getHeight();
        int finalHeight = initHeight + targetHeight;
        // Starting from the main layout's current height matches the height onGlobalLayout already
        // gave animationLayout, so the first frame does not jump.
        revealAnimator = ValueAnimator.ofInt(initHeight, finalHeight);
        revealAnimator.setInterpolator(new DecelerateInterpolator());
        revealAnimator.setDuration(667);
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The ad container becomes visible only as the growth begins, so the ad never
                // appears before there is room for it.
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        revealAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame passes the animated height to setViewHeight for animationLayout; the
                // decelerate interpolator makes it grow quickly at first and then slow down over
                // the 667 ms.
                int curValue = (int) animation.getAnimatedValue();
                setViewHeight(animationLayout, curValue);
            }
        });
    }

    /**
     * Activates the manager's ad placement and requests one native ad. Only the first ad delivered
     * is bound: it gets a click listener that logs and closes the screen, it is filled into a
     * container view created with half of animationLayout's width, and that view replaces whatever
     * adContainer held.
     */
    private void loadAd() {
        if (adLoader == null) {
            NativeAdManager.getInstance().activate(ChargingReportManager.getInstance().getAdPlacement());
            adStatus = "ad Loading";
            adLoader = new NativeAdLoader(HSApplication.getContext(), ChargingReportManager.getInstance().getAdPlacement());
            adLoader.load(1, new NativeAdLoader.LoadListener() {
                @Override
                public void onAdsLoaded(NativeAdLoader adLoader, List<NativeAd> loadedAdList) {
                    ChargingReportUnplugActivity.this.adLoader = null;
                    // A null or empty list leaves the screen without an ad and the animator
                    // unstarted; adLoader is cleared first in both callbacks, so a later loadAd
                    // call is not blocked.
                    if (loadedAdList != null && !loadedAdList.isEmpty()) {
                        loadedAds.addAll(loadedAdList);
                        final ContainerView.AdContainer containerView = createAdView(adContainer, animationLayout.getWidth() / 2);
                        loadedAdList.get(0).setClickListener(new NativeAd.ClickListener() {
                            @Override
                            public void onAdClicked(BaseAd ad) {
                                ChargingReportManager.getInstance().logEvent("ChargingReportView_AD_Clicked", true, "Scene", sceneName);
                                ChargingReportUnplugActivity.this.finish();
                                ChargingReportUnplugActivity.this.overridePendingTransition(0, 0);
                            }
                        });
                        containerView.fillAd(loadedAdList.get(0));
                        adContainer.removeAllViews();
                        adContainer.addView(containerView);
                        adShown = true;
                        // The finishing check keeps the reveal from starting on a screen that is
                        // already closing, for example after the home key or the close icon.
                        if (revealAnimator != null && !isFinishing()) {
                            revealAnimator.start();
                        }
                        ChargingReportManager.getInstance().logEvent("ChargingReportView_AD_Show", true, "Scene", sceneName);
                    }
                }

                @Override
                public void onAdFinished(NativeAdLoader adLoader, ErrorInfo error) {
                    ChargingReportUnplugActivity.this.adLoader = null;
                    // Records the load outcome as text, with Success when no error is given.
                    adStatus = "Ad Finish: " + (error == null ? "Success" : error.toString());
                }
            });
        }
    }

    /**
     * Every finish, from any path, drops the exit transition here, so the screen disappears
     * without animation.
     */
    @Override
    public void finish() {
        super.finish();
        ChargingReportUnplugActivity.this.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Suppresses the enter animation so the screen appears at once.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        setContentView(R.layout.activity_charging_report_unplug);
        rootView = findViewById(R.id.charging_report_root_view);
        animationLayout = findViewById(R.id.charging_report_animation_layout);
        mainLayout = findViewById(R.id.charging_report_main_layout);
        titleIcon = (ImageView) findViewById(R.id.charging_report_title_icon);
        titleIcon.setImageResource(ChargingReportManager.getInstance().getTitleIconRes());
        ((TextView) findViewById(R.id.title)).setText(ChargingReportManager.getInstance().getTitle());
        configIcon = (ImageView) findViewById(R.id.charging_report_config_icon);
        closeIcon = (ImageView) findViewById(R.id.charging_report_close_icon);
        chargingTimeText = (TextView) findViewById(R.id.charging_report_charging_time_content);
        batteryChargedText = (TextView) findViewById(R.id.charging_report_battery_charged_content);
        adContainer = (ViewGroup) findViewById(R.id.charging_report_ad_container);
        ((TextView)findViewById(R.id.charging_report_unplug_battery)).setText(NumberFormat.getInstance().format(com.tormerio.libcharging.ChargingManager.getInstance().getBatteryLevel()));
        homeKeyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The system sends CLOSE_SYSTEM_DIALOGS with reason "homekey" when Home is
                // pressed; only that reason closes the screen, and other reasons are ignored.
                if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                    String reason = intent.getStringExtra("reason");
                    if (TextUtils.equals(reason, "homekey")) {
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(homeKeyReceiver, intentFilter);
        ChargingReport report = null;
        if (getIntent() != null) {
            report = getIntent().getParcelableExtra("EXTRA_KEY_CHARGING_REPORT");
        }
        // Without a report there is nothing to show, so the activity finishes at once and the
        // layout listener, animator and ad request are never set up.
        if (report == null) {
            finish();
        } else {
            chargingTimeText.setText(ChargingReportUtils.formatDuration(report.getChargingDuration()));
            // Negative percentages are shown as zero, for example -3 becomes "0%" while 42 becomes
            // "42%".
            batteryChargedText.setText((report.getChargingPercentage() > 0 ? report.getChargingPercentage() : 0) + "%");
            // Work that needs measured view sizes waits for the first global layout pass.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener((new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so it runs only once; below API 16 only
                    // the older method name exists.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    int mainHeight = mainLayout.getHeight();
                    // animationLayout starts at exactly the main layout's height, matching the
                    // animator's start value, so no ad space shows before the reveal.
                    setViewHeight(animationLayout, mainHeight);
                    final int alphaBeforeAnimation = 0x8a;
                    final int backgroundColor = Color.argb(alphaBeforeAnimation, 0x00, 0x00, 0x00);
                    rootView.setBackgroundColor(backgroundColor);
                    // If the screen is already finishing, for example because Home was pressed
                    // before layout, the controls, animator and ad request are skipped.
                    if (isFinishing()) {
                        return;
                    }
                    closeIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChargingReportManager.getInstance().logEvent("ChargingReportView_Close_Clicked", false);
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    });
                    // Inflated against the root for layout params but not attached; the popup
                    // hosts it.
                    final View turnOffView = getLayoutInflater().inflate(R.layout.charging_report_disable_popup_view, (ViewGroup) rootView, false);
                    final TextView turnOffText = (TextView) ChargingReportUtils.findView(turnOffView, R.id.tv_turn_off);
                    turnOffText.setText(getString(R.string.acb_charging_report_disable_charging));
                    // Measured without constraints because the text is not laid out until the
                    // popup shows, yet its width is needed to place the popup.
                    turnOffText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    final ChargingReportPopup popup = new ChargingReportPopup(ChargingReportUnplugActivity.this);
                    turnOffPopup = popup;
                    popup.setAnimationStyle(0);
                    popup.setContentView(turnOffView);
                    popup.setOnBackgroundClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popup.dismiss();
                        }
                    });
                    turnOffText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChargingReportManager.getInstance().logEvent("ChargingReportView_Settings_Dismiss_Clicked", false);
                            popup.dismiss();
                            // Either asks for confirmation or, when the manager says no dialog is
                            // needed, disables the report, saves the setting as 0 and closes at
                            // once.
                            if (ChargingReportManager.getInstance().shouldShowCloseDialog()) {
                                showCloseDialog();
                            } else {
                                ChargingSettings.setReportEnabled(false);
                                ChargingReportUtils.saveSetting(ChargingReportManager.getInstance().getSettingKey(), 0);
                                finish();
                                overridePendingTransition(0, 0);
                                ChargingReportManager.getInstance().logEvent("ChargeReport_Disabled", false, "Entrance", "Alert");
                            }
                        }
                    });
                    configIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // In left-to-right layouts, a 96 px icon with 12 px right padding and
                            // a 200 px text gives an x offset of 96 - 200 - 12 = -116; a 100 px
                            // tall icon gives a y offset of -80.
                            int configWidth = configIcon.getWidth();
                            int turnOffWidth = turnOffText.getMeasuredWidth();
                            // In right-to-left layouts the popup is aligned to the icon's left edge instead of its right edge
                            int xOffset = ChargingReportUtils.isRtl() ? configIcon.getPaddingLeft() / 2 : configWidth - turnOffWidth - configIcon.getPaddingRight();
                            popup.show(configIcon, xOffset, -configIcon.getHeight() * 4 / 5);
                            ChargingReportManager.getInstance().logEvent("ChargingReportView_Settings_Clicked", false);
                        }
                    });
                    // The animator is built before the ad request so that the load callback finds
                    // it ready to start.
                    startRevealAnimation();
                    if (adShown) {
                        revealAnimator.start();
                    }
                    loadAd();
                }
            }));
            ChargingReportManager.getInstance().logEvent("ChargingReportView_Show", false);
        }
    }

    /**
     * Dismissing the dialog and the popup here keeps their windows from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (closeDialog != null) {
            closeDialog.dismiss();
        }
        if (turnOffPopup != null) {
            turnOffPopup.dismiss();
        }
        // Any exception from unregistering is swallowed so the ad cleanup and the closed report
        // below still run.
        try {
            unregisterReceiver(homeKeyReceiver);
        } catch (Exception e) {
            // ignore
        }
        // Cancels a request still in flight; ads already delivered are released and the list is
        // cleared.
        if (adLoader != null) {
            adLoader.cancel();
        }
        for (NativeAd ad : loadedAds) {
            ad.release();
        }
        loadedAds.clear();
        // Tells the manager which placement this screen used and whether an ad was shown.
        ChargingReportManager.getInstance().onReportClosed(ChargingReportManager.getInstance().getAdPlacement(), adShown);
    }
}
