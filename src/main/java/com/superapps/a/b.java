package com.superapps.a;

import android.content.Context;
import android.content.Intent;

import com.superapps.broadcast.BroadcastListener;

/**
 * Obfuscated name of {@link BroadcastListener}: the relayed intent arrives in a(Context, Intent).
 */
public abstract class b extends BroadcastListener {

    public abstract void a(Context context, Intent intent);

    @Override
    public final void onReceive(Context context, Intent intent) {
        a(context, intent);
    }
}
