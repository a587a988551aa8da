package com.tormerio.libcharging;

/**
 * Obfuscated names of the charging feature switches.
 */
public class a_2 {

    /**
     * The charging report (charging screen) is on.
     */
    public static boolean a() {
        return ChargingManager.isChargingReportEnabled();
    }

    /**
     * The charging alert is on.
     */
    public static boolean d() {
        return ChargingManager.isChargingAlertEnabled();
    }
}
