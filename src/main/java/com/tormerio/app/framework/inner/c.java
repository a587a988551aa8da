package com.tormerio.app.framework.inner;

import com.tormerio.app.framework.ActivityTracker;

/**
 * Short name of the session counter.
 */
public class c {

    private static final c INSTANCE = new c();

    public static c a() {
        return INSTANCE;
    }

    /**
     * The current session number, as ActivityTracker.getCurrentSessionId().
     */
    public int i() {
        return (int) ActivityTracker.getCurrentSessionId();
    }
}
