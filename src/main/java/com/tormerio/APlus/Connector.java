package com.tormerio.APlus;

import com.tormerio.common.DebugLog;
import com.tormerio.socket.PushSocketListener;

/**
 * Handles the events of APlusService's push socket: when the connection closes or cannot be
 * opened, the service is asked to reconnect.
 */
public class Connector implements PushSocketListener {

    private static final String TAG = "ihsAPlus";

    private final APlusService service;

    Connector(APlusService service) {
        this.service = service;
    }

    /**
     * Called before each connection attempt; the connector keeps no state between attempts.
     */
    void prepare() {
    }

    @Override
    public void onOpen() {
        DebugLog.log(TAG, "socket open");
    }

    @Override
    public void onMessage(String message) {
        DebugLog.log(TAG, "socket message: " + message);
    }

    @Override
    public void onClosed() {
        DebugLog.log(TAG, "socket closed");
        service.reconnectNow(false);
    }

    @Override
    public void onFailure(Exception e) {
        DebugLog.log(TAG, "socket failed: " + e);
        service.reconnectNow(false);
    }
}
