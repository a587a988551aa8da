package com.tormerio.app.alerts;

/**
 * Short names of the alert gate: a() holds alerts back, b() releases them.
 */
public class a_2 {

    public static void a() {
        Alerts.hold();
    }

    public static void b() {
        Alerts.release();
    }
}
