/*
 * Sets up consent-gated analytics and crash reporting, SDKs, call-feature managers, ads and a
 * keep-alive service when the process starts. onCreate runs consent setup first, so Firebase
 * collection and Crashlytics follow the stored data-usage grant before the other SDKs start. Most
 * of the remaining setup runs only in the main process. A shared observer resets the flashlight
 * switch flag on session start and end, and reloads config and ads on change notifications.
 * Lifecycle callbacks track this package's resumed activities for the charging checks and log
 * install-age events; day-0 events are held in a static set until the AppsFlyer result broadcast
 * arrives.
 */
package com.zalrano.ledflashlight.washer;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.multidex.MultiDex;
import android.text.format.DateUtils;
import android.util.Log;

import com.bravoria.call.activity.InCallThemePreviewActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tormerio.app.alerts.impl.AlertActivity;
import com.tormerio.app.analytics.AnalyticsFacade;
import com.tormerio.app.framework.GdprConsent;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.PreferenceHelper;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.commons.notificationcenter.NotificationObserver;
import com.zalrano.ledflashlight.washer.activity.SettingsActivity;
import com.zalrano.ledflashlight.washer.ads.AdInitializer;
import com.zalrano.ledflashlight.washer.callassist.CallAssistantDelegateImpl;
import com.zalrano.ledflashlight.washer.callassist.ScreenFlashDelegate;
import com.zalrano.ledflashlight.washer.util.PermissionLogger;
import com.zalrano.ledflashlight.washer.util.DisplayUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends HSApplication {

    /**
     * Set true on the main looper 500 ms after the AppsFlyer result broadcast; until then, day-0
     * events are parked in pendingEvents instead of being sent.
     */
    public static boolean appsFlyerReady = false;
    /**
     * Names of day-0 events waiting for appsFlyerReady; because it is a set, a name queued several
     * times is flushed once.
     */
    private static HashSet<String> pendingEvents = new HashSet<>(2);
    /**
     * Copied from AppConfig.getInstallTime() once in onCreate.
     */
    public static long installTimeMillis;
    /**
     * Static guard so Fabric is set up at most once per process, whether the call comes from
     * onCreate or from a later consent change.
     */
    public static boolean crashlyticsInitialized;
    /**
     * Taken right after super.onCreate; the baseline for the autopilot profiling times.
     */
    private long appStartTime;
    /**
     * One observer for five notification names, registered in the main process in onCreate and
     * removed in onTerminate.
     */
    private NotificationObserver eventListener = new NotificationObserver() {
        @Override
        public void onReceive(String s, DataBundle hsBundle) {
            // A new session turns the flashlight switch flag off and resets the stored session
            // sequence to 1.
            if ("hs.app.session.SESSION_START".equals(s)) {
                FlashlightActivity.lightSwitchEnabled = false;
                com.superapps.util.Preferences.get("main_prefs").putLong("default_launcher_log_session_seq", 1L);

                if (FlashlightActivity.getInstance() == null) {
                    return;
                }

            } else if ("hs.app.session.SESSION_END".equals(s)) {
                // Session end also clears the flag and writes the launcher-session log.
                FlashlightActivity.lightSwitchEnabled = false;
                PermissionLogger.logDefaultLauncherSession();
            }

            // A config change and the two feature-toggle notifications all lead to the same reload
            // of config and ads.
            if ("hs.commons.config.CONFIG_CHANGED".equals(s)) {
                onConfigChanged();

            }
            //配置更改

            if ("NOTIFY_CHANGE_CALL_ASSISTANT".equals(s) || "NOTIFY_CHANGE_SCREEN_FLASH".equals(s)) {

                onConfigChanged();

            }
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes in secondary dex files
        // can load on older platform versions.
        MultiDex.install(this);
    }
    @Override
    protected String getConfigFileName() {
        // Supplies the config file name that HSApplication loads; the debug line reports whether
        // Logger output is on.
        Logger.debug("HSLog debug : " + Logger.isEnabled());
        return "config-r.ya";

    }

    @Override
    public void onCreate() {
        super.onCreate();
        appStartTime = SystemClock.elapsedRealtime();

        net.vallara.common.base.ContextHolder.init(this);
        // Read after ContextHolder is initialised and before any consent or SDK setup.
        installTimeMillis = AppConfig.getInstallTime();
        net.vallara.common.base.ContextHolder.init(this);
        net.vallara.service.ServiceBootstrap.initialize(this);
        //隐私声明
        initConsent();

        // Wraps the existing default handler so that one known Play services exception on
        // background threads is dropped.
        installCrashHandler();
        // Decides which SDK and feature setup below runs; other processes only turn logging on.
        boolean isMainProcess = DisplayUtils.isMainProcess(this);
        if (isMainProcess) {
            net.vallara.VallaraSdk.getInstance().initialize(this);
            net.vallara.VallaraSdk.getInstance().setAnalyticsListener(new net.vallara.VallaraSdk.AnalyticsListener() {

                @Override
                public void onEvent(String s, Bundle bundle) {
                    // Every SDK event is logged here, and bundle.toString() needs a non-null
                    // bundle.
                    Logger.debug("FirebaseAnalytics > " + s, bundle.toString());
                    // Events reach Firebase only while GdprManager.isDataUsageGranted() is true; the
                    // log line above is written either way.
                    if (com.bravoria.colorphone.gdpr.GdprManager.isDataUsageGranted()) {

                        FirebaseAnalytics.getInstance(MyApplication.this).logEvent(s, bundle);

                    }
                }
            });
            // GDPR users who have not ACCEPTED get the SDK restriction at startup; the consent
            // listener in initConsent makes the same call after any later change that leaves
            // consent other than ACCEPTED.
            if (GdprConsent.isGdprUser()
                    && GdprConsent.getConsentState() != GdprConsent.ConsentState.ACCEPTED) {
                net.vallara.VallaraSdk.getInstance().setGdprRestriction(4, 2);
            }

            // Non-GDPR users whose consent is still TO_BE_CONFIRMED are marked as granting data
            // usage, which the event forwarder above checks for each event.
            if (!com.bravoria.colorphone.gdpr.GdprManager.isGdprUser()
                    && GdprConsent.getConsentState() == GdprConsent.ConsentState.TO_BE_CONFIRMED) {
                com.bravoria.colorphone.gdpr.GdprManager.setDataUsageGranted(true);
            }

        } else {
            Logger.setEnabled(true);
        }
        if (isMainProcess) {
            MainProcessInitializer.init();
            // When this broadcast arrives, appsFlyerReceiver releases the held day-0 events.
            registerReceiver(appsFlyerReceiver, new IntentFilter("hs.app.appsflyer.result"));
            com.eltaria.assistant.config.CallAssistantManager.init(new CallAssistantDelegateImpl());
            com.bravoria.call.screenflash.ScreenFlashManager.init(new ScreenFlashDelegate());

            // Selecting a theme logs ScreenFlashViewShown and deselecting logs ScreenFlash_Set,
            // each with the theme name as ThemeName.
            com.bravoria.call.screenflash.ScreenFlashManager.getInstance().setListener(new com.bravoria.call.screenflash.ScreenFlashManager.ScreenFlashListener() {
                @Override
                public void onThemeSelected(String s) {
                    EventTracker.logAnalyticsEvent("ScreenFlashViewShown", "ThemeName", s);

                }

                @Override
                public void onThemeDeselected(String s) {
                    EventTracker.logAnalyticsEvent("ScreenFlash_Set", "ThemeName", s);

                }
            });
            new com.crashlytics.android.Crashlytics.Builder();
            initAutopilot(this);

            // Ads are set up with the banner first; onConfigChanged then refreshes config and runs
            // the general ad setup once at startup, as the change notifications do later.
            com.zalrano.ledflashlight.washer.ads.AdInitializer.initAdsWithBanner(this);
            onConfigChanged();
            Logger.setEnabled(true);
            // Each of these five names routes to eventListener.
            HSGlobalNotificationCenter.addObserver("hs.app.session.SESSION_START", eventListener);
            HSGlobalNotificationCenter.addObserver("hs.app.session.SESSION_END", eventListener);

            HSGlobalNotificationCenter.addObserver("hs.commons.config.CONFIG_CHANGED", eventListener);
            HSGlobalNotificationCenter.addObserver("NOTIFY_CHANGE_CALL_ASSISTANT", eventListener);
            HSGlobalNotificationCenter.addObserver("NOTIFY_CHANGE_SCREEN_FLASH", eventListener);

            if (Build.VERSION.SDK_INT >= 14) {
                registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                    }

                    @Override
                    public void onActivityStarted(Activity activity) {

                        // Each activity start checks the install age and may log day events.
                        logActiveDays(activity);

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        Logger.debug("APP", "activity resume :" + activity);
                        // Resuming the app's own alert, call theme preview or settings screen
                        // calls markSkipResume on the flashlight activity, if one exists.
                        if (activity instanceof AlertActivity
                                || activity instanceof InCallThemePreviewActivity
                                || activity instanceof SettingsActivity) {
                            Logger.debug("APP", "skip activity our self :" + activity);
                            if(FlashlightActivity.getInstance()!=null) {
                                FlashlightActivity.getInstance().markSkipResume();
                            }
                        }


                        // Only this package's activities are tracked; they are added on resume and
                        // removed on pause, so the list holds those currently resumed.
                        if (getPackageName().equals(activity.getPackageName())) {
                            activeActivities.add(activity);
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (getPackageName().equals(activity.getPackageName())) {
                            activeActivities.remove(activity);
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {

                    }
                });
            }
            // Each charger connection is passed to AppConfig.
            IntentFilter powerConnectFilter = new IntentFilter();
            powerConnectFilter.addAction(Intent.ACTION_POWER_CONNECTED);

            getContext().registerReceiver(powerConnectedReceiver, powerConnectFilter);
            LateInitializer.init();
        }
        com.tormerio.device.permanent.DevicePermanent.Settings.Builder settings = new com.tormerio.device.permanent.DevicePermanent.Settings.Builder()
                .setKeepAliveEnabled(true)
                .setPeriodicEnabled(true, DateUtils.HOUR_IN_MILLIS);
        // settings.setForegroundEnabled(true) is applied only on API 28 and above.
        if (Build.VERSION.SDK_INT >= 28) {
            settings.setForegroundEnabled(true);
        }

        // Runs in every process, not only the main one.
        com.tormerio.device.permanent.DevicePermanent.start();
    }

    /**
     * Registered through getContext() in the main process; it acts only on ACTION_POWER_CONNECTED.
     */
    BroadcastReceiver powerConnectedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                   AppConfig.onPowerConnected();
            }
        }
    };

    /**
     * Counts whole days since install by integer division; days 0 to 7, 14 and 30 qualify.
     * Example: an install 3.5 days ago gives 3, so extended_active_on_day is logged with 3, and
     * main_active_on_day is logged too if the started activity is FlashlightActivity. An install
     * time of 0 logs nothing.
     */
    private void logActiveDays(Activity activity) {
        long installedTime = AppConfig.getInstallTime();
        boolean activeDay = false;
        if (installedTime != 0) {
            // A clock set before the install time gives a negative count, which matches none of
            // the accepted days.
            long activeDays = (System.currentTimeMillis() - installedTime) / DateUtils.DAY_IN_MILLIS;

            if ((activeDays >= 0 && activeDays <= 7) || activeDays == 14 || activeDays == 30) {
                activeDay = true;
            }
            Log.d("AppFlyer", "After Install time days : " + activeDays);

            if (activeDay) {
                if (activity instanceof FlashlightActivity) {
                    logEventToAppsFlyer("main_active_on_day", activeDays);
                }
                logEventToAppsFlyer("extended_active_on_day", activeDays);
            }
        }
    }

    /**
     * Day-0 events wait until appsFlyerReady is true; events for other days go out at once. An
     * event is sent only when the default store's getLong(name, -1L) differs from activeDays.
     */
    private static void logEventToAppsFlyer(String name, long activeDays) {
        if (activeDays != 0 || appsFlyerReady) {

            // The last day sent is stored per name, so each name goes out at most once per day
            // value; starting several activities on day 3 sends it once.
            if (PreferenceHelper.getDefault().getLong(name, -1L) != activeDays) {
                Log.d("AppFlyer", "logEventToAppsFlyer : name = " + name + ", value = " + activeDays);

                HashMap<String, Object> eventValueMap = new HashMap<>();
                eventValueMap.put("day", activeDays);
                AnalyticsFacade.logObjectEvent(name, eventValueMap);

                PreferenceHelper.getDefault().putLong(name, activeDays);
            }

        } else {
            // Held names are sent later with day 0 by flushPendingEvents.
            pendingEvents.add(name);
        }
    }

    /**
     * Resumed activities of this package, kept by the lifecycle callbacks and read by
     * isActivityActive.
     */
    private List<Activity> activeActivities = new LinkedList<>();

    /**
     * True while a charging-report screen is in front, so the lock screen does not cover it.
     */
    public boolean isChargingActive() {
        return isActivityActive("com.tormerio.chargingreport.");
    }

    /**
     * True while the full-screen charging alert is in front.
     */
    public boolean isChargingAdShown() {
        return isActivityActive("com.tormerio.chargingalert.ChargingAlertFullScreenActivity");
    }

    /**
     * Matches on a class name prefix: a package prefix matches any activity in that package, and a
     * full class name matches that class.
     */
    private boolean isActivityActive(String classNamePrefix) {
        for (Activity activity : activeActivities) {
            if (activity.getClass().getName().startsWith(classNamePrefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reloads app and banner config, then reruns ad setup; called at startup and on each config or
     * feature notification.
     */
    private void onConfigChanged() {
        AppConfig.refreshConfig();
        com.remote.config.WebsiteBannerConfig.refresh();
        AdInitializer.initAds();

    }

    private BroadcastReceiver appsFlyerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("hs.app.appsflyer.result".equals(intent.getAction())) {
                // Posting to the main looper sets appsFlyerReady and flushes on the main thread,
                // the same thread the lifecycle callbacks use to call logEventToAppsFlyer.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        appsFlyerReady = true;
                        flushPendingEvents();
                    }
                }, 500);

            }
        }
    };

    /**
     * Sends each held name back through logEventToAppsFlyer with day 0. appsFlyerReady must
     * already be true, or the name is added back into the set being iterated; the set is cleared
     * once all have been sent.
     */
    public static void flushPendingEvents() {
        Iterator<String> iterator = pendingEvents.iterator();
        while (iterator.hasNext()) {
            String name = iterator.next();
            logEventToAppsFlyer(name, 0);
        }
        pendingEvents.clear();
    }

    @Override
    public void onTerminate() {
        // Removes eventListener from all five names it was registered for.
        HSGlobalNotificationCenter.removeObserver(eventListener);
        super.onTerminate();
    }

    /**
     * Here the main-process check comes from com.eltaria.assistant.c.b.a rather than DisplayUtils.
     * The profiling logs and the fetch receiver depend on it; the autopilot call itself runs in
     * every process.
     */
    private void initAutopilot(HSApplication app) {
        boolean isMainProcess = com.eltaria.assistant.util.BuildInfo.isMainProcess(app);
        if (isMainProcess) {
            Logger.debug("AutopilotProfile", "Start calling AutopilotConfig#initialize() at " + elapsedSinceStart());
        }
        net.vallara.autopilot.AutopilotConfig.initialize(app, "Autopilot_Config.json");
        if (isMainProcess) {
            Logger.debug("AutopilotProfile", "Return from AutopilotConfig#initialize() at " + elapsedSinceStart());
            registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Time from app start to the fetch-complete broadcast, reported as a
                    // ValueRanges bucket; for example, 1200 ms falls between the 800 and 1600
                    // bounds.
                    long timeCost = SystemClock.elapsedRealtime() - appStartTime;
                    Logger.debug("AutopilotProfile", "Autopilot config fetched at " + timeCost + " ms");
                    EventTracker.logEvent("Autopilot_NewFetchTime",
                            "Duration", new com.superapps.util.ValueRanges(400, 800, 1600, 2500, 3600, 4900, 6400, 8100, 10000).rangeOf((int) timeCost)

                    );
                    com.zalrano.ledflashlight.washer.ads.ExitAdUtils.requestFullScreenAd();

                    // Unregistering on the first broadcast makes the timing report and the
                    // full-screen ad request happen once.
                    unregisterReceiver(this);
                }
            }, new IntentFilter("net.vallara.autopilot.USER_INIT_COMPLETE"));
        }
    }

    private String elapsedSinceStart() {
        // Milliseconds since appStartTime, formatted for the profiling logs.
        return SystemClock.elapsedRealtime() - appStartTime + " ms";
    }

    private void initConsent() {
        // Set before any GdprManager query below.
        com.bravoria.colorphone.gdpr.GdprConfig.version = 103;

        // At startup, Firebase collection follows the stored grant, and Crashlytics starts only
        // when the grant is given.
        if (com.bravoria.colorphone.gdpr.GdprManager.isDataUsageGranted()) {
            initCrashlytics();
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
        } else {
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(false);

        }

        // A change that grants data usage starts Crashlytics and enables collection; other changes
        // leave both as they were, apart from the restriction and the exit below.
        GdprConsent.addListener(new GdprConsent.ConsentListener() {
            @Override
            public void onConsentChanged(GdprConsent.ConsentState from, GdprConsent.ConsentState to) {
                if (com.bravoria.colorphone.gdpr.GdprManager.isDataUsageGranted()) {
                    initCrashlytics();
                    FirebaseAnalytics.getInstance(MyApplication.this).setAnalyticsCollectionEnabled(true);

                }

                if (GdprConsent.getConsentState() !=
                        GdprConsent.ConsentState.ACCEPTED) {
                    net.vallara.VallaraSdk.getInstance().setGdprRestriction(4, 2);
                }

                // If consent leaves ACCEPTED and HSApplication.isInForeground() is false, the process
                // ends at once.
                if (!HSApplication.isInForeground()
                        && from == GdprConsent.ConsentState.ACCEPTED && to != from) {
                    System.exit(0);
                }
            }
        });
    }

    private void initCrashlytics() {
        // The static flag turns repeat calls from the consent listener into no-ops.
        if (!crashlyticsInitialized) {

            io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics(), new com.crashlytics.android.answers.Answers());
            crashlyticsInitialized = true;
        }
    }

    private void installCrashHandler() {
        // Captures the handler that is in place at this moment, so any exception that is not
        // ignored still reaches it.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                if (!isIgnorableGmsException(thread, ex)) {
                    defaultHandler.uncaughtException(thread, ex);
                }
            }
        });
    }

    private boolean isIgnorableGmsException(Thread thread, Throwable ex) {
        // Ignores an exception only when all of these hold: the thread id is not 1, the top stack
        // frame mentions com.google.android.gms, and the message contains "Results have already
        // been set". A null message or an empty stack trace is passed on.
        return ex != null
                && thread.getId() != 1
                && ex.getStackTrace() != null && ex.getStackTrace().length > 0
                && ex.getStackTrace()[0].toString().contains("com.google.android.gms")
                && ex.getMessage() != null
                && ex.getMessage().contains("Results have already been set");
    }
}
