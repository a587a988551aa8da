// Stand-in for the ad service (vallara ad mediation): one-time init of the Google ads vendor; the
// stand-in starts no SDK and has no network; not the real SDK.
package net.vallara.ads.adadapter;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class GoogleAdsCommon {

    private static volatile boolean initialized = false;

    /** Marks the vendor initialized on the work handler, then runs the callback on the caller's looper. */
    public static synchronized void initialize(Application application, final Runnable callback, Handler workHandler) {
        if (initialized) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        Looper looper = Looper.myLooper();
        final Handler callerHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (callback != null) {
                    callerHandler.post(callback);
                }
            }
        });
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
