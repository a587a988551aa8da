package com.superapps.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

/**
 * Rounded solid backgrounds built in code.
 */
public class BackgroundDrawables {

    private static final int DEFAULT_RIPPLE_COLOR = 0x33000000;

    /**
     * A rounded rectangle of the color; with ripple on API 21+ it shows a ripple when pressed.
     */
    public static Drawable createRoundedBackground(int color, int radiusPx, boolean ripple) {
        GradientDrawable shape = roundedShape(color, radiusPx);
        if (ripple && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new RippleDrawable(ColorStateList.valueOf(DEFAULT_RIPPLE_COLOR), shape, roundedShape(0xFFFFFFFF, radiusPx));
        }
        return shape;
    }

    /**
     * A rounded rectangle of the color that turns pressedColor when pressed; with ripple on API
     * 21+ the press is drawn as a ripple of pressedColor instead.
     */
    public static Drawable createPressableBackground(int color, int pressedColor, int radiusPx, boolean ripple, boolean pressable) {
        GradientDrawable normal = roundedShape(color, radiusPx);
        if (!pressable) {
            return normal;
        }
        if (ripple && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new RippleDrawable(ColorStateList.valueOf(pressedColor), normal, roundedShape(0xFFFFFFFF, radiusPx));
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, roundedShape(pressedColor, radiusPx));
        states.addState(new int[]{}, normal);
        return states;
    }

    private static GradientDrawable roundedShape(int color, int radiusPx) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(color);
        shape.setCornerRadius(radiusPx);
        return shape;
    }
}
