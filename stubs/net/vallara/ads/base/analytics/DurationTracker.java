// Stand-in for the ad service (vallara ad mediation): times a step (e.g. a vendor SDK init) and
// sends its duration as an event to the SDK's analytics sink; not the real SDK.
package net.vallara.ads.base.analytics;

import android.os.Bundle;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class DurationTracker {

    private static final Map<String, Object[]> RUNNING = new HashMap<>();
    private static int nextId;

    /** Starts timing; returns the id to pass to end. */
    public static synchronized String begin(String event, String key, String value) {
        String id = event + "#" + (nextId++);
        RUNNING.put(id, new Object[]{event, key, value, SystemClock.elapsedRealtime()});
        return id;
    }

    public static void end(String id) {
        Object[] entry;
        synchronized (DurationTracker.class) {
            entry = RUNNING.remove(id);
        }
        if (entry == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString((String) entry[1], (String) entry[2]);
        params.putLong("duration_ms", SystemClock.elapsedRealtime() - (Long) entry[3]);
        net.vallara.VallaraSdk.getInstance().logEvent((String) entry[0], params);
    }
}
