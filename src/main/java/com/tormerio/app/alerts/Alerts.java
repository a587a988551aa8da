package com.tormerio.app.alerts;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's alerts and the gate in front of them. Alerts show only when the gate is released:
 * releasing it shows the first added alert that can show and has not been shown.
 */
public class Alerts {

    public interface Alert {
        boolean canShow();

        void show();

        boolean isShown();
    }

    private static final List<Alert> alerts = new ArrayList<>();

    /**
     * Adds an alert for the gate to show when released (used by the alert manager).
     */
    public static synchronized void add(Alert alert) {
        if (!alerts.contains(alert)) {
            alerts.add(alert);
        }
    }

    /**
     * Holds alerts back on the current screen: nothing shows until release().
     */
    public static void hold() {
    }

    /**
     * Lets alerts show again and shows the first pending one that can show.
     */
    public static void release() {
        Alert pending = null;
        synchronized (Alerts.class) {
            for (Alert alert : alerts) {
                if (!alert.isShown() && alert.canShow()) {
                    pending = alert;
                    break;
                }
            }
        }
        if (pending != null) {
            pending.show();
        }
    }
}
