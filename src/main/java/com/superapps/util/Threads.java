/*
 * Builds one Handler bound to the main looper on first use and posts or removes runnables through
 * it; postDelayed and postOnMainThreadDelayed do the same thing.
 */
package com.superapps.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread through one main-looper Handler.
 */
public class Threads {

    private static volatile Handler mainHandler;

    static Handler getMainHandler() {
        // Double-checked locking on the volatile field creates the handler once, even when several
        // threads ask for it first at the same time.
        if (mainHandler == null) {
            synchronized (Threads.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static void postOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        postOnMainThreadDelayed(runnable, delayMillis);
    }

    public static void removeOnMainThread(Runnable runnable) {
        getMainHandler().removeCallbacks(runnable);
    }
}
