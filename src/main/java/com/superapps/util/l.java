package com.superapps.util;

import android.content.Context;
import android.content.Intent;

/**
 * Obfuscated name of {@link ActivityStarter}.
 */
public class l {

    public static void a(Context context, Intent intent) {
        ActivityStarter.startActivitySafely(context, intent);
    }
}
