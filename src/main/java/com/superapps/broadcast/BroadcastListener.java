package com.superapps.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * Receives the intents that {@link BroadcastCenter} relays.
 */
public abstract class BroadcastListener {

    public abstract void onReceive(Context context, Intent intent);
}
