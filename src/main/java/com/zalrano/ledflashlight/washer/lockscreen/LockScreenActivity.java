/*
 * Runs a lock screen built on a ViewPager with two or three pages: page 0 unlocks, page 1 is the
 * main page with clock, date, memory-boost ball, flashlight toggle and an express ad, and page 2
 * is an optional notification page. onCreate reads config flags and guide state, builds the main
 * page, registers global-center observers, a battery receiver and the pager, and onResume
 * refreshes flashlight, ad and banner state. onPause and onStop turn the flashlight off unless it
 * was already on at resume, and log how long each page stayed visible. One Handler drives the
 * clock check, the repeating scroll hint and the memory count animations, while flags such as
 * bannerShown, stayStartTime and pendingAdShow are shared by lifecycle callbacks, global events
 * and click handlers.
 */
package com.zalrano.ledflashlight.washer.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tormerio.app.alerts.Alerts;
import com.tormerio.app.analytics.AnalyticsFacade;
import com.tormerio.app.framework.activity.HSActivity;
import com.tormerio.app.analytics.Analytics;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.commons.notificationcenter.NotificationObserver;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.commons.utils.Logger;
import com.zalrano.ledflashlight.washer.R;
import com.zalrano.ledflashlight.washer.b.NotificationGuideUtils;
import com.zalrano.ledflashlight.washer.boost.BoostActivity;
import com.zalrano.ledflashlight.washer.boost.MemoryBoostManager;
import com.zalrano.ledflashlight.washer.boost.MemoryInfo;
import com.zalrano.ledflashlight.washer.util.DisplayUtils;
import com.zalrano.ledflashlight.washer.util.FeatureSwitch;
import com.zalrano.ledflashlight.washer.util.CallReminderSettings;
import com.zalrano.ledflashlight.washer.lockscreen.view.BallAnimationView;
import com.zalrano.ledflashlight.washer.lockscreen.view.FloatingWindow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LockScreenActivity extends HSActivity implements NotificationObserver, MemoryBoostManager.MemoryBoostListener {

  //Flashlight related
  private ImageView flashlightButton;
  private ImageView flashlightIcon;
  private TextView flashlightStateText;

  //Boost related
  private BallAnimationView boostBall;

  /**
   * Total RAM in megabytes, computed once when the instance is created by dividing the byte count
   * by 1024 twice. It turns a percentage into the "MB" label, e.g. 60% of 3900 MB gives 60 * 3900
   * / 100 = 2340MB.
   */
  private long totalRamMb = MemoryInfo.getInstance().getTotalRamBytes() / 1024 / 1024;

  private View boostContainer;
  private TextView memoryText;
  private TextView memoryDetailsText;

  private View lockscreenGuideLayout;
  private View notificationGuideLayout;
  private View notificationPageView;
  private View guideItemButton;
  private FloatingWindow notificationGuideWindow;
  private NotificationPageController notificationController;
  private ViewPager viewPager;
  private View unlockPageView;
  /**
   * RAM percent captured when the boost button is clicked. The black-hole end event counts down
   * from here to postBoostMemory.
   */
  private int preBoostMemory;
  private int postBoostMemory;

  public SurfaceView surfaceView;

  /**
   * Current RAM usage percent. It is read in onCreate before initMainPage, because the count-up
   * animation built there loops up to this value.
   */
  private int memoryPercent;
  /**
   * Start of the current stay-time measurement in milliseconds. 0 means no measurement is running,
   * and both onResume and the screen-on event restart it only in that case.
   */
  private long stayStartTime;
  private boolean adLoaded = false;
  private boolean adEnabled = true;
  /**
   * Set when an ad was requested but the ad manager was not ready. The screen-on event then loads
   * the ad and clears this flag.
   */
  private boolean pendingAdShow;

  private PhoneStateListener phoneStateListener;

  private boolean guideDone = false;
  /**
   * Set to 1 on resume once an ad has been shown, and reset to 0 after the main-page stay time is
   * logged.
   */
  private int adShowSeconds = 0;
  /**
   * Updated by batteryReceiver and reported as "isCharging" in the stay-time event.
   */
  private boolean charging = false;
  private boolean adClicked = false;
  /**
   * Config flag read in onCreate. It decides the page count (3 or 2), whether the notification
   * button is visible and whether banners are considered at all.
   */
  private boolean shouldShowNotificationPage = false;

  /**
   * Set to true in refreshContent when the flashlight is already on at resume. No shown code sets
   * it back to false, so once true the pause and stop handlers leave the light on for the rest of
   * this instance's life.
   */
  private boolean flashlightKeptOn = false;
  private SwipeCardController cardController;

  /**
   * Message 100 is a one-second tick that redraws the clock only when the minute changes. Message
   * 101 replays the scroll-up hint and reposts itself every 5 seconds. Removing pending 101
   * messages first keeps that chain to a single pending message. The same handler also runs the
   * delayed memory count runnables.
   */
  private Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 100:
          Calendar c = Calendar.getInstance();
          if (c.get(Calendar.MINUTE) != lastMinute) {
            lastMinute = c.get(Calendar.MINUTE);
            updateClock(c);
          }
          messageHandler.sendEmptyMessageDelayed(100, 1000);
          break;
        case 101:
          scrollHintShowAnimator.start();
          messageHandler.removeMessages(101);
          messageHandler.sendEmptyMessageDelayed(101, 5000);
          break;
      }
    }
  };
  /**
   * Minute last drawn by updateClock, so the one-second tick can skip redraws within the same
   * minute.
   */
  private int lastMinute;
  private ViewGroup rootView;
  private ViewGroup bottomLayer;
  private TextView hourText;
  private TextView minuteText;
  private TextView weekText;
  private TextView monthText;
  private TextView dayText;

  private TextView rightWeekText;
  private TextView rightMonthText;
  private TextView rightDayText;
  private PopupWindow popupWindow;
  private boolean pagerFaded;
  private Dialog alertDialog;
  private View settingsButton;
  private View notificationButton;
  /**
   * Translucent black layer drawn over the wallpaper. The pager scroll listener changes its alpha.
   */
  private Drawable dimDrawable;
  private View lockScreenContainer;
  private FrameLayout adContainer;
  private net.vallara.ads.expressad.ExpressAdView adView;
  private ImageView wallpaperView;
  private AnimatorSet scrollHintShowAnimator;
  private AnimatorSet scrollHintHideAnimator;
  private ValueAnimator bannerAnimator;
  private TelephonyManager telephonyManager;

  private void reportStayTime(int curState, boolean startTime) {
    // Elapsed seconds rounded to the nearest second by adding 500 ms before dividing, e.g. 1499 ms
    // gives 1 and 1500 ms gives 2.
    long stayTimeSecond = (System.currentTimeMillis() - stayStartTime + 500) / 1000;
    // Page 1, the main page, logs the lock screen stay event. Any other page logs the
    // notification-page event, but only when that page is enabled. Both need a running measurement
    // (start time not 0) and at least one rounded second.
    if (curState == 1) {
      if ((stayTimeSecond != 0) && (stayStartTime != 0)) {
        AnalyticsFacade.logEventValues("LockScreen_stay_time",
            "stayTime", String.valueOf(stayTimeSecond),
            "showAdTime", String.valueOf(adShowSeconds),
            "isCharging", charging ? "YES" : "NO",
            "isClickAD", adClicked ? "YES" : "NO");
        adShowSeconds = 0;
      }
    } else {
      if (NotificationGuideUtils.isNotificationPageEnabled(this) && (stayTimeSecond != 0) && (stayStartTime != 0)) {
        boolean shownAds = (notificationController != null && notificationController.hasShownAd());
        AnalyticsFacade.logEventValues("NotificationPage_Viewed", "stayTime", String.valueOf(stayTimeSecond), "shownAds", shownAds ? "yes" : "no");
      }
    }

    // true restarts timing for the newly selected page. false stops it, so the next resume or
    // screen-on event starts a fresh measurement.
    if (startTime) {
      stayStartTime = System.currentTimeMillis();
    } else {
      stayStartTime = 0;
    }
  }

  /**
   * Listeners are removed before cancel so that cancelling does not fire end or cancel callbacks.
   */
  private void cancelAnimator(Animator animator) {
    if (animator != null) {
      animator.removeAllListeners();
      animator.cancel();
    }
  }

  private void loadExpressAd(Context context) {
    // Creates the ad view only once and only while the container exists. releaseAd nulls the
    // container, so no ad is created after release.
    if (adView == null && adContainer != null) {
      adView = new net.vallara.ads.expressad.ExpressAdView(context, "Fuse");
      adView.setExpressAdViewListener(new net.vallara.ads.expressad.ExpressAdView.ExpressAdViewListener() {
        @Override
        public void onAdShown(net.vallara.ads.expressad.ExpressAdView expressAdView) {
          adLoaded = true;
        }

        @Override
        public void onAdClicked(net.vallara.ads.expressad.ExpressAdView expressAdView) {
          adClicked = true;
          // onAdClicked marks adClicked and closes the lock screen with unlock.
          dismissLockScreen(true);
        }
      });
      adContainer.addView(adView);
      adView.setAutoSwitchAd(true);
      adView.prepareAd(null);
    }
  }

  /**
   * Builds the settings popup lazily and shows it below the given view, shifted 30 px left and 20
   * px up. The dismiss listener clears the field, so the next call builds a fresh popup.
   */
  private void showPopupWindow(Context context, View v) {
    Logger.info("lockScreen ", "showPopupWindow");
    if (popupWindow == null) {
      View contentView = LayoutInflater.from(context).inflate(R.layout.lock_screen_popup_window, null);
      final TextView txtClose = (TextView) contentView.findViewById(R.id.txt_close_charging_boost);
      txtClose.setText(R.string.lock_screen_close_charging_boost);
      txtClose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Clicks are ignored while DisplayUtils.isGuardActive() returns true. Otherwise the
          // popup closes before the disable dialog opens.
          if (!DisplayUtils.isGuardActive()) {
            if (popupWindow != null) {
              popupWindow.dismiss();
              popupWindow = null;
            }
            AnalyticsFacade.logEventValues("LockScreen_settings_disable_clicked");
            showDisableDialog();
          }
        }
      });
      popupWindow = new PopupWindow(contentView);
      popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
      popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      popupWindow.setFocusable(true);
      popupWindow.setOutsideTouchable(true);
      // A background drawable, even an empty one, lets outside touches dismiss a PopupWindow on
      // older platform versions.
      popupWindow.setBackgroundDrawable(new BitmapDrawable());
      popupWindow.update();
      popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override public void onDismiss() {
          Logger.warn("popupWindow", "onDismiss showPopupWindow");
          txtClose.setOnClickListener(null);
          popupWindow = null;
        }
      });
    }
    popupWindow.showAsDropDown(v, -30, -20);
  }

  private void setWallpaperLayer(Drawable wallpaperDrawable) {
    Drawable[] layers = new Drawable[2];
    layers[0] = wallpaperDrawable;
    layers[1] = dimDrawable;
    LayerDrawable layerDrawable = new LayerDrawable(layers);
    wallpaperView.setImageDrawable(layerDrawable);
  }

  private void showNotificationBanner(String notificationSize) {
    if (!shouldShowNotificationPage) {
      return;
    }

    if (!guideDone) {
      return;
    }

    if (!ConfigReader.getBoolean(false, "Application", "Notification", "ShowLockScreenPageAlert")) {
      return;
    }

    //show heads-up type notification
    TextView text = (TextView) notificationGuideLayout.findViewById(R.id.guide_item_badge);
    text.setText(notificationSize);

    TextView notificationTitle = (TextView) notificationGuideLayout.findViewById(R.id.guide_item_title);
    TextView notificationContent = (TextView) notificationGuideLayout.findViewById(R.id.guide_item_content);
    if (TextUtils.equals(notificationSize, "N")) {
      notificationTitle.setText(R.string.lock_screen_notification_title);
      notificationContent.setVisibility(View.VISIBLE);
      guideItemButton.setVisibility(View.VISIBLE);
      bannerHeight = DisplayUtils.dp(80);
    } else {
      // The localized template receives the count string, e.g. "3".
      notificationTitle.setText(String.format(getString(R.string.lock_screen_notification_new_message), notificationSize));
      notificationContent.setVisibility(View.GONE);
      guideItemButton.setVisibility(View.GONE);
      bannerHeight = DisplayUtils.dp(54);
    }

    // The slide-in runs only once per showing. bannerShown stays true until hideNotificationBanner
    // or hideGuideLockScreen clears it, so repeated refreshes update the text without animating
    // again.
    if (bannerHeight != 0 && !bannerShown) {
      bannerShown = true;

      if (NotificationGuideUtils.isNotificationPageEnabled(this)) {
        AnalyticsFacade.logEventValues("LockScreen_Message_Banner_Shown");
      } else {
        AnalyticsFacade.logEventValues("LockScreen_Notification_Guide_Alert_Viewed");
      }

      final View bottomDateLayout = rootView.findViewById(R.id.lock_screen_bottom_date_layout);
      final View rightDateLayout = rootView.findViewById(R.id.lock_screen_right_date_layout);
      notificationGuideLayout.setVisibility(View.VISIBLE);
      // One 0-to-1 animation drives several views together. At 0.5 the banner is half its height
      // and half opaque, the bottom date row is half of dateHeight, and the time container is
      // scaled to 0.9.
      final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
      valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          final float value = (float) animation.getAnimatedValue();
          ViewGroup.LayoutParams layoutParams = notificationGuideLayout.getLayoutParams();
          layoutParams.height = (int) (bannerHeight * value);
          notificationGuideLayout.setLayoutParams(layoutParams);

          notificationGuideLayout.setAlpha(value);

          layoutParams = bottomDateLayout.getLayoutParams();
          layoutParams.height = (int) (dateHeight * (1 - value));
          bottomDateLayout.setLayoutParams(layoutParams);

          rightDateLayout.setAlpha(value);

          View actionContainer = rootView.findViewById(R.id.lock_screen_time_container);
          actionContainer.setScaleX(1 - 0.2f * value);
          actionContainer.setScaleY(1 - 0.2f * value);

          actionContainer = rootView.findViewById(R.id.lock_screen_action_layout);
          actionContainer.setPadding(0, (int) (actionPadding * (1 - value)), 0, 0);

          actionContainer = rootView.findViewById(R.id.lock_screen_content_scroll);
          // The multiplier is zero at every animated value, so the scroll content's top padding is
          // set to 0 for the whole animation and its bottom padding is kept.
          actionContainer.setPadding(0, (int) (contentPadding * (0 + (1 - value) * 0)), 0, actionContainer.getPaddingBottom());
        }
      });
      valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
          bottomDateLayout.setVisibility(View.VISIBLE);
          rightDateLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          // At the end the bottom date row is gone and only the right-hand date, faded in during
          // the animation, stays visible.
          bottomDateLayout.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
      });
      valueAnimator.start();
    }
  }

  /**
   * Redraws hour, minute and both date variants. The hour follows the system 12/24 setting: "24"
   * uses HH, and any other value, including null, uses hh, so 14:05 shows "02" and "05". Both the
   * bottom and the right-hand date rows are filled, so whichever one the banner state shows is
   * current.
   */
  private void updateClock(Calendar c) {
    lastMinute = c.get(Calendar.MINUTE);

    String timeFormat = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
    SimpleDateFormat sdf = new SimpleDateFormat();
    Date now = new Date();
    if ("24".equals(timeFormat)) {
      sdf.applyPattern("HH");
      hourText.setText(sdf.format(now));
    } else {
      sdf.applyPattern("hh");
      hourText.setText(sdf.format(now));
    }

    sdf.applyPattern("mm");
    minuteText.setText(sdf.format(now));

    dayText.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
    weekText.setText(c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
    monthText.setText(c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()));

    rightDayText.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
    rightWeekText.setText(c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
    rightMonthText.setText(c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()));
  }

  /**
   * Finishes first. When needUnlock is set, it then asks DismissKeyguardActivity to launch if
   * allowed.
   */
  private void dismissLockScreen(boolean needUnlock) {
    finish();
    if (needUnlock) {
      // unlock screen
      DismissKeyguardActivity.launchIfAllowed(this);
    }
  }

  /**
   * Full banner, date row, action padding and content padding sizes in pixels.
   * showNotificationBanner overwrites bannerHeight per mode, and hideNotificationBanner restores
   * the other three values directly.
   */
  private int bannerHeight = DisplayUtils.dp(80);
  private int dateHeight = DisplayUtils.dp(21);
  private int actionPadding = DisplayUtils.dp(15);
  private int contentPadding = DisplayUtils.dp(16);

  /**
   * Shared by the notification banner and the lock screen guide, each of which refuses to show
   * while the other has it set.
   */
  private boolean bannerShown = false;

  private void setDefaultWallpaper() {
    Drawable defaultWallpaperDrawable = getResources().getDrawable(R.drawable.wallpaper_originalblue);
    setWallpaperLayer(defaultWallpaperDrawable);
  }

  /**
   * Removes the view, drops the container reference and destroys the ad. Nothing runs when no ad
   * was ever created.
   */
  private void releaseAd() {
    if (adView != null) {
      adContainer.removeAllViews();
      adContainer = null;
      adView.destroy();
      adView = null;
    }
  }

  /**
   * Buckets the RAM percent into tens for analytics, e.g. 37 falls in 31..40 and logs "4". Values
   * of 0 or above 100 log nothing.
   */
  private void logBoostPercentage(int percentage){
    if (percentage >= 1 && percentage <= 10) {
      AnalyticsFacade.logEventValues("LockScreen_boost_clicked", "percentage", "1");
    }else if (percentage >= 11 && percentage <= 20){
      AnalyticsFacade.logEventValues("LockScreen_boost_clicked", "percentage", "2");
    }else if (percentage >= 21 && percentage <= 30){
      AnalyticsFacade.logEventValues("LockScreen_boost_clicked", "percentage", "3");
    } else if (percentage >= 31 && percentage <= 40) {
      AnalyticsFacade.logEventValues("LockScreen_boost_clicked", "percentage", "4");
    } else if (percentage >= 41 && percentage <= 50) {
      AnalyticsFacade.logEventValues("LockScreen_boost_clicked", "percentage", "5");
    } else if (percentage >= 51 && percentage <= 60) {
      AnalyticsFacade.logEventValues("LockScreen_boost_clicked", "percentage", "6");
    } else if (percentage >= 61 && percentage <= 70) {
      AnalyticsFacade.logEventValues("LockScreen_boost_clicked", "percentage", "7");
    } else if (percentage >= 71 && percentage <= 80) {
      AnalyticsFacade.logEventValues("LockScreen_boost_clicked", "percentage", "8");
    } else if (percentage >= 81 && percentage <= 90) {
      AnalyticsFacade.logEventValues("LockScreen_boost_clicked", "percentage", "9");
    } else if (percentage >= 91 && percentage <= 100) {
      AnalyticsFacade.logEventValues("LockScreen_boost_clicked", "percentage", "10");
    }
  }

  /*
   * Loads the ad right away if it is ready, otherwise defers loading until the screen turns on.
   */
  private void tryShowAd() {
    if (AdManager.getInstance().isAdReady()) {
      loadAdNow();
    } else {
      pendingAdShow = true;
    }

    // Any open settings popup is closed whenever an ad is attempted.
    if (popupWindow != null) {
      popupWindow.dismiss();
    }
  }

  @SuppressLint("InflateParams")
  private void showNotificationGuide(final int pendingTarget) {
    if (notificationGuideWindow == null) {
      notificationGuideWindow = (FloatingWindow) LayoutInflater.from(getApplicationContext())
          .inflate(R.layout.layout_notification_guide, null);
      notificationGuideWindow.setOnTouchListener(new View.OnTouchListener() {

        @Override public boolean onTouch(View v, MotionEvent event) {
          dismissNotificationGuide();
          return true;
        }
      });
      notificationGuideWindow.setOnKeyListener(new View.OnKeyListener() {
        @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
          boolean result = false;
          if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == event.getAction()) {
            dismissNotificationGuide();
            result = true;
          }
          return result;
        }
      });
    }

    // The window needs focus to receive the back key through its key listener.
    notificationGuideWindow.setFocusableInTouchMode(true);
    notificationGuideWindow.requestFocus();
    notificationGuideWindow.show(1500, -1);
    NotificationGuideUtils.guideTarget = pendingTarget;
  }

  private void loadAdNow() {
    pendingAdShow = false;
    loadExpressAd(this);
  }

  // Refreshes flashlight state, ad and banners when the activity resumes
  private void refreshContent() {
    // Does nothing until the main page exists. It restarts the boost ball animation and syncs the
    // flashlight UI with the device state.
    int notificationSize = 0;
    Logger.info("Notification", "rootView == " + rootView);
    if (rootView != null) {
      boostBall.startAnimation();
      if (com.tormerio.flashlight.FlashlightDevice.getInstance().isOn()) {
        // A light that is already on when the screen resumes counts as kept on, so pause and stop
        // leave it on.
        flashlightKeptOn = true;
        showFlashlightOn();
      } else {
        showFlashlightOff();
      }
      rootView.setVisibility(View.VISIBLE);
      // An ad is requested on every resume until one has been shown.
      if (!adLoaded) {
        maybeLoadAd();
      }

      if (shouldShowNotificationPage) {
        // Without the notification page enabled, the guide form of the banner ("N") appears 3
        // seconds after resume while the guide is still due. Otherwise the banner is hidden.
        if (!NotificationGuideUtils.isNotificationPageEnabled(this)) {
          if (CallReminderSettings.shouldShowNotificationGuide()) {
            messageHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                showNotificationBanner("N");
              }
            }, 3000);
          } else {
            hideNotificationBanner();
          }
        } else {
          if (notificationController != null) {
            notificationSize = notificationController.getNotificationCount();
          }

          // With the page enabled, a positive count shows the count banner and zero hides it. A
          // click on the banner jumps to page 2.
          if (notificationSize > 0) {
            showNotificationBanner(String.valueOf(notificationSize));
          } else {
            hideNotificationBanner();
          }

          if (notificationController != null) {
            notificationController.onMainPageRefreshed();
          }

          notificationGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              viewPager.setCurrentItem(2);
              AnalyticsFacade.logEventValues("LockScreen_Message_Banner_Clicked");
            }
          });
        }
      }

      // Shows the lock screen guide while neither the cached flag nor the stored setting marks it
      // done.
      if (!guideDone && !CallReminderSettings.isLockScreenGuideDone()) {
        showGuideLockScreen();
      }
    }
  }

  /**
   * Builds the dialog once and reuses it until either button clears the field. Each button's
   * handler checks the field for null, so a second click after dismissal does nothing.
   */
  private void showDisableDialog() {
    if (alertDialog == null) {
      alertDialog = new Dialog(this, R.style.dialog);
      alertDialog.setContentView(R.layout.lock_screen_alert);
      // Handlers are bound by view id. alert_close_forever ("Only this time") logs "onlythistime"
      // and calls setGuideShown(false), while alert_close_once ("Yes, turn it off") turns the saver
      // off. Both then finish the activity.
      View onlyCloseThisTimeButton = alertDialog.findViewById(R.id.alert_close_forever);
      View alwaysCloseButton = alertDialog.findViewById(R.id.alert_close_once);

      onlyCloseThisTimeButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (alertDialog != null) {
            AnalyticsFacade.logEventValues("LockScreen_settings_disable_alert_onlythistime_clicked");
            CallReminderSettings.setGuideShown(false);
            alertDialog.dismiss();
            alertDialog = null;
            finish();
          }
        }
      });

      alwaysCloseButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (alertDialog != null) {
            AnalyticsFacade.logEventValues("LockScreen_settings_disable_alert_yes_clicked");
            // Turns the lock screen off in settings before finishing this activity.
            CallReminderSettings.setLockScreenEnabled(false);
            alertDialog.dismiss();
            alertDialog = null;
            finish();
          }
        }
      });
    }

    alertDialog.show();
  }

  /**
   * Cancels the scroll-hint and banner animators without callbacks, and drops the references.
   */
  private void releaseAnimators() {
    cancelAnimator(scrollHintShowAnimator);
    cancelAnimator(scrollHintHideAnimator);
    cancelAnimator(bannerAnimator);

    scrollHintShowAnimator = null;
    scrollHintHideAnimator = null;
    bannerAnimator = null;
  }

  private void showFlashlightOn() {
    flashlightStateText.setText(R.string.light_on);
    flashlightButton.setBackgroundResource(
        R.drawable.flashlight_type3_circle_bg);
    flashlightIcon.setImageResource(R.drawable.flashlight_white_on);
  }

  private void showFlashlightOff() {
    flashlightStateText.setText(R.string.light_off);
    flashlightButton.setBackgroundResource(R.drawable.flashlight_ring_bg);
    flashlightIcon.setImageResource(R.drawable.flashlight_yellow_off);
  }

  /**
   * An ad is attempted only when ads are enabled by feature switch and the lock screen guide is
   * done.
   */
  private void maybeLoadAd() {
    if (!adEnabled) {
      return;
    }

    if (!guideDone) {
      return;
    }

    Logger.warn("LockScreen", "Ad loading......");
    tryShowAd();
  }

  /**
   * Dismisses and removes the guide window, then clears the field so the next
   * showNotificationGuide inflates a new one.
   */
  private void dismissNotificationGuide() {
    if (notificationGuideWindow != null) {
      notificationGuideWindow.dismiss();
      notificationGuideWindow.remove();
      notificationGuideWindow = null;
    }
  }

  /**
   * The notification page controller can switch pager pages through the listener set here.
   */
  private void initNotificationPage() {
    notificationPageView = LayoutInflater.from(this).inflate(R.layout.lock_screen_notification_frame, null);
    notificationController = new NotificationPageController(this, notificationPageView);
    notificationController.setPageSelectListener(new PageSelectListener() {
      @Override
      public void onPageSelected(int page) {
        viewPager.setCurrentItem(page);
      }
    });
  }

  private void initUnlockPage() {
    unlockPageView = LayoutInflater.from(this).inflate(R.layout.lock_screen_unlock_frame, null);
  }

  // Inflates the main lock screen page
  private void initMainPage() {
    // Picks layouts by screen size in dp, e.g. 1080x1920 px at density 3 is 360x640 dp. That
    // counts as low resolution (width under 601) and high resolution (height over 400) at once.
    // The main frame then uses the low-resolution layout and the time container the high one, and
    // the action layout checks high resolution first.
    boolean lowResolution = false;
    boolean highResolution = false;

    int screenWidth = DisplayUtils.getScreenWidth(this);
    int screenHeight = DisplayUtils.getScreenHeight(this);

    float screenWidthDp = screenWidth / DisplayUtils.getDensity();
    float screenHeightDp = screenHeight / DisplayUtils.getDensity();

    if (screenWidthDp < 601) {
      lowResolution = true;
    }

    if (screenHeightDp > 400) {
      highResolution = true;
    }

    int resourceId = lowResolution ? R.layout.lock_screen_main_frame_low_resolution : R.layout.lock_screen_main_frame;
    View mainView = LayoutInflater.from(this).inflate(resourceId, null);

    rootView = (ViewGroup) mainView.findViewById(R.id.lock_screen_root_view);

    ViewStub timeStub = (ViewStub) mainView.findViewById(R.id.time_type1);
    resourceId = highResolution ? R.layout.lock_screen_time_container_high_resolution : R.layout.lock_screen_time_container;
    timeStub.setLayoutResource(resourceId);
    timeStub.inflate();

    ViewStub actionStub = (ViewStub) mainView.findViewById(R.id.action_layout);
    if (highResolution) {
      actionStub.setLayoutResource(R.layout.lock_screen_action_layout_high_resolution);
    } else if (lowResolution) {
      actionStub.setLayoutResource(R.layout.lock_screen_action_layout_low_resolution);
    } else {
      actionStub.setLayoutResource(R.layout.lock_screen_action_layout);
    }
    actionStub.inflate();

    // These lookups depend on the two stubs having been inflated just above, since the text views
    // and buttons live in the inflated layouts.
    hourText = (TextView) mainView.findViewById(R.id.lock_screen_txt_current_hour);
    minuteText = (TextView) mainView.findViewById(R.id.lock_screen_txt_current_minute);
    TextView timeColonText = (TextView) mainView.findViewById(R.id.lock_screen_txt_time_colon);
    weekText = (TextView) mainView.findViewById(R.id.lock_screen_txt_week);
    monthText = (TextView) mainView.findViewById(R.id.lock_screen_txt_month);
    dayText = (TextView) mainView.findViewById(R.id.lock_screen_txt_day);
    TextView dateCommaText = (TextView) mainView.findViewById(R.id.lock_screen_txt_date_comma);


    rightWeekText = (TextView) mainView.findViewById(R.id.lock_screen_right_txt_week);
    rightMonthText = (TextView) mainView.findViewById(R.id.lock_screen_right_txt_month);
    rightDayText = (TextView) mainView.findViewById(R.id.lock_screen_right_txt_day);

    Typeface clockTypeface = Typeface.createFromAsset(getAssets(), "fonts/Akrobat-Regular.otf");
    timeColonText.setTypeface(clockTypeface);
    hourText.setTypeface(clockTypeface);
    minuteText.setTypeface(clockTypeface);

    Typeface datetypeFace = Typeface.createFromAsset(getAssets(), "fonts/Akrobat-Regular.otf");
    Typeface memoryFace = Typeface.createFromAsset(getAssets(), "fonts/Boost_txt_font.ttf");
    dateCommaText.setTypeface(datetypeFace);
    dayText.setTypeface(datetypeFace);
    monthText.setTypeface(datetypeFace);
    weekText.setTypeface(datetypeFace);

    rightDayText.setTypeface(datetypeFace);
    rightMonthText.setTypeface(datetypeFace);
    rightWeekText.setTypeface(datetypeFace);

    flashlightButton = (ImageView) mainView.findViewById(R.id.lock_screen_flashlight_btn);
    flashlightIcon = (ImageView) mainView.findViewById(R.id.lock_screen_flashlight_btn_icon);
    ViewGroup flashlightContainer = (ViewGroup) mainView.findViewById(R.id.lock_screen_flashlight_btn_container);
    flashlightStateText = (TextView) mainView.findViewById(R.id.lock_screen_flashlight_state_tv);

    boostBall = (BallAnimationView) mainView.findViewById(R.id.lock_screen_boost_btn);
    boostContainer = mainView.findViewById(R.id.lock_screen_boost_container);
    memoryText = (TextView) mainView.findViewById(R.id.lock_screen_ball_memory);
    memoryText.setTypeface(memoryFace);
    memoryText.setText("" + memoryPercent);
    memoryDetailsText = (TextView) mainView.findViewById(R.id.lock_screen_memory_details);
    // The memory details text exists only in some layouts, so every update checks it for null.
    if (memoryDetailsText != null) {
      memoryDetailsText.setText(memoryPercent * totalRamMb / 100 + "MB");
    }

    int memoryStartAnimationTime = 300;
    int memoryAnimationStep = 40;

    // Counts the percent label up from 0 to memoryPercent, one step per 40 ms after a 300 ms
    // delay. At 60% there are 61 runnables, the last at 300 + 60 * 40 = 2700 ms.
    for (int i = 0; i <= memoryPercent; i++) {
      final int currentMemory = i;
      messageHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          // memoryPercent can change before a runnable fires, so the value shown is capped at the
          // current percent.
          int memoryOnShow = Math.min(currentMemory, memoryPercent);
          memoryText.setText("" + memoryOnShow);
          if (memoryDetailsText != null) {
            memoryDetailsText.setText(memoryOnShow * totalRamMb / 100 + "MB");
          }
          //nofity boost ball
          boostBall.animateTo(memoryOnShow, 0, memoryPercent);
        }
      }, (currentMemory + 0) * memoryAnimationStep + memoryStartAnimationTime);
    }

    // Logs the bucket, plays the shrink animation, stores the pre-boost percent for the countdown,
    // and then launches BoostActivity.
    boostContainer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        int percentage = Integer.valueOf(memoryPercent).intValue();
        logBoostPercentage(percentage);

        playBoostAnimation();

        preBoostMemory = MemoryBoostManager.getInstance().getRamPercent();
        BoostActivity.launch(LockScreenActivity.this);
      }
    });

    Calendar c = Calendar.getInstance();
    lastMinute = c.get(Calendar.MINUTE);
    updateClock(c);

    settingsButton = mainView.findViewById(R.id.lock_screen_img_setting);
    settingsButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // As with the popup's close button, clicks do nothing while the guard check is active.
        if (!DisplayUtils.isGuardActive()) {
          AnalyticsFacade.logEventValues("LockScreen_settings_clicked");
          showPopupWindow(LockScreenActivity.this, settingsButton);
        }
      }
    });

    notificationButton = mainView.findViewById(R.id.lock_screen_img_notification);
    Logger.info("NotificationMgrTag", "use  shouldShowNotificationPage == " + shouldShowNotificationPage);
    if (shouldShowNotificationPage) {
      notificationButton.setVisibility(View.VISIBLE);

      notificationButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          AnalyticsFacade.logEventValues("LockScreen_Message_Icon_Clicked");
          // Page 2 is the notification page, which exists only when shouldShowNotificationPage is
          // true, the same condition that makes this button visible.
          viewPager.setCurrentItem(2);
        }
      });
    } else {
      notificationButton.setVisibility(View.GONE);
    }

    if (flashlightContainer != null) {
      flashlightContainer.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          toggleFlashlight();
        }
      });
    }

    adContainer = (FrameLayout) mainView.findViewById(R.id.lock_screen_ad_container);

    final ImageView imgUpScrollChange = (ImageView) mainView.findViewById(R.id.img_scroll_up_indicator);

    // The hint fades out and rises 65 dp over 800 ms, then drops back in from 10 dp below over 200
    // ms. Message 101 replays this sequence.
    ValueAnimator alphaOffAnimator = ObjectAnimator.ofInt(imgUpScrollChange, "alpha", 0xFF, 0x00);
    alphaOffAnimator.setDuration(800);
    ValueAnimator translationYOffAnimator = ObjectAnimator.ofFloat(imgUpScrollChange, "translationY", 0, -DisplayUtils.dp(65));
    translationYOffAnimator.setDuration(800);

    AnimatorSet translationHideAnimatorSet = new AnimatorSet();
    translationHideAnimatorSet.play(alphaOffAnimator).with(translationYOffAnimator);

    ValueAnimator alphaOnAnimator = ObjectAnimator.ofInt(imgUpScrollChange, "alpha", 0x00, 0xFF);
    alphaOnAnimator.setDuration(200);
    ValueAnimator translationYOnAnimator = ObjectAnimator.ofFloat(imgUpScrollChange, "translationY", DisplayUtils.dp(10), 0);
    translationYOnAnimator.setDuration(200);

    AnimatorSet translationShowAnimatorSet = new AnimatorSet();
    translationShowAnimatorSet.play(alphaOnAnimator).with(translationYOnAnimator);

    scrollHintShowAnimator = new AnimatorSet();
    scrollHintShowAnimator.play(translationHideAnimatorSet).before(translationShowAnimatorSet);

    // Starts the scroll hint after 3 seconds and the clock tick after 1 second.
    messageHandler.sendEmptyMessageDelayed(101, 3000);
    messageHandler.sendEmptyMessageDelayed(100, 1000);

    final ImageView leftBottomButton = (ImageView) mainView.findViewById(R.id.charging_screen_left_bottom_btn);
    final ImageView rightBottomButton = (ImageView) mainView.findViewById(R.id.charging_screen_right_bottom_btn);

    // Needs lockScreenContainer and bottomLayer, which onCreate looks up before calling this
    // method.
    cardController = new SwipeCardController((ViewGroup) lockScreenContainer, bottomLayer);

    final TouchSwipeListener leftListener = new TouchSwipeListener(0, cardController);
    leftBottomButton.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Swipe gestures from the bottom buttons are ignored while the flashlight is on. The touch
        // is consumed in either case.
        if (!com.tormerio.flashlight.FlashlightDevice.getInstance().isOn()) {
          leftListener.onTouch(v, event);
        }
        return true;
      }
    });
    final TouchSwipeListener rightListener = new TouchSwipeListener(1, cardController);
    rightBottomButton.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (!com.tormerio.flashlight.FlashlightDevice.getInstance().isOn()) {
          rightListener.onTouch(v, event);
        }
        return true;
      }
    });

    lockscreenGuideLayout = mainView.findViewById(R.id.lock_screen_lockscreen_guide_layout);
    notificationGuideLayout = mainView.findViewById(R.id.lock_screen_notification_guide_layout);
    guideItemButton = mainView.findViewById(R.id.guide_item_button);
    // Opens notification access settings with target 10, marks the guide as seen, and hides the
    // banner at once.
    guideItemButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AnalyticsFacade.logEventValues("LockScreen_Notification_Guide_Alert_Ok_clicked");

        openNotificationAccessSettings(10);
        //mark notification guide shown
        CallReminderSettings.markNotificationGuideSeen();
        hideNotificationBanner();
      }
    });

    // While the guide is pending, the settings button stays hidden until the guide's OK button is
    // pressed.
    if (!guideDone) {
      View button = mainView.findViewById(R.id.lockscreen_guide_item_button);
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          CallReminderSettings.setGuideShown(true);
          hideGuideLockScreen();
          settingsButton.setVisibility(View.VISIBLE);
          AnalyticsFacade.logEventValues("OutsideAppGuide_LockScreen_GuideLockScreen_Alert_OK_Clicked");
        }
      });

      settingsButton.setVisibility(View.GONE);
    }
  }

  /**
   * Shrinks the boost button to nothing with an overshooting start and fades the pager out.
   * pagerFaded lets onResume fade it back in after the boost screen returns.
   */
  private void playBoostAnimation() {
    ObjectAnimator
        boostContainerAnimator =
        ObjectAnimator.ofPropertyValuesHolder(boostContainer,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0));
    boostContainerAnimator.setInterpolator(new AnticipateInterpolator(2));
    boostContainerAnimator.setDuration(400);
    boostContainerAnimator.start();

    viewPager.animate().setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator())
        .alpha(0).start();

    pagerFaded = true;
  }

  private void restorePagerAlpha() {
    // Cancels any running fade-out first so the fade-in is not overridden.
    viewPager.animate().cancel();
    viewPager.animate().setDuration(400).setInterpolator(new AccelerateDecelerateInterpolator())
        .alpha(1).start();
    pagerFaded = false;
  }

  /**
   * The device's current state decides whether this click turns the light on or off, so the UI
   * follows the actual light.
   */
  private void toggleFlashlight() {
    if (com.tormerio.flashlight.FlashlightDevice.getInstance().isOn()) {
      AnalyticsFacade.logEventValues("LockScreen_flashlight_clicked", "action", "close");

      com.tormerio.flashlight.FlashlightDevice.getInstance().turnOff();
      showFlashlightOff();
    } else {
      AnalyticsFacade.logEventValues("LockScreen_flashlight_clicked", "action", "open");
      com.tormerio.flashlight.FlashlightDevice.getInstance().turnOn();
      showFlashlightOn();
    }
  }

  /**
   * Restores the banner-free layout instantly with no animation: full date row and paddings,
   * unscaled time, and right-hand date hidden. Clearing bannerShown lets the next banner or guide
   * show and animate.
   */
  private void hideNotificationBanner() {
    final View bottomDateLayout = rootView.findViewById(R.id.lock_screen_bottom_date_layout);
    final View rightDateLayout = rootView.findViewById(R.id.lock_screen_right_date_layout);
    bottomDateLayout.setVisibility(View.VISIBLE);
    ViewGroup.LayoutParams layoutParams = bottomDateLayout.getLayoutParams();
    layoutParams.height = dateHeight;
    bottomDateLayout.setLayoutParams(layoutParams);

    View actionContainer = rootView.findViewById(R.id.lock_screen_action_layout);
    actionContainer.setPadding(0, actionPadding, 0, 0);

    actionContainer = rootView.findViewById(R.id.lock_screen_content_scroll);
    actionContainer.setPadding(0, contentPadding, 0, actionContainer.getPaddingBottom());

    actionContainer = rootView.findViewById(R.id.lock_screen_time_container);
    actionContainer.setScaleX(1);
    actionContainer.setScaleY(1);

    rightDateLayout.setVisibility(View.GONE);

    notificationGuideLayout.setVisibility(View.GONE);

    bannerShown = false;
  }

  /**
   * Shows the lock screen guide.
   */
  private void showGuideLockScreen() {
    // Skips showing while the guide is done or a banner already holds the shared flag.
    if (guideDone || bannerShown) {
      return;
    }

    bannerShown = true;
    AnalyticsFacade.logEventValues("OutsideAppGuide_LockScreen_GuideLockScreen_Alert_Shown");
    lockscreenGuideLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Hides the lock screen guide.
   */
  private void hideGuideLockScreen() {
    lockscreenGuideLayout.setVisibility(View.GONE);

    bannerShown = false;
  }

  @Override
  public void updateMemory(int memory) {
    memoryPercent = memory;
    memoryText.setText("" + memoryPercent);
    if (memoryDetailsText != null) {
      memoryDetailsText.setText(memoryPercent * totalRamMb / 100 + "MB");
    }
    boostBall.setValue(memoryPercent);
  }

  @Override
  public void onBoostStep(int memory) {

  }

  @Override
  public void onReceive(String eventId, DataBundle event) {
    switch (eventId) {
      case "EVENT_BLACK_HOLE_ANIMATION_END":
        // Boost finished: grow the boost button back, read the new RAM percent and count the label
        // down. From 70 to 50 there are 21 runnables, the last at 300 + 20 * 40 = 1100 ms. The
        // ball's value is set to the final percent right away, before those runnables run.
        ObjectAnimator
            boostContainerAnimator =
            ObjectAnimator.ofPropertyValuesHolder(boostContainer,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1));
        boostContainerAnimator.setDuration(300);
        boostContainerAnimator.start();

        postBoostMemory = MemoryBoostManager.getInstance().getRamPercent();

        int time = 300;
        int memoryPeriod = 40;
        for (int i = preBoostMemory; i >= postBoostMemory; i--) {
          final int step = i;

          messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              memoryText.setText("" + step);
              if (memoryDetailsText != null) {
                memoryDetailsText.setText(step * totalRamMb / 100 + "MB");
              }
              boostBall.animateTo(step, preBoostMemory, postBoostMemory);
            }
          }, (preBoostMemory - i) * memoryPeriod + time);
        }

        //Put the latest memory percent in boost ball.
        boostBall.setValue(postBoostMemory);
        if (memoryDetailsText != null) {
          memoryDetailsText.setText(postBoostMemory * totalRamMb / 100 + "MB");
        }
        Logger.info("MemoryBoost", "boost before ram is " + preBoostMemory + " and after ram is " + postBoostMemory);
        break;

      case "NOTIFICATION_REFRESHED":
        // Shows the count banner for a positive count and hides it for zero, matching the refresh
        // on resume.
        int size = 0;
        if (null != notificationController) {
          size = notificationController.getNotificationCount();
        }
        Logger.info("NotificationMgrTag", "NOTIFICATION_REFRESHED size == " + size);
        if (size > 0) {
          showNotificationBanner(String.valueOf(size));
        } else {
          hideNotificationBanner();
        }
        break;
      case "NOTIFICATION_SCREEN_ON":
        // Loads an ad deferred by tryShowAd, and re-logs a banner view when one is already visible
        // as the screen comes on.
        if (pendingAdShow) {
          loadAdNow();
        }

        if (notificationGuideLayout != null && bannerShown) {
          if (NotificationGuideUtils.isNotificationPageEnabled(this)) {
            AnalyticsFacade.logEventValues("LockScreen_Message_Banner_Shown");
          } else {
            AnalyticsFacade.logEventValues("LockScreen_Notification_Guide_Alert_Viewed");
          }
        }
        if (0 == stayStartTime) {
          stayStartTime = System.currentTimeMillis();
        }
        break;
      case "NOTIFICATION_SCREEN_OFF":
        // Logs stay time for the page on screen and stops timing until the screen comes back on.
        int nowState = viewPager.getCurrentItem();
        reportStayTime(nowState, false);
        break;
      case "event_finish_self":
        finish();
        break;
    }
  }

  public boolean isNotificationPageShown() {
    return (viewPager != null && viewPager.getCurrentItem() == 2);
  }

  /**
   * Below API 18 it opens accessibility settings, otherwise the notification listener settings. It
   * then shows the guide overlay. Moving the pager to page 0 from another page runs the page-0
   * branch of the change listener, which finishes this activity and asks for unlock.
   */
  public void openNotificationAccessSettings(int pendingTarget) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivityForResult(intent, 1000);
    } else {
      Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivityForResult(intent, 2000);
    }
    Logger.debug("GO GRANT == TRUE");

    showNotificationGuide(pendingTarget);
    viewPager.setCurrentItem(0);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (rootView != null) {
      // Ensure you call it only once :
      ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

          // 将Layout的监听移除
          if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          } else {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          }

        }
      };
      rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }
    Logger.info("Notification", "gh == " + bannerHeight + "  bh == " + dateHeight + "  rootView == " + rootView);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    dismissLockScreen(true);
  }

  /**
   * The no-title feature must be requested before setContentView. memoryPercent,
   * lockScreenContainer and bottomLayer are set before initMainPage because it reads them.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    Logger.info("LockScreen", "onCreate");

    // Alerts.hold() runs before any view work.
    Alerts.hold();
    telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

    DisplayUtils.getScreenWidth(this);
    shouldShowNotificationPage = ConfigReader
        .getBoolean(false, "Application", "Notification",
            "ShowNotificationPage");

    adEnabled = FeatureSwitch.isAdEnabled();
    guideDone = CallReminderSettings.isLockScreenGuideDone();

    setContentView(R.layout.lock_screen_activity);

    memoryPercent = MemoryBoostManager.getInstance().getRamPercent();
    lockScreenContainer = findViewById(R.id.lock_screen_container);
    bottomLayer = (ViewGroup) findViewById(R.id.bottom_layer);
    initMainPage();

    MemoryBoostManager.getInstance().prepare();
    MemoryBoostManager.getInstance().addListener(this);


    messageHandler.sendEmptyMessageDelayed(101, 3000);
    messageHandler.sendEmptyMessageDelayed(100, 1000);

    // Each of these events arrives in onReceive. onDestroy removes the observer before it clears
    // the handler that those events use.
    HSGlobalNotificationCenter.addObserver("EVENT_BLACK_HOLE_ANIMATION_END", this);
    HSGlobalNotificationCenter.addObserver("NOTIFICATION_REFRESHED", this);
    HSGlobalNotificationCenter.addObserver("NOTIFICATION_SCREEN_ON", this);
    HSGlobalNotificationCenter.addObserver("NOTIFICATION_SCREEN_OFF", this);
    HSGlobalNotificationCenter.addObserver("event_finish_self", this);

    Analytics.logEvent("LockScreen_viewed");

    wallpaperView = (ImageView) findViewById(R.id.locker_wallpaper_view);
    final IntentFilter filter = new IntentFilter();
    // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current battery
    // state at once and sets charging early.
    filter.addAction(Intent.ACTION_BATTERY_CHANGED);
    registerReceiver(batteryReceiver, filter);

    viewPager = (ViewPager) findViewById(R.id.lock_screen_view_pager);
    // With a limit of 2 and a destroyItem that removes nothing, every page view stays attached
    // once created.
    viewPager.setOffscreenPageLimit(2);
    viewPager.setAdapter(new LockScreenPagerAdapter());

    // Starts on the main page. previousPage is set to match because the listener is attached only
    // afterwards.
    viewPager.setCurrentItem(1);
    previousPage = 1;

    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int arg0) {
        switch (arg0) {
          // Selecting page 0 means a swipe to unlock: it marks the guide seen if a banner was
          // showing, notifies the controller, then finishes with unlock.
          case 0:
            if (notificationGuideLayout != null && bannerShown) {
              CallReminderSettings.markNotificationGuideSeen();
              hideNotificationBanner();
            }
            if (notificationController != null) {
              notificationController.onUnlock();
            }
            dismissLockScreen(true);
            break;
          case 2:
            if (notificationController != null) {
              notificationController.onPageShown();
            }
            // Page 2 logs the guide alert when the page is not enabled and the alert flag is on.
            // Otherwise it marks the page guide as seen and hides the banner.
            if (!NotificationGuideUtils.isNotificationPageEnabled(LockScreenActivity.this) && ConfigReader
                .getBoolean(false, "Application", "Notification", "ShowNotificationPageAlert")) {
              AnalyticsFacade.logEventValues("NotificationPage_Guide_Alert_Viewed");
            } else {
              //mark notification guide shown
              CallReminderSettings.markNotificationPageGuideSeen();
              hideNotificationBanner();
            }
            break;
        }
        // Stay time is logged for the page being left and timing restarts for the new one.
        if (previousPage == 2) {
          reportStayTime(2, true);
        }

        if (previousPage == 1) {
          reportStayTime(1, true);
        }
        previousPage = arg0;
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
        // The dim layer's alpha follows the scroll from page 1 to page 2. At position 1 with
        // offset 0.5, alpha is (int)(255 * 0.5) = 127. It is 0 on the main page and 255 on page 2.
        // Scrolls between pages 0 and 1 report position 0 and leave it unchanged.
        if (arg0 >= 1) {
          //从第一项到第二项时wallpaperView设置透明度（渐隐效果）
          final int alpha = (int) (255 * Math.abs(1 - arg0 - arg1));
          dimDrawable.setAlpha(alpha);
        }
      }

      @Override
      public void onPageScrollStateChanged(int arg0) {
      }
    });

    // 0xB2 alpha is about 70% black. This layer must exist before setDefaultWallpaper, which
    // stacks it over the wallpaper.
    dimDrawable = new ColorDrawable(0xB2000000);
    setDefaultWallpaper();
  }

  @Override
  public void onDestroy() {
    Logger.info("LockScreen", "onDestroy");
    // Unregisters the battery receiver, stops the animators, and removes global observers before
    // clearing pending handler work and the ad.
    unregisterReceiver(batteryReceiver);
    releaseAnimators();
    HSGlobalNotificationCenter.removeObserver(this);
    if (alertDialog != null) {
      alertDialog.dismiss();
    }
    MemoryBoostManager.getInstance().removeListener(this);
    if (boostBall != null) {
      boostBall.removeAllViews();
      boostBall = null;
    }
    if (messageHandler != null) {
      // Passing null removes every pending tick, hint replay and count-step runnable.
      messageHandler.removeCallbacksAndMessages(null);
      messageHandler = null;
    }

    releaseAd();
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int id, KeyEvent event) {
    // Menu, Home and app-switch presses are consumed. Back moves from page 0 or page 2 to the main
    // page and is consumed on every page.
    switch (id) {
      case KeyEvent.KEYCODE_MENU:
      case KeyEvent.KEYCODE_HOME:
      case KeyEvent.KEYCODE_APP_SWITCH:
        return true;
      case KeyEvent.KEYCODE_BACK:
        if (previousPage == 0 || previousPage == 2) {
          viewPager.setCurrentItem(1);
        }
        return true;
    }
    return super.onKeyDown(id, event);
  }

  @Override
  public void onPause() {
    super.onPause();
    Logger.info("LockScreen", "onPause");

    // Turns the light off on pause unless it was on when the screen resumed.
    if (!flashlightKeptOn) {
      showFlashlightOff();
      com.tormerio.flashlight.FlashlightDevice.getInstance().turnOff();
    }

    boostBall.pause();
    int nowState = viewPager.getCurrentItem();
    // Logs stay time for the current page and stops timing, so onResume starts a new measurement.
    reportStayTime(nowState, false);
  }

  @Override
  protected void onResume() {
    super.onResume();
    Logger.info("LockScreen", "onResume");

    // Marks this visible period as having shown an ad, for the next stay-time log.
    if (adLoaded) {
      adShowSeconds = 1;
    }

    if (0 == stayStartTime) {
      stayStartTime = System.currentTimeMillis();
    }
    refreshContent();

    if (null != viewPager && pagerFaded) {
      restorePagerAlpha();
    }
    // Broadcasts a refresh request through the global notification center.
    HSGlobalNotificationCenter.sendNotification("NOTIFICATION_REFRESH_REQUEST");
  }

  @Override
  protected void onStart() {
    super.onStart();
    try {
      // Registers a call-state listener once per start. An incoming ring finishes the lock screen,
      // and a SecurityException from listen is only printed.
      if (telephonyManager != null && phoneStateListener == null) {
        phoneStateListener = new PhoneStateListener() {
          @Override public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
              case TelephonyManager.CALL_STATE_RINGING:
                LockScreenActivity.this.finish();
                break;
            }
          }
        };
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
      }
    } catch (SecurityException e) {
      e.printStackTrace();
    }
    if (notificationController != null) {
      notificationController.onStart();
    }
  }

  @Override
  protected void onStop() {
    if (!flashlightKeptOn) {
      com.tormerio.flashlight.FlashlightDevice.getInstance().turnOff();
      surfaceView = null;
    }
    // Returns to the main page while stopped, so the next start shows page 1.
    viewPager.setCurrentItem(1);
    super.onStop();
    try {
      // The call listener is removed on stop and cleared, so onStart can register a new one.
      if (telephonyManager != null && phoneStateListener != null) {
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        phoneStateListener = null;
      }
    } catch (SecurityException e) {
      e.printStackTrace();
    }
    if (notificationController != null) {
      notificationController.onStop();
    }
  }

  private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);

        // Unknown, discharging and not-charging count as not charging, while charging and full
        // count as charging. Any other status keeps the previous value.
        switch (status) {
          case BatteryManager.BATTERY_STATUS_UNKNOWN:
          case BatteryManager.BATTERY_STATUS_DISCHARGING:
          case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
            charging = false;
            break;
          case BatteryManager.BATTERY_STATUS_CHARGING:
          case BatteryManager.BATTERY_STATUS_FULL:
            charging = true;
            break;
        }
      }
    }
  };

  /**
   * Last selected page, used by the back key and by stay-time logging on page changes.
   */
  private int previousPage;

  /**
   * Supplies the unlock, main and notification pages by position and creates each view lazily on
   * first use. Page views are never removed, so the same instances are reused.
   */
  public class LockScreenPagerAdapter extends PagerAdapter {
    @Override
    public int getCount() {
      // Without the notification page only positions 0 and 1 exist.
      return shouldShowNotificationPage ? 3 : 2;
    }

    @Override
    public int getItemPosition(Object object) {
      // Maps each known page view back to its fixed position. -1 is
      // PagerAdapter.POSITION_UNCHANGED, the value used for any other object.
      if (rootView == object) {
        return 1;
      }

      if (unlockPageView == object) {
        return 0;
      }

      if (notificationPageView == object) {
        return 2;
      }

      return -1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      //do not remove views
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // Each page object is its own view, as instantiateItem returns the view it adds.
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      Logger.info("Notification", "instantiateItem position == " + position);
      View view = null;
      if (position == 0) {
        if (unlockPageView == null) {
          initUnlockPage();
        }
        container.addView(unlockPageView);
        view = unlockPageView;
      } else if (1 == position) {
        if (rootView == null) {
          initMainPage();
        }
        container.addView(rootView);
        view = rootView;
      } else if (2 == position) {
        if (notificationPageView == null) {
          initNotificationPage();
        }
        container.addView(notificationPageView);
        view = notificationPageView;
      }
      return view;
    }
  }

  public interface PageSelectListener {
    /**
     * Used by the notification page controller to ask the pager to show a given page.
     */
    void onPageSelected(int position);
  }
}
