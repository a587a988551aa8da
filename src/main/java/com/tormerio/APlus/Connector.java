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
    private volatile boolean opened;

    Connector(APlusService service) {
        this.service = service;
    }

    /**
     * Resets the state of the previous connection attempt.
     */
    void prepare() {
        opened = false;
    }

    boolean isOpened() {
        return opened;
    }

    @Override
    public void onOpen() {
        opened = true;
        DebugLog.log(TAG, "socket open");
    }

    @Override
    public void onMessage(String message) {
        DebugLog.log(TAG, "socket message: " + message);
    }

    @Override
    public void onClosed() {
        opened = false;
        DebugLog.log(TAG, "socket closed");
        service.reconnectNow(false);
    }

    @Override
    public void onFailure(Exception e) {
        opened = false;
        DebugLog.log(TAG, "socket failed: " + e);
        service.reconnectNow(false);
    }
}
