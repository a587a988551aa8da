package com.tormerio.chargingreport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.tormerio.app.analytics.Analytics;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.libcharging.ChargingManager;

/**
 * The charging report's settings, look and events, and its starter: from the first
 * getInstance() on, a plug-in opens ChargingReportPlugActivity and an unplug opens
 * ChargingReportUnplugActivity with the session's ChargingReport, while the report is enabled.
 */
public class ChargingReportManager {

    /** Int setting of the report; the turn-off paths store 0 under it. */
    private static final String SETTING_KEY = "charging_report_setting";
    private static final String AD_PLACEMENT = "ChargingReport";

    private static ChargingReportManager instance;

    /** Wall-clock time and battery level at the last plug-in; -1 when none was seen. */
    private long plugInTime = -1;
    private int plugInLevel = -1;

    private ChargingReportManager(Context context) {
        // The charging state is followed from now on, so the reports read measured values.
        ChargingManager.getInstance();
        BroadcastReceiver powerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                    onPowerConnected(context);
                } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                    onPowerDisconnected(context);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(powerReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(powerReceiver, filter);
        }
    }

    public static synchronized ChargingReportManager getInstance() {
        if (instance == null) {
            instance = new ChargingReportManager(HSApplication.getContext());
        }
        return instance;
    }

    private void onPowerConnected(Context context) {
        plugInTime = System.currentTimeMillis();
        plugInLevel = ChargingManager.getInstance().getBatteryLevel();
        if (ChargingManager.isChargingReportEnabled()) {
            showReport(context, new Intent(context, ChargingReportPlugActivity.class));
        }
    }

    private void onPowerDisconnected(Context context) {
        if (plugInTime < 0) {
            return;
        }
        long duration = System.currentTimeMillis() - plugInTime;
        int level = ChargingManager.getInstance().getBatteryLevel();
        int percentage = plugInLevel < 0 || level < 0 ? 0 : level - plugInLevel;
        plugInTime = -1;
        plugInLevel = -1;
        if (ChargingManager.isChargingReportEnabled()) {
            Intent intent = new Intent(context, ChargingReportUnplugActivity.class);
            intent.putExtra("EXTRA_KEY_CHARGING_REPORT", new ChargingReport(duration, percentage));
            showReport(context, intent);
        }
    }

    /**
     * A report still open (e.g. the plug report at unplug) is closed before the new one opens.
     */
    private void showReport(Context context, Intent intent) {
        NotificationCenter.sendNotification("EVENT_FINISH_EXISTING_CHARGING_REPORT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Logs a report event with key/value pairs; adEvent marks the ChargingReportView_AD_* events.
     */
    public void logEvent(String event, boolean adEvent, String... keyValues) {
        Analytics.logEvent(event, keyValues);
    }

    public String getSettingKey() {
        return SETTING_KEY;
    }

    public String getAdPlacement() {
        return AD_PLACEMENT;
    }

    public int getTitleIconRes() {
        return R.drawable.acb_charging_report_title_icon;
    }

    /**
     * The app's label.
     */
    public CharSequence getTitle() {
        Context context = HSApplication.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager());
    }

    /**
     * Whether turning the report off asks for confirmation first (config, default true).
     */
    public boolean shouldShowCloseDialog() {
        return ConfigReader.getBoolean(true, "Application", "ChargingReport", "ShowCloseDialog");
    }

    /**
     * Records, when a report closes, whether it showed an ad of the placement.
     */
    public void onReportClosed(String placement, boolean adShown) {
        logEvent("ChargingReportView_AD_Chance", true, "Placement", placement, "Shown", String.valueOf(adShown));
    }
}
