package com.bravoria.chargingad;

/**
 * Holder of the charging-screen ad. Nothing in the app loads a charging-screen ad, so none is
 * ever ready.
 */
public class ChargingAdManager {

    private static final ChargingAdManager INSTANCE = new ChargingAdManager();

    private ChargingAdManager() {
    }

    public static ChargingAdManager getInstance() {
        return INSTANCE;
    }

    public boolean isAdReady() {
        return false;
    }
}
