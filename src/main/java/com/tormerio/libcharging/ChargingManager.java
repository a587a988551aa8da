package com.tormerio.libcharging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.utils.PreferenceHelper;

/**
 * Charging state from the battery broadcasts, and the charging feature switches kept in the
 * default preferences.
 *
 * The battery level and plug state come from the sticky ACTION_BATTERY_CHANGED; the remaining
 * charging time is estimated from the pace of the last level rise seen while plugged in.
 */
public class ChargingManager {

    static final String PREF_CHARGING_REPORT_ENABLED = "libcharging_charging_report_enabled";
    static final String PREF_CHARGING_ALERT_ENABLED = "libcharging_charging_alert_enabled";
    static final String PREF_CHARGING_GUIDE_HANDLED = "libcharging_charging_guide_handled";

    private static ChargingManager instance;

    private int batteryLevel = -1;
    private boolean plugged;
    private boolean full;

    /** Level and time of the last level change seen while plugged in; -1 when none yet. */
    private int lastLevel = -1;
    private long lastLevelTime = -1;
    /** Measured milliseconds per percent while charging; -1 until two level changes are seen. */
    private long millisPerPercent = -1;

    private ChargingManager(Context context) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                update(intent);
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent sticky;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            sticky = context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            sticky = context.registerReceiver(receiver, filter);
        }
        if (sticky != null) {
            update(sticky);
        }
    }

    public static synchronized ChargingManager getInstance() {
        if (instance == null) {
            instance = new ChargingManager(HSApplication.getContext());
        }
        return instance;
    }

    private synchronized void update(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        int pluggedType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        boolean nowPlugged = pluggedType != 0
                || status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        if (level >= 0 && scale > 0) {
            level = level * 100 / scale;
        }
        long now = SystemClock.elapsedRealtime();
        if (!nowPlugged) {
            // The pace is kept, so the next plug-in starts from the last measured estimate.
            lastLevel = -1;
            lastLevelTime = -1;
        } else if (!plugged || lastLevel < 0) {
            lastLevel = level;
            lastLevelTime = now;
        } else if (level > lastLevel) {
            millisPerPercent = (now - lastLevelTime) / (level - lastLevel);
            lastLevel = level;
            lastLevelTime = now;
        }
        batteryLevel = level;
        plugged = nowPlugged;
        full = status == BatteryManager.BATTERY_STATUS_FULL || level >= 100;
    }

    /**
     * The battery level in percent; -1 when unknown.
     */
    public synchronized int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * True while a charger is plugged in.
     */
    public synchronized boolean isCharging() {
        return plugged;
    }

    /**
     * Estimated minutes until the battery is full: 0 when full, -1 when not charging or when
     * the charging pace is not known yet.
     */
    public synchronized int getRemainingMinutes() {
        if (!plugged || batteryLevel < 0) {
            return -1;
        }
        if (full) {
            return 0;
        }
        if (millisPerPercent <= 0) {
            return -1;
        }
        return (int) ((100 - batteryLevel) * millisPerPercent / 60000L);
    }

    public static boolean isChargingAlertEnabled() {
        return PreferenceHelper.getDefault().getBoolean(PREF_CHARGING_ALERT_ENABLED, false);
    }

    public static void setChargingAlertEnabled(boolean enabled) {
        PreferenceHelper.getDefault().putBoolean(PREF_CHARGING_ALERT_ENABLED, enabled);
    }

    /**
     * Records that the user answered the charging-alert guide.
     */
    public static void markGuideHandled() {
        PreferenceHelper.getDefault().putBoolean(PREF_CHARGING_GUIDE_HANDLED, true);
    }

    public static boolean isChargingReportEnabled() {
        return PreferenceHelper.getDefault().getBoolean(PREF_CHARGING_REPORT_ENABLED, true);
    }

    public static void setChargingReportEnabled(boolean enabled) {
        PreferenceHelper.getDefault().putBoolean(PREF_CHARGING_REPORT_ENABLED, enabled);
    }
}
