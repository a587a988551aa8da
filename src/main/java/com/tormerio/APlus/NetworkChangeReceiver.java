package com.tormerio.APlus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by APlusService for connectivity changes: asks the service to reconnect at once
 * (the service does so only when the network is connected).
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private APlusService service;

    public NetworkChangeReceiver(APlusService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        APlusService current = service;
        if (current != null) {
            current.reconnectNow(true);
        }
    }

    void release() {
        service = null;
    }
}
