package com.tormerio.activity;

import android.app.Activity;

import java.util.Observable;

/**
 * Tells its observers when a push screen is resumed or paused; the argument is the
 * ActivityEvent. An observer added twice is held once.
 */
public class ActivityObservable extends Observable {

    public static final String EVENT_RESUME = "resume";
    public static final String EVENT_PAUSE = "pause";

    private static final ActivityObservable INSTANCE = new ActivityObservable();

    public static ActivityObservable getInstance() {
        return INSTANCE;
    }

    public static class ActivityEvent {
        public final Activity activity;
        public final String event;

        ActivityEvent(Activity activity, String event) {
            this.activity = activity;
            this.event = event;
        }
    }

    void onActivityEvent(Activity activity, String event) {
        setChanged();
        notifyObservers(new ActivityEvent(activity, event));
    }
}
