package com.superapps.a;

import android.content.Context;
import android.content.IntentFilter;

import com.superapps.broadcast.BroadcastCenter;

/**
 * Obfuscated name of {@link BroadcastCenter}.
 */
public class a_2 {

    public static void a(Context context, b listener, IntentFilter filter) {
        BroadcastCenter.register(context, listener, filter);
    }

    /**
     * Safe for a listener that was never registered.
     */
    public static void a(Context context, b listener) {
        BroadcastCenter.unregister(context, listener);
    }
}
