// Stand-in for the ad service (vallara ad mediation): runs a runnable after a delay on the creating
// thread's looper (the main looper if it has none), unless cancelled; not the real SDK.
package net.vallara.ads.common.task;

import android.os.Handler;
import android.os.Looper;

public class DelayedTask {

    private final Handler handler;
    private Runnable pending;

    public DelayedTask() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void schedule(final Runnable runnable, long delayMillis) {
        cancel();
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                runnable.run();
            }
        };
        handler.postDelayed(pending, delayMillis);
    }

    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
