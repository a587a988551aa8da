/*
 * Builds a ScaleAnimation from start and end scales for each axis and a pivot, using the same
 * pivot rules as the rotate builder. Every scale defaults to 0, so an element that omits toXScale
 * and toYScale ends fully collapsed. The context is not used.
 */
package com.ralraria.ad.layout.parser.animation;

import android.content.Context;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.ralraria.ad.layout.parser2.AttributeException;

class ScaleAnimationBuilder extends AnimationBuilder
{
    protected ScaleAnimationBuilder()
    {
        super(AnimationType.Scale);
    }

    @Override
    protected Animation createAnimation(Context context)
            throws AttributeException
    {
        float fromXScale = getFloat(attributes, 0, "fromXScale");
        float fromYScale = getFloat(attributes, 0, "fromYScale");
        float toXScale = getFloat(attributes, 0, "toXScale");
        float toYScale = getFloat(attributes, 0, "toYScale");
        float pivotX = getFloat(attributes, 0, "pivotX");
        float pivotY = getFloat(attributes, 0, "pivotY");
        int pivotXType = getPivotType(attributes, Animation.ABSOLUTE, "pivotXType");
        int pivotYType = getPivotType(attributes, Animation.ABSOLUTE, "pivotYType");

        // The values are read in x-then-y order but passed in the order the constructor expects
        // (fromX, toX, fromY, toY). For example, fromXScale=1, toXScale=2, fromYScale=1,
        // toYScale=1 doubles only the width.
        return new ScaleAnimation(fromXScale, toXScale, fromYScale, toYScale,
                pivotXType, pivotX, pivotYType, pivotY);
    }


    /**
     * The base class returns false for all eight keys, so they are reported as applied here.
     * createAnimation has already used them.
     */
    @Override
    protected boolean applyAttribute(Animation animation, String attr, String value) throws AttributeException
    {
        return super.applyAttribute(animation, attr, value)
                || TextUtils.equals(attr, "fromXScale")
                || TextUtils.equals(attr, "fromYScale")
                || TextUtils.equals(attr, "toXScale")
                || TextUtils.equals(attr, "toYScale")
                || TextUtils.equals(attr, "pivotX")
                || TextUtils.equals(attr, "pivotY")
                || TextUtils.equals(attr, "pivotXType")
                || TextUtils.equals(attr, "pivotYType");
    }
}
