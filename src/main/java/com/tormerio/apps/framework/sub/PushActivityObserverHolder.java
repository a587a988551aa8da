/*
 * Lazily creates one shared Observer, under the class lock so concurrent callers get the same
 * instance. The observer logs each ActivityObservable.ActivityEvent as the activity's simple class
 * name and its event under the "ihssession" tag.
 */
package com.tormerio.apps.framework.sub;

import com.tormerio.activity.ActivityObservable;
import com.tormerio.common.DebugLog;

import java.util.Observable;
import java.util.Observer;

/**
 * The app's one observer of the push screens (ActivityObservable); it logs their resume/pause.
 */
public class PushActivityObserverHolder {

    private static Observer observer;

    public static synchronized Observer getObserver() {
        if (observer == null) {
            observer = new Observer() {
                @Override
                public void update(Observable observable, Object data) {
                    // Other payloads, including null, fail the instanceof check and are ignored.
                    if (data instanceof ActivityObservable.ActivityEvent) {
                        ActivityObservable.ActivityEvent event = (ActivityObservable.ActivityEvent) data;
                        DebugLog.log("ihssession", event.activity.getClass().getSimpleName() + " " + event.event);
                    }
                }
            };
        }
        return observer;
    }
}
