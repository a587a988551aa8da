package com.tormerio.APlus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs APlusService's reconnect attempts on one background timer. A forced attempt (network
 * change) runs at once, any other after RETRY_DELAY_MS, so a server that refuses connections
 * is not hammered. A new attempt replaces one still waiting.
 */
public class SocketTimer {

    static final long RETRY_DELAY_MS = 5000;

    private Timer timer;
    private TimerTask pending;
    private ReconnectTask lastTask;

    public synchronized void scheduleTask(final ReconnectTask task) {
        if (timer == null) {
            timer = new Timer("APlusSocketTimer", true);
        }
        if (pending != null) {
            pending.cancel();
        }
        lastTask = task;
        pending = new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        };
        timer.schedule(pending, task.isForced() ? 0 : RETRY_DELAY_MS);
    }

    /**
     * Checks the connection now: runs the last reconnect attempt again at once, which connects
     * only if the socket is down.
     */
    public synchronized void ping() {
        if (lastTask != null && timer != null) {
            final ReconnectTask task = lastTask.copy();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    task.run();
                }
            }, 0);
        }
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        pending = null;
        lastTask = null;
    }
}
