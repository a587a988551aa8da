package com.superapps.util;

/**
 * Obfuscated name of {@link ToastHelper}.
 */
public class r {

    public static void a(int resId) {
        ToastHelper.show(resId);
    }
}
