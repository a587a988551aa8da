/*
 * Singleton that exposes ActivityTracker's persisted session number as an int; it holds no state
 * of its own.
 */
package com.tormerio.app.framework.inner;

import com.tormerio.app.framework.ActivityTracker;

/**
 * The session counter.
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * The current session number, as ActivityTracker.getCurrentSessionId().
     */
    public int getSessionCount() {
        // The long is narrowed to int without loss, since ActivityTracker reads the value from an
        // int preference.
        return (int) ActivityTracker.getCurrentSessionId();
    }
}
