/*
 * Catches push broadcasts, logs each intent's action, and forwards the intent to the app receiver
 * named by its full class name.
 */
package com.tormerio.c2dm.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormerio.commons.utils.Logger;

public class GCMBroadcastReceiver extends BroadcastReceiver
{

    @Override
    public final void onReceive(final Context context, final Intent intent)
    {
        Logger.log("iHSGCMBroadcastReceiver", "onReceive: " + intent.getAction());
        // Hand the push intent over to the app's receiver class
        IntentForwarder.forward(context, intent, "com.tormerio.apps.framework.sub.C2DMReceiver");
        // Reports success with no result data or extras; the result only applies to ordered
        // broadcasts.
        setResult(Activity.RESULT_OK, null, null);
    }
}
