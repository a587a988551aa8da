/*
 * Builds a RotateAnimation from fromDegrees, toDegrees and a pivot, with every number defaulting
 * to 0 and both pivot types defaulting to ABSOLUTE, which treats the pivot as pixels. With
 * pivotXType="relativeToSelf" and pivotX="0.5", the pivot is the horizontal centre of the view.
 */
package com.ralraria.ad.layout.parser.animation;

import android.content.Context;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.ralraria.ad.layout.parser2.AttributeException;

class RotateAnimationBuilder extends AnimationBuilder
{
    protected RotateAnimationBuilder()
    {
        super(AnimationType.Rotate);
    }

    @Override
    protected Animation createAnimation(Context context)
            throws AttributeException
    {
        float fromDegrees = getFloat(attributes, 0, "fromDegrees");
        float toDegrees = getFloat(attributes, 0, "toDegrees");
        float pivotX = getFloat(attributes, 0, "pivotX");
        float pivotY = getFloat(attributes, 0, "pivotY");
        int pivotXType = getPivotType(attributes, Animation.ABSOLUTE, "pivotXType");
        int pivotYType = getPivotType(attributes, Animation.ABSOLUTE, "pivotYType");

        return new RotateAnimation(fromDegrees, toDegrees, pivotXType,
                pivotX, pivotYType, pivotY);
    }

    /**
     * These six keys are consumed by createAnimation, and the base class returns false for them.
     * Reporting them as applied here lets build's pass over the map accept them as handled.
     */
    @Override
    protected boolean applyAttribute(Animation animation, String attr, String value) throws AttributeException
    {
        return super.applyAttribute(animation, attr, value)
                || TextUtils.equals(attr, "fromDegrees")
                || TextUtils.equals(attr, "toDegrees")
                || TextUtils.equals(attr, "pivotX")
                || TextUtils.equals(attr, "pivotY")
                || TextUtils.equals(attr, "pivotXType")
                || TextUtils.equals(attr, "pivotYType");
    }
}
