/*
 * Decides whether to show a full-screen interstitial when the flashlight is turned off or the app
 * is exited. Each path needs its remote switch on and must pass daily and per-session caps, and
 * the exit path also needs a minimum interval. The caps read counters kept in default Preferences,
 * which are only increased in onAdDisplayed, so an ad that never displays does not count.
 * getFullScreenAd and requestFullScreenAd first call loadFullScreenAd until it has activated the
 * FullScreen placement, and they return or preload nothing while both switches are off.
 */
package com.zalrano.ledflashlight.washer.ads;

import android.app.Activity;

import com.tormerio.app.framework.inner.SessionManager;
import com.tormerio.commons.utils.Logger;
import com.zalrano.ledflashlight.washer.EventTracker;
import com.zalrano.ledflashlight.washer.FlashlightActivity;
import com.superapps.util.Preferences;

import java.util.Calendar;
import java.util.List;

import net.vallara.ads.base.InterstitialAd;
import net.vallara.autopilot.AutopilotEvent;

public class ExitAdUtils {

  /**
   * Set only when loadFullScreenAd activates the placement. While both switches are off it stays
   * false, and every fetch or preload retries activation.
   */
  private static boolean fullScreenRequested = false;

  /**
   * Runs at most once per value of getSessionCount(), on top of the daily and session caps; there is no
   * interval check on this path.
   */
  public static void showTurnOffAdIfNeed(Activity activity) {
    if (!isTurnOffAdEnabled() || Preferences.getDefault().getInt(PREF_KEY_LAST_SHOW_TURN_OFF_AD_SESSION, 0) == SessionManager.getInstance().getSessionCount() ||
            !canShowToday() || !canShowInSession()) {
      Logger.info("ExitAdUtils", "TurnOff: " + isTurnOffAdEnabled() + "  session: "
              + Preferences.getDefault().getInt(PREF_KEY_LAST_SHOW_TURN_OFF_AD_SESSION, 0) + SessionManager.getInstance().getSessionCount() + "  today: " + canShowToday()
              + "  session: " + canShowInSession());
    } else {
      EventTracker.logEvent("flashlight_turnoffwire_should_show");
      AutopilotEvent.logTopicEvent("topic-6zurx4z05", "turnoffwire_should_show");
      // The cached ad is taken first, then a preload of one more is requested, even when none was
      // cached, so a later call can find one.
      InterstitialAd fullScreen = getFullScreenAd();
      requestFullScreenAd();
      if (fullScreen == null) {
        Logger.info("ExitAdUtils", "showTurnOffADIfNeed: no ad");
        // Returning here skips the topic event logged at the end, which every other path through
        // this method reaches.
        return;
      } else {
        fullScreen.setInterstitialAdListener(new InterstitialAd.InterstitialAdListener() {
          @Override
          public void onAdDisplayed() {
            EventTracker.logEvent("flashlight_turnoffwire_show");
            AutopilotEvent.logTopicEvent("topic-6zurx4z05", "turnoffwire_show");
            // Storing the session makes later turn-offs in this session skip. increase adds one to
            // each packed counter, which raises its two-digit count; for example, 702 becomes 703.
            Preferences.getDefault().putInt(PREF_KEY_LAST_SHOW_TURN_OFF_AD_SESSION, SessionManager.getInstance().getSessionCount());
            Preferences.getDefault().increase(ExitAdUtils.PREF_KEY_SHOW_FULLSCREEN_AD_TIMES);
            Preferences.getDefault().increase(ExitAdUtils.PREF_KEY_SHOW_FULLSCREEN_AD_SESSIONS);
          }

          @Override
          public void onAdDisplayFailed(net.vallara.ads.common.error.AdError error) {

          }

          @Override
          public void onAdClicked() {

          }

          @Override
          public void onAdClosed() {

          }
        });
        fullScreen.show(activity, "");
      }
    }
    AutopilotEvent.logTopicEvent("topic-6zurx4z05", "swtichbutton_off");
  }

  private static final String PREF_KEY_LAST_SHOW_TURN_OFF_AD_SESSION = "pref_key_last_show_turn_off_ad_session";

