package com.tormerio.app.alerts.impl;

import com.tormerio.app.alerts.Alerts;
import com.tormerio.commons.config.ConfigReader;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.commons.notificationcenter.NotificationObserver;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.commons.utils.MapUtils;
import com.tormerio.commons.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Owns the app's alerts and hands them to the Alerts gate. Each config alert is read from the
 * config under Application/Alerts/&lt;name&gt; ("Alert": the dialog, see AlertDialogFactory;
 * "Conditions": "Default" and "Regional" entries, of which the device region's applies). An
 * alert may show when it is configured, its condition does not say "Enabled": false, it can
 * show and it has not been shown; once shown it is marked shown for good.
 */
public class AlertManager {

    private static final String PREF_SHOWN_PREFIX = "hs.app.alerts.shown.";

    private static AlertManager instance;

    private final List<BaseAlert> alerts = new ArrayList<>();

    private final NotificationObserver configObserver = new NotificationObserver() {
        @Override
        public void onReceive(String name, DataBundle data) {
            loadConfigs();
        }
    };

    public static synchronized AlertManager getInstance() {
        if (instance == null) {
            instance = new AlertManager();
        }
        return instance;
    }

    private AlertManager() {
        addManaged(new FirstLaunchAlert());
        HSGlobalNotificationCenter.addObserver(ConfigReader.NOTIFICATION_CONFIG_CHANGED, configObserver);
    }

    /**
     * The active alert config segment (Application/Alerts/SegmentName), "Default" without one.
     */
    public String getSegmentName() {
        return ConfigReader.getString("Default", "Application", "Alerts", "SegmentName");
    }

    private void addManaged(final BaseAlert alert) {
        synchronized (alerts) {
            alerts.add(alert);
        }
        loadConfig(alert);
        Alerts.add(new Alerts.Alert() {
            @Override
            public boolean canShow() {
                return isAllowed(alert) && alert.canShow();
            }

            @Override
            public void show() {
                markShown(alert);
                alert.show();
            }

            @Override
            public boolean isShown() {
                return alert.isShown();
            }
        });
    }

    /**
     * The "Alert" part of the named alert's config, or null.
     */
    Map<String, ?> getAlertConfig(String name) {
        BaseAlert alert = find(name);
        return alert == null ? null : alert.alertConfig;
    }

    private BaseAlert find(String name) {
        synchronized (alerts) {
            for (BaseAlert alert : alerts) {
                if (alert.name.equals(name)) {
                    return alert;
                }
            }
        }
        return null;
    }

    private void loadConfigs() {
        synchronized (alerts) {
            for (BaseAlert alert : alerts) {
                loadConfig(alert);
            }
        }
    }

    private void loadConfig(BaseAlert alert) {
        if (!(alert instanceof CustomAlert)) {
            alert.loadConfig(ConfigReader.getMap("Application", "Alerts", alert.name));
            alert.setShown(PreferenceHelper.getDefault().getBoolean(PREF_SHOWN_PREFIX + alert.name, false));
        }
    }

    boolean isAllowed(BaseAlert alert) {
        if (alert.isShown() || alert.isConfigEmpty()) {
            return false;
        }
        Map<String, ?> condition = alert.getConditionConfig();
        return condition == null || !"false".equalsIgnoreCase(MapUtils.getString(condition, "true", "Enabled"));
    }

    private void markShown(BaseAlert alert) {
        alert.setShown(true);
        if (!(alert instanceof CustomAlert)) {
            PreferenceHelper.getDefault().putBoolean(PREF_SHOWN_PREFIX + alert.name, true);
        }
    }
}
