/*
 * Delegates to Threads, which runs the runnable on the main looper after the delay.
 */
package com.superapps.util;

public class MainThread {

    public static void postDelayed(Runnable runnable, long delayMillis) {
        Threads.postOnMainThreadDelayed(runnable, delayMillis);
    }
}
