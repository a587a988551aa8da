/*
 * Runs a timed vendor setup call once and signals the caller when done. initialize runs the
 * callback at once if the flag is already set. Otherwise it posts the setup to the given handler
 * and then posts the callback to a handler tied to the caller's thread. Any throwable is logged
 * and sent to Crashlytics and leaves the flag false.
 */
package net.vallara.ads.adadapter;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import net.vallara.ads.base.analytics.DurationTracker;
import net.vallara.ads.common.utils.Logger;

public class CriteoCommon {

    private static boolean initialized = false;

    public static synchronized void initialize(Application context, final Runnable callback, Handler handler) {
        if (initialized) {
            if(callback != null){
                callback.run();
            }
        } else {
            final Handler handler1 = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Checked again inside run because several initialize calls can queue runs
                        // before the first one sets the flag.
                        if (!initialized) {
                            Logger.info("CriteoAdCommon", "initialize");
                            String s = DurationTracker.begin("adapter_init", "vendor", "CRITEO");
                            try {
                                com.criteo.a_2.a(context);
                            } finally {
                                DurationTracker.end(s);
                            }
                            initialized = true;
                        }
                    } catch (Throwable t) {
                        Logger.error("CriteoAdCommon", "init exception:  "
                                + Log.getStackTraceString(t));
                        try {
                            CrashlyticsCore.getInstance().logException(t);
                        } catch(Throwable tt){
                        }
                    } finally {
                        // Posted in finally, so the callback follows both success and failure.
                        if(callback != null){
                            handler1.post(callback);
                        }
                    }

                }
            });

        }
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
