/*
 * Builds an AlphaAnimation whose start and end alpha come from the element's attributes, both
 * defaulting to 0.
 */
package com.ralraria.ad.layout.parser.animation;

import android.content.Context;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.ralraria.ad.layout.parser2.AttributeException;

class AlphaAnimationBuilder extends AnimationBuilder
{
    protected AlphaAnimationBuilder()
    {
        super(AnimationType.Alpha);
    }

    @Override
    protected Animation createAnimation(Context context) throws AttributeException
    {
        float fromAlpha = getFloat(attributes, 0, "fromAlpha");
        float toAlpha = getFloat(attributes, 0, "toAlpha");
        return new AlphaAnimation(fromAlpha, toAlpha);
    }


    /**
     * The base class does not handle fromAlpha or toAlpha, so they are reported as applied here
     * because createAnimation has already passed them to the constructor.
     */
    @Override
    protected boolean applyAttribute(Animation animation, String attr, String value) throws AttributeException
    {
        return super.applyAttribute(animation, attr, value)
                || TextUtils.equals(attr, "fromAlpha")
                || TextUtils.equals(attr, "toAlpha");
    }
}
