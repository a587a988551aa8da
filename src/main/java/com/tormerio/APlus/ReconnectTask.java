package com.tormerio.APlus;

/**
 * One reconnect attempt of APlusService; force connects even while an attempt is under way.
 */
public class ReconnectTask implements Runnable {

    private final APlusService service;
    private final boolean force;

    ReconnectTask(APlusService service, boolean force) {
        this.service = service;
        this.force = force;
    }

    boolean isForced() {
        return force;
    }

    ReconnectTask copy() {
        return new ReconnectTask(service, force);
    }

    @Override
    public void run() {
        service.connectIfNeeded(force);
    }
}