  public static boolean isExitAdEnabled() {
    return net.vallara.autopilot.AutopilotConfig.getBoolean("topic-6zurx4z05", "show_when_appexit", false);
  }


  /**
   * Returns true only when an ad was fetched and show was called. Unlike the turn-off path, it
   * checks the interval, requests no preload and does not record the session; its display callback
   * stamps the time that isIntervalElapsed reads.
   */
  public static boolean showExitAdIfNeed(final FlashlightActivity activity) {
    boolean ret = false;
    if (!isExitAdEnabled() || !canShowToday() || !isIntervalElapsed() || !canShowInSession()) {
      Logger.info("ExitAdUtils", "TurnOff: " + isExitAdEnabled() + "  interval: " + isIntervalElapsed() + "  today: " + canShowToday()
              + "  session: " + canShowInSession());
    } else {
      EventTracker.logEvent("flashlight_exitwire_should_show_round2");
      AutopilotEvent.logTopicEvent("topic-6zurx4z05", "exitwire_should_show");
      InterstitialAd fullScreen = getFullScreenAd();
      if (fullScreen == null) {
        Logger.info("ExitAdUtils", "showExitADIfNeed: no ad");
      } else {
        fullScreen.setInterstitialAdListener(new InterstitialAd.InterstitialAdListener() {
          @Override
          public void onAdDisplayed() {
            EventTracker.logEvent("flashlight_exitwire_show_round2");
            AutopilotEvent.logTopicEvent("topic-6zurx4z05", "exitwire_show");
            Preferences.getDefault().increase(ExitAdUtils.PREF_KEY_SHOW_FULLSCREEN_AD_TIMES);
            Preferences.getDefault().increase(ExitAdUtils.PREF_KEY_SHOW_FULLSCREEN_AD_SESSIONS);
            Preferences.getDefault().putLong(ExitAdUtils.PREF_KEY_SHOW_FULLSCREEN_LAST_TIME, System.currentTimeMillis());
          }

          @Override
          public void onAdDisplayFailed(net.vallara.ads.common.error.AdError error) {
          }

          @Override
          public void onAdClicked() {

          }

          @Override
          public void onAdClosed() {

          }
        });
        fullScreen.show(activity, "");
        ret = true;
      }
    }
    return ret;

  }

  public static boolean isTurnOffAdEnabled() {
    return net.vallara.autopilot.AutopilotConfig.getBoolean("topic-6zurx4z05", "show_when_turnoff_flashlight", false);
  }

  private static final String PREF_KEY_SHOW_FULLSCREEN_AD_TIMES = "pref_key_show_fullscreen_ad_times";
  /**
   * The configured double is truncated, so 2.9 becomes 2; the default is 10.
   */
  public static int getMaxTimesPerDay() {
    return (int)net.vallara.autopilot.AutopilotConfig.getDouble("topic-6zurx4z05", "maxtime_oneday", 10d);
  }

  private static final String PREF_KEY_SHOW_FULLSCREEN_LAST_TIME = "pref_key_show_fullscreen_last_time";
  /**
   * Configured in minutes; the default of 10 gives 10 * 1000 * 60 = 600000 ms.
   */
  public static long getFullScreenIntervalMillis() {
    double minutes = net.vallara.autopilot.AutopilotConfig.getDouble("topic-6zurx4z05", "fullscreen_show_interval", 10d);
    return (long) (minutes * 1000 * 60);
  }

  private static final String PREF_KEY_SHOW_FULLSCREEN_AD_SESSIONS = "pref_key_show_fullscreen_ad_sessions";
  public static int getMaxTimesPerSession() {
    return (int)net.vallara.autopilot.AutopilotConfig.getDouble("topic-6zurx4z05", "maxtime_onesession", 2d);
  }

  public static void loadFullScreenAd() {
    if (isExitAdEnabled() || isTurnOffAdEnabled()) {
      fullScreenRequested = true;
      net.vallara.ads.interstitialad.InterstitialAdManager.getInstance().activate("FullScreen");
    }

  }

