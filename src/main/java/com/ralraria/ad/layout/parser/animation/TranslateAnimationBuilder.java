/*
 * Builds a TranslateAnimation from start and end offsets on each axis, each read as a float and
 * defaulting to 0. The four-argument constructor treats the offsets as absolute pixel distances,
 * so toXDelta="100" moves the view 100 pixels to the right.
 */
package com.ralraria.ad.layout.parser.animation;

import android.content.Context;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ralraria.ad.layout.parser2.AttributeException;

class TranslateAnimationBuilder extends AnimationBuilder
{

    protected TranslateAnimationBuilder()
    {
        super(AnimationType.Translate);
    }

    @Override
    protected Animation createAnimation(Context context) throws AttributeException
    {
        float fromXDelta = getFloat(attributes, 0, "fromXDelta");
        float fromYDelta = getFloat(attributes, 0, "fromYDelta");
        float toXDelta = getFloat(attributes, 0, "toXDelta");
        float toYDelta = getFloat(attributes, 0, "toYDelta");
        return new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
    }

    /**
     * This returns true for the four delta keys and also for the two pivot type keys.
     * createAnimation does not read the pivot type keys.
     */
    @Override
    protected boolean applyAttribute(Animation animation, String attr, String value) throws AttributeException
    {
        return super.applyAttribute(animation, attr, value)
                || TextUtils.equals(attr, "fromXDelta")
                || TextUtils.equals(attr, "fromYDelta")
                || TextUtils.equals(attr, "toXDelta")
                || TextUtils.equals(attr, "toYDelta")
                || TextUtils.equals(attr, "pivotXType")
                || TextUtils.equals(attr, "pivotYType");
    }
}
