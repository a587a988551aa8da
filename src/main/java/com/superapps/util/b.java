package com.superapps.util;

import android.graphics.drawable.Drawable;

/**
 * Obfuscated name of {@link BackgroundDrawables}.
 */
public class b {

    public static Drawable a(int color, int radiusPx, boolean ripple) {
        return BackgroundDrawables.createRoundedBackground(color, radiusPx, ripple);
    }
}
