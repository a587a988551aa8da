// Stand-in for the ad service (vallara ad mediation): the ads work thread and main-thread
// handlers; not the real SDK.
package net.vallara.ads.common.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class HandlerManager {

    private static HandlerManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler workHandler;

    public static synchronized HandlerManager getInstance() {
        if (instance == null) {
            instance = new HandlerManager();
        }
        return instance;
    }

    public synchronized Handler getWorkHandler() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("ads-work");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }
}
