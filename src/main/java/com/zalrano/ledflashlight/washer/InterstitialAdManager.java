/*
 * Decides when to show a full-screen interstitial, then loads it and shows it. Each configured ad
 * source gets its own AdWrapper, and all are requested together. The loaded wrapper with the
 * highest cpm is kept as cachedAd and shown after a holding delay behind FlashlightActivity's
 * loading screen. init must run first to read configs and build wrappers. A config-changed event
 * or loadAndDisplayIfProper then checks canDisplay and calls load(true), which either shows a
 * still-loaded cache or rebuilds and requests every wrapper. Load callbacks compete through
 * tryAcquireDisplay, which allows at most one display per session unless forceShow is set. Closing
 * an ad records the dismissal and calls load(false) to refill the cache without showing it.
 */
package com.zalrano.ledflashlight.washer;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.tormerio.app.analytics.AnalyticsFacade;
import com.tormerio.app.framework.ActivityTracker;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.notification.EventListener;
import com.tormerio.commons.notification.EventManager;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.Preferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class InterstitialAdManager implements EventListener {

    private static final String TAG = InterstitialAdManager.class.getName();

    private static final String PREF_KEY_NEW_USER                   = "PREF_KEY_NEW_USER";

    /**
     * Time in milliseconds of the last close, or -1 before any. canDisplay refuses for 2000 ms
     * after it.
     */
    public  long lastDismissedTime                                  = -1;

    /**
     * True from a successful tryAcquireDisplay until the ad closes, which blocks a second acquire
     * in the meantime.
     */
    public  boolean isDisplaying                                    = false;

    /**
     * Lets only the first wrapper whose load completes with displayOnLoad start showAd in one load
     * round. load resets it.
     */
    private boolean preloadTriggered                                = false;

    /**
     * Set from outside this class. Without it, neither acquiring a display nor the delayed show
     * proceeds.
     */
    public  boolean inForeground                                    = false;

    /**
     * Bypasses the per-session and 2-second checks. It is cleared when an ad is actually shown.
     */
    public  boolean forceShow                                       = false;

    private boolean enabled                                         = true;

    /**
     * Session id of the last acquired display. The value -1 lets the first session pass.
     */
    private long    lastDisplayedSessionId                          = -1;

    private long    lastDismissedSessionId                          = -1;

    /**
     * Start time of each request, indexed like configs and ads. It is used to compute the load and
     * failure latency.
     */
    private long[]  requestTimes;

    private Context context;

    /**
     * The highest-cpm wrapper that has finished loading, and the one showAd displays.
     */
    private AdWrapper cachedAd;
    /**
     * ads.get(i) is built from configs.get(i), so the two lists share indexes.
     */
    private List<AdWrapper> ads = new ArrayList<>(8);
    private List<AdWrapper.AdConfig> configs = new ArrayList<>(8);

    /**
     * Creates an ad wrapper with its listener for every config.
     */
    private void createAdLoaders() {
        // Old wrappers are not destroyed here. load destroys them before calling this.
        ads.clear();
        for (int i = 0; i < configs.size(); i++) {
            AdWrapper.AdConfig config = configs.get(i);
            final AdWrapper wrapper = new AdWrapper(this.context, config);
            ads.add(wrapper);
            // The captured index ties each callback to its slot in requestTimes.
            final int index = i;
            wrapper.setListener(new AdWrapper.AdListener2() {
                @Override
                public void onAdFailed(String errorMessage) {
                    // For example, a request made at 1000 that fails at 3500 logs 2500.
                    long time = System.currentTimeMillis() - requestTimes[index];
                    Logger.d(TAG, "Interstitial load failed: " + errorMessage + ", time: " + time);
                    AnalyticsFacade.logEventValues(
                            "Fullscreen_" + wrapper.getTypeName() + "_Ads_Failure_Time",
                            String.valueOf(time));
                }

                @Override
                public void onAdClicked3() {
                    AnalyticsFacade.trackScreen("Fullscreen_" + wrapper.getTypeName() + "_Ads_Clicked");
                }

                @Override
                public void onAdLoaded2(boolean displayOnLoad) {
                    // Show only if this round wants to display, nothing has been triggered yet,
                    // and tryAcquireDisplay agrees. showAd runs its display later through the
                    // Handler, so cachedAd is set below before it is read.
                    if (!preloadTriggered && displayOnLoad && tryAcquireDisplay()) {
                        preloadTriggered = true;
                        showAd();
                    }
                    long time = System.currentTimeMillis() - requestTimes[index];
                    Logger.log(TAG, "Load interstitial successfully, time: " + time);
                    AnalyticsFacade.trackScreen("Fullscreen_" + wrapper.getTypeName() + "_Ads_Loaded");
                    AnalyticsFacade.logEventValues(
                            "Fullscreen_" + wrapper.getTypeName() + "_Ads_Success_Time",
                            String.valueOf(time));
                    // A strictly higher cpm replaces the cache. For example, a cache at 1.5 is
                    // replaced by an ad at 2.0, while an equal cpm keeps the earlier ad.
                    if (cachedAd == null || wrapper.config.cpm > cachedAd.config.cpm) {
                        cachedAd = wrapper;
                        Logger.log(TAG, "Cache replaced by id: " + wrapper.config.adId);
                    }
                }

                @Override
                public void onAdDisplayed() {
                    AnalyticsFacade.trackScreen("Fullscreen_Ads_" + wrapper.getTypeName() + "_Shown");
                    EventManager.post("NOTIFICATION_INTERSTITIAL_DISPLAYED");
                    Logger.log(TAG, "Displayed interstitial ad");
                }

                @Override
                public void onAdClosed2() {
                    Logger.log(TAG, "AdMob ad closed");
                    isDisplaying = false;
                    recordDismissed();
                    load(false);
                }
            });
        }
    }

    /**
     * Load the fullscreen ads configs
     */
    private void loadConfigs() {
        // Below API 9, configs stays empty, requestTimes stays null and no ads are created.
        if (Build.VERSION.SDK_INT >= 9) {
            // Each entry is a map with string values for "id" and "cpm". A cpm that is missing or
            // not numeric makes parseDouble throw.
            List<Map> idConfigs = (List<Map>) (List) ConfigReader.getList("Application", "FullscreenAds", "AdMobID");
            for (Map idConfig : idConfigs) {
                String id = (String) idConfig.get("id");
                String cpmString = (String) idConfig.get("cpm");
                configs.add(new AdWrapper.AdConfig(0, id, (float)Double.parseDouble(cpmString)));
            }
            // Exactly one publisher source and one Facebook source are added after the AdMob list,
            // with fallback ids and a cpm of 0 when absent.
            configs.add(new AdWrapper.AdConfig(1,
                    ConfigReader.getString("INVALID_DFP_ID", new String[]{"Application", "FullscreenAds", "DfpID", "id"}),
                    ConfigReader.getFloat(0f, new String[]{"Application", "FullscreenAds", "DfpID", "cpm"})));
            configs.add(new AdWrapper.AdConfig(2,
                    ConfigReader.getString("INVALID_FACEBOOK_ID", new String[]{"Application", "FullscreenAds", "FacebookID", "id"}),
                    ConfigReader.getFloat(0f, new String[]{"Application", "FullscreenAds", "FacebookID", "cpm"})));
            // Shuffling randomizes the request order and indexes. requestTimes is sized
            // afterwards, so it matches configs.
            Collections.shuffle(configs);
            requestTimes = new long[configs.size()];
        }
    }

    /**
     * Shows the loading screen, displays the cached ad after the configured holding time
     * and returns to the main screen half a second later.
     */
    private void showAd() {
        // HoldingTime is in seconds. For example, 1.5 shows the ad at 1500 ms and returns to the
        // main screen at 2000 ms.
        FlashlightActivity.getInstance().showAdLoading();
        float adPresentTime = ConfigReader.getFloat(0f, new String[]{"Application", "FullscreenAds", "HoldingTime"});
        final Handler handler = new Handler();
        final Runnable showRunnable = new Runnable() {
            @Override
            public void run() {
                // The ad is skipped if the cache is gone or unloaded, or the app has left the
                // foreground. The return to the main screen still happens.
                if (cachedAd != null && cachedAd.isLoaded() && inForeground) {
                    Logger.log(TAG, "Display ad type: " + cachedAd.getTypeName() + " id: " + cachedAd.config.adId);
                    forceShow = false;
                    cachedAd.show2();
                }
                handler.removeCallbacks(this);
            }
        };
        final Runnable returnRunnable = new Runnable() {
            @Override
            public void run() {
                FlashlightActivity.getInstance().showMainAfterAd();
                handler.removeCallbacks(this);
            }
        };
        handler.postDelayed(showRunnable, (long)(adPresentTime * 1000));
        handler.postDelayed(returnRunnable, (long)((0.5 + adPresentTime) * 1000));
    }

    /**
     * Synchronized because several load callbacks can race for the single display slot. If the
     * last display was in session 3 and the current session is 3, it refuses unless forceShow is
     * set. In session 4 it accepts and stores 4.
     */
    private synchronized boolean tryAcquireDisplay() {
        if (!inForeground) {
            Logger.log(TAG, "Main activity is not in foreground, return false");
            return false;
        }
        if (isDisplaying) {
            Logger.log(TAG, "Displaying another interstitial, return false");
            return false;
        }
        long currentSessionID = ActivityTracker.getCurrentSessionId();
        if (currentSessionID > lastDisplayedSessionId || forceShow) {
            lastDisplayedSessionId = currentSessionID;
            isDisplaying = true;
        } else {
            Logger.log(TAG, "Just displayed interstitial loaded from another request, return false");
            return false;
        }
        return true;
    }

    private void recordDismissed() {
        lastDismissedSessionId = ActivityTracker.getCurrentSessionId();
        Logger.log(TAG, "Last Dismissed SessionId: " + lastDismissedSessionId);
        lastDismissedTime = System.currentTimeMillis();
    }

    /**
     * Resets isDisplaying before load(true) so that a stale true value cannot block the acquire.
     */
    public void loadAndDisplayIfProper() {
        if (canDisplay() && enabled)
        {
            // Session 1 marks the user as new, so the new-user rules in canDisplay apply.
            if (ActivityTracker.getCurrentSessionId() == 1) {
                Preferences.getDefault().putBoolean(PREF_KEY_NEW_USER, true);
            }
            Logger.log(TAG, "loadToDisplayInterstitialAdsIfProper");
            isDisplaying = false;
            load(true);
        }
        else
        {
            Logger.log(TAG, "Should not display fullscreen ad, return");
        }
    }

    /**
     * Configs must be read before the wrappers are built from them.
     */
    public void init(Context context) {
        this.context = context;
        loadConfigs();
        createAdLoaders();
    }

    @Override
    public void onReceive(String name, DataBundle dataBundle) {
        // The new-user flag is seeded from config only when absent, so an earlier value is kept.
        // Until this has run once, canDisplay returns false.
        if ("hs.commons.config.CONFIG_CHANGED".equals(name)) {
            final Preferences prefs = Preferences.getInstance(MyApplication.getContext());
            if (!prefs.contains(PREF_KEY_NEW_USER)) {
                boolean configNewUser = ConfigReader.getBoolean(false, new String[]{"Application", "FullscreenAds", "ShowUsers", "NewUser"});
                prefs.putBoolean(PREF_KEY_NEW_USER, configNewUser);
            }
            loadAndDisplayIfProper();
        }
    }

    public void load(boolean displayOnloadComplete) {
        // A cache that is still loaded is shown directly. Otherwise every wrapper is rebuilt and
        // requested again.
        if (cachedAd == null || !cachedAd.isLoaded()) {
            if (cachedAd == null) {
                Logger.log(TAG, "Cached interstitial ad is initialized");
            } else {
                Logger.log(TAG, "Cached interstitial ad is not loaded");
            }
            // The cached wrapper is skipped here because destroyCached releases it next. This
            // avoids destroying it twice.
            for (AdWrapper old : ads) {
                if (old != cachedAd) {
                    old.destroy4();
                }
            }
            destroyCached();
            createAdLoaders();
            // Opens a new round in which the first qualifying load may trigger a display.
            preloadTriggered = false;
            for (int i = 0; i < ads.size(); i++) {
                AdWrapper ad = ads.get(i);
                Logger.log(TAG, "Load interstitial start:" + configs.get(i).adId);
                // The start time is stored before the request so that callbacks can compute
                // latency from it.
                requestTimes[i] = System.currentTimeMillis();
                // A null device id means no test device is registered.
                ad.load(displayOnloadComplete, null);
                AnalyticsFacade.trackScreen("Fullscreen_" + ad.getTypeName() + "_Ads_Requested");
            }
        } else {
            if (tryAcquireDisplay()) {
                Logger.log(TAG, "Display cached ad.");
                showAd();
            }
        }
    }

    /**
     * Check whether we need to display the interstitial ads
     *
     * @return true: need to display, false: need not to display
     */
    public boolean canDisplay() {
        // The checks run in order: the new-user flag must be set, this session must not already
        // have shown an ad, and the last dismissal must be at least 2 seconds ago. The first two
        // checks are skipped when forceShow is set.
        final Preferences prefs = Preferences.getInstance(MyApplication.getContext());
        if (!prefs.contains(PREF_KEY_NEW_USER)) {
            Logger.log(TAG, "PREF_KEY_FULLSCREEN_ADS_CONFIG_UPDATED == false");
            return false;
        }
        final boolean configNewUser = prefs.getBoolean(PREF_KEY_NEW_USER, false);
        final boolean firstLaunchShowedUser = ConfigReader.getBoolean(false, new String[]{"Application", "FullscreenAds", "ShowUsers", "FirstLaunchShowedUser"});
        final Date afterInstallDateUser = ConfigReader.getDate(new Date(), new String[]{"Application", "FullscreenAds", "ShowUsers", "AfterInstallDateUser"});
        final long currentSessionId = ActivityTracker.getCurrentSessionId();

        Logger.log(TAG, "Configs: NewUser = " + configNewUser
                + ", FirstLaunchShowedUser = " + firstLaunchShowedUser
                + ", AfterInstallDateUser = " + afterInstallDateUser
                + "; currentSessionId: " + currentSessionId);

        if (currentSessionId <= lastDisplayedSessionId && !forceShow) {
            Logger.log(TAG,
                    "lastDisplayedSessionId: " + lastDisplayedSessionId + ", return false");
            return false;
        }

        long currentTime = System.currentTimeMillis();
        Logger.log(TAG, "lastDismissedTime: " + lastDismissedTime +
                ", currentTime: " + currentTime + ", lastDismissedSessionId: " + lastDismissedSessionId);
        // For example, with a dismissal at 10000, a check at 11500 is refused because 9500 is less
        // than 10000. A check at 12100 passes.
        if (currentTime - 2000 < lastDismissedTime && !forceShow) {
            Logger.log(TAG, "Just dismissed ads, return false");
            return false;
        }

        // A new user qualifies in session 1, and in later sessions when FirstLaunchShowedUser is
        // set. Any user qualifies if installed after AfterInstallDateUser. When that date is
        // absent, it defaults to the current time.
        if (configNewUser && currentSessionId == 1) {
            return true;
        } else if (configNewUser && currentSessionId > 1 && firstLaunchShowedUser) {
            return true;
        } else if (ActivityTracker.getInstallTime() > afterInstallDateUser.getTime()) {
            return true;
        }
        return false;
    }

    /**
     * Clearing the field makes the next load rebuild and request all wrappers.
     */
    public void destroyCached() {
        if (cachedAd != null) {
            cachedAd.destroy4();
            cachedAd = null;
        }
    }
}
