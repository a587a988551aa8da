/*
 * Builds one ObjectAnimator that animates several properties of a single view together from the
 * given value holders.
 */
package com.zalrano.ledflashlight.washer.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimatorHelper {

    public static Animator createAnimator(View target, PropertyValuesHolder... values) {
        return ObjectAnimator.ofPropertyValuesHolder(target, values);
    }
}
