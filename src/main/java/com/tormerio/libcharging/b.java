package com.tormerio.libcharging;

/**
 * Obfuscated name of the charging state: the same as {@link ChargingManager#getInstance()}.
 */
public class b {

    private static final b INSTANCE = new b();

    private b() {
    }

    public static b a() {
        return INSTANCE;
    }

    /**
     * True while a charger is plugged in.
     */
    public boolean f() {
        return ChargingManager.getInstance().isCharging();
    }
}
