package com.tormerio.app.framework;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tormerio.app.launch.LaunchInfo;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;

import java.util.List;

/**
 * Base of the app's Application. onCreate stores the static context first (static initialisers
 * of other classes read it), then loads the config asset named by getConfigFileName(), restores
 * the consent state and the launch info, and relays screen on/off to the global notification
 * center.
 */
public class HSApplication extends Application {

    public static final String NOTIFICATION_SCREEN_ON = "NOTIFICATION_SCREEN_ON";
    public static final String NOTIFICATION_SCREEN_OFF = "NOTIFICATION_SCREEN_OFF";

    private static Context context;
    private static String processName;
    private static LaunchInfo launchInfo;

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                HSGlobalNotificationCenter.sendNotification(NOTIFICATION_SCREEN_ON);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                HSGlobalNotificationCenter.sendNotification(NOTIFICATION_SCREEN_OFF);
            }
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        ConfigReader.load(this, getConfigFileName());
        GdprConsent.restore();
        launchInfo = LaunchInfo.load(this);

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, screenFilter);

        // The framework's alerts: the config alerts join the Alerts gate, and the remote test
        // alert waits for its task content.
        com.tormerio.app.alerts.impl.AlertManager.getInstance();
        com.tormerio.app.testAlert.TestAlertManager.getInstance().register();
    }

    /**
     * The name of the config asset loaded at start. Subclasses name their own file; without one
     * the config is empty.
     */
    protected String getConfigFileName() {
        return null;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The name of the current process.
     */
    public static String getCurrentProcessName() {
        if (processName == null && context != null) {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
            if (processName == null) {
                processName = context.getPackageName();
            }
        }
        return processName;
    }

    /**
     * True while one of the tracked activities is started (visible).
     */
    public static boolean isInForeground() {
        return ActivityTracker.getCurrent() != null;
    }

    public static LaunchInfo getLaunchInfo() {
        if (launchInfo == null && context != null) {
            launchInfo = LaunchInfo.load(context);
        }
        return launchInfo;
    }
}
