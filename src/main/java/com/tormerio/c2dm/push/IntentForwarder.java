package com.tormerio.c2dm.push;

import android.content.Context;
import android.content.Intent;

/**
 * Hands an intent over to a service of this app, named by class.
 */
public class IntentForwarder {

    public static void forward(Context context, Intent intent, String className) {
        intent.setClassName(context, className);
        context.startService(intent);
    }
}
