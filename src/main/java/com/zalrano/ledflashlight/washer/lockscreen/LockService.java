/*
 * Background service that listens for screen on and off events and decides whether to open
 * LockScreenActivity, either as the lock screen itself or as a limited guide that prompts the user
 * to enable it. onCreate subscribes the listener and creates the charging report manager.
 * onStartCommand chooses whether the system should keep the service, and onDestroy unsubscribes
 * and starts the service again while the lock screen setting is on.
 */
package com.zalrano.ledflashlight.washer.lockscreen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.commons.notificationcenter.NotificationObserver;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.PreferenceHelper;
import com.zalrano.ledflashlight.washer.MyApplication;
import com.zalrano.ledflashlight.washer.locker.LockerSettings;
import com.zalrano.ledflashlight.washer.stats.LockScreenStats;
import com.zalrano.ledflashlight.washer.util.IntentUtils;
import com.zalrano.ledflashlight.washer.util.DisplayUtils;
import com.zalrano.ledflashlight.washer.util.FeatureSwitch;
import com.zalrano.ledflashlight.washer.util.CallReminderSettings;

/**
 * Application Service to start background keyguard Activity
 */
public class LockService extends Service {

    private NotificationObserver notificationListener = new NotificationObserver() {
        @Override
        public void onReceive(String s, DataBundle event) {
            // Both events lead to the same decision below; this branch only changes the log line.
            if (TextUtils.equals("NOTIFICATION_SCREEN_ON", s)) {
                Logger.info("LockScreen ", "Screen on");
            } else if (TextUtils.equals("NOTIFICATION_SCREEN_OFF", s)) {
                Logger.info("LockScreen ", "Screen off");
            }

            // The lock screen opens when isLockScreenAllowed is false and both the user setting
            // and the feature switch are on; if this test fails, the guide branch is tried
            // instead.
            if (!isLockScreenAllowed() && CallReminderSettings.isLockScreenEnabled() && FeatureSwitch.isLockScreenFeatureEnabled()) {
                MyApplication myApplication = (MyApplication) (HSApplication.getContext().getApplicationContext());
                LockerSettings.prepare();
                boolean activityActive1 = myApplication.isChargingActive();
                // Together these two flags mean either the charging activity or the charging ad is
                // showing, and in that case nothing is opened, so the lock screen does not cover
                // it.
                boolean activityActive2 = !activityActive1 && myApplication.isChargingAdShown();
                if (activityActive1 || activityActive2) {
                    Logger.info("LockScreen", "charging activity is active");
                } else {
                    LockScreenStats.reportShown();
                    Intent intent = new Intent(LockService.this, LockScreenActivity.class);
                    // CLEAR_TOP brings an existing LockScreenActivity forward by closing
                    // activities above it, and NEW_TASK is required when starting from a service
                    // context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentUtils.startActivitySafely(HSApplication.getContext(), intent);
                }
            } else if (CallReminderSettings.isLockScreenGuideNeeded()) {
                // runWithLimit receives the guide's counter key and a limit read from config,
                // which defaults to 0 when the path is missing; the runnable records the show time
                // after launching.
                DisplayUtils.runWithLimit(new Runnable() {
                    @Override
                    public void run() {
                        LockerSettings.prepare();

                        Intent intent = new Intent(LockService.this, LockScreenActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        IntentUtils.startActivitySafely(HSApplication.getContext(), intent);

                        PreferenceHelper.getDefault().putLong("lockScreenEnableGuideLastShowTime", System.currentTimeMillis());
                    }
                }, "lockScreenEnableGuideShowTimes", ConfigReader.getInt(0,
                        new String[]{"Application", "FeaturesGuide", "LockScreenGuide", "OutsideAppGuide", "ShowTime"}));
            }
        }

    };

    /**
     * True only when the device is charging, the charging screen and charging report are both
     * enabled, and either the active ad option is off or an ad is ready. Example: charging with
     * the report on, the active option on and no ad ready gives false.
     */
    private boolean isLockScreenAllowed() {
        boolean chargingActive = com.tormerio.libcharging.ChargingManager.getInstance().isCharging();
        boolean chargingEnable = FeatureSwitch.isChargingScreenEnabled();
        boolean chargingHasAd = chargingEnable && com.tormerio.libcharging.ChargingManager.isChargingReportEnabled();

        boolean activeEnable = com.bravoria.chargingad.ChargingAdSettings.isActiveEnabled(HSApplication.getContext(), false);
        boolean hasAd = com.bravoria.chargingad.ChargingAdManager.getInstance().isAdReady();

        return chargingActive && chargingHasAd && (!activeEnable || hasAd);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is driven only through
        // startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Logger.info("Washer", "onStartCommand");
        boolean allowed = CallReminderSettings.isLockScreenEnabled() || com.tormerio.libcharging.ChargingManager.isChargingAlertEnabled() || com.tormerio.libcharging.ChargingManager.isChargingReportEnabled();
        // When none of the three features is on, START_NOT_STICKY tells the system not to recreate
        // the service after killing it.
        return allowed ? super.onStartCommand(intent, flags, startId) : START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HSGlobalNotificationCenter.addObserver("NOTIFICATION_SCREEN_OFF", notificationListener);
        HSGlobalNotificationCenter.addObserver("NOTIFICATION_SCREEN_ON", notificationListener);
        // The service is kept while the charging report is on (onStartCommand); from here the
        // report's manager opens the plug and unplug reports.
        com.tormerio.chargingreport.ChargingReportManager.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HSGlobalNotificationCenter.removeObserver(notificationListener);

        Logger.info("onDestroy()");
        if (CallReminderSettings.isLockScreenEnabled()) {
            // Restarting from onDestroy keeps the screen listener alive for as long as the lock
            // screen setting is on.
            startService(new Intent(HSApplication.getContext(), LockService.class));
        }
    }
}
