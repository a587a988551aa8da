/*
 * Writes the charging-report switch through ChargingManager's default-preference setter.
 */
package com.tormerio.libcharging;

/**
 * The stored charging-report switch.
 */
public class ChargingSettings {

    public static void setReportEnabled(boolean enabled) {
        ChargingManager.setChargingReportEnabled(enabled);
    }
}
