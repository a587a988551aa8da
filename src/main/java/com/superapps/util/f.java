package com.superapps.util;

/**
 * Obfuscated name of {@link DisplayUtils}.
 */
public class f {

    public static int a(float dp) {
        return DisplayUtils.dpToPx(dp);
    }
}
