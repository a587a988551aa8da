// Stand-in for the ad service (vallara ad mediation): posts a runnable to the creating thread's
// looper (the main looper if it has none) and can take it back; not the real SDK.
package net.vallara.ads.common.task;

import android.os.Handler;
import android.os.Looper;

public class CancelableRunner {

    private final Handler handler;
    private Runnable pending;

    public CancelableRunner() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void post(final Runnable runnable) {
        cancel();
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                runnable.run();
            }
        };
        handler.post(pending);
    }

    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