  public static void requestFullScreenAd() {
    if (!fullScreenRequested) {
      loadFullScreenAd();
    }
    if (isExitAdEnabled() || isTurnOffAdEnabled()) {
      net.vallara.ads.interstitialad.InterstitialAdManager.getInstance().preload(1, "FullScreen");
    }
  }

  /**
   * Fetches at most one ad and returns the first. It returns null when both switches are off or
   * when the fetched list is null or empty.
   */
  public static InterstitialAd getFullScreenAd() {
    if (!fullScreenRequested) {
      loadFullScreenAd();
    }
    if (isExitAdEnabled() || isTurnOffAdEnabled()) {
      List<InterstitialAd> ads = net.vallara.ads.interstitialad.InterstitialAdManager.getInstance().fetch("FullScreen", 1);
      if (ads != null && ads.size() > 0) {
        return ads.get(0);
      }
    }
    return null;
  }

  public static void onMainViewOpen() {
    isExitAdEnabled();
    AutopilotEvent.logTopicEvent("topic-6zurx4z05", "mainview_open");
    EventTracker.logEvent("flashlight_mainview_open_round2");
  }

  public static void onMainViewBack() {
    isExitAdEnabled();
    AutopilotEvent.logTopicEvent("topic-6zurx4z05", "mainview_back");
    EventTracker.logEvent("flashlight_mainvew_back_round2");
  }

  /**
   * A missing timestamp reads as 0, so the first check passes. The gap must strictly exceed the
   * interval, so with a 10-minute interval an ad shown exactly 600000 ms ago still blocks.
   */
  private static boolean isIntervalElapsed() {
    long now = System.currentTimeMillis();
    return now - Preferences.getDefault().getLong(ExitAdUtils.PREF_KEY_SHOW_FULLSCREEN_LAST_TIME, 0L) > getFullScreenIntervalMillis();
  }

  /**
   * Same packing as canShowToday: the prefix is compared against getSessionCount() and the count sits in
   * the last two digits.
   */
  private static boolean canShowInSession() {
      int temp = Preferences.getDefault().getInt(ExitAdUtils.PREF_KEY_SHOW_FULLSCREEN_AD_SESSIONS, 0);
      int session = temp / 100;
      int count = temp % 100;
      int current = SessionManager.getInstance().getSessionCount();
      Logger.info("ExitAdUtils","canShowInSession: " + temp + "  session: " + session + "  count: " + count + "  cur: "
              + current + "  max: " + getMaxTimesPerSession());
      // A session number that differs from the stored one is rewritten as current * 100, which
      // zeroes the count, and showing is then allowed whenever the session maximum is above 0.
      if (session != current) {
        Preferences.getDefault().putInt(ExitAdUtils.PREF_KEY_SHOW_FULLSCREEN_AD_SESSIONS, current * 100);
        return getMaxTimesPerSession() > 0;
      }

      // Example: stored 702 with current session 7 and maximum 2 gives a count of 2, and 2 > 2 is
      // false, so no ad is shown.
      return getMaxTimesPerSession() > count;
  }

    /**
     * The day key is year * 10000 + month * 100 + day of month, with Calendar.MONTH counting from
     * 0, and the stored value is that key * 100 plus the count. A new key resets the count to 0
     * and allows showing if the daily maximum is above 0. Otherwise the count must be below the
     * maximum, so with the default of 10 a count of 9 still passes and the tenth display ends the
     * day's showings.
     */
    private static boolean canShowToday() {
        int temp = Preferences.getDefault().getInt(ExitAdUtils.PREF_KEY_SHOW_FULLSCREEN_AD_TIMES, 0);
        int day = temp / 100;
        int count = temp % 100;
        Calendar calendar = Calendar.getInstance();
        temp = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
        if (day != temp) {
            Preferences.getDefault().putInt(ExitAdUtils.PREF_KEY_SHOW_FULLSCREEN_AD_TIMES, temp * 100);
            return getMaxTimesPerDay() > 0;
        }

        return getMaxTimesPerDay() > count;
    }
}
