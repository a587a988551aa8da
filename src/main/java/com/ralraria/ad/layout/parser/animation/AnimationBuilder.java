/*
 * Turns a rotate, scale, translate or alpha XML element into an Android Animation in two phases.
 * parse maps the element name to a subclass, creates that subclass by reflection, copies every
 * attribute into the attributes map as a string, and consumes the element, rejecting any child
 * elements. build, which must run after parse has filled the map, has the subclass construct the
 * animation from its constructor attributes. It then passes every map entry through
 * applyAttribute, where the base class sets the settings the four types share.
 */
package com.ralraria.ad.layout.parser.animation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.animation.Animation;

import com.ralraria.ad.layout.parser2.AttributeException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AnimationBuilder
{
    /**
     * Links each accepted element name to its builder subclass. Names are matched
     * case-insensitively, so "rotate", "Rotate" and "ROTATE" all give Rotate.
     */
    enum AnimationType
    {
        Rotate(RotateAnimationBuilder.class),
        Scale(ScaleAnimationBuilder.class),
        Translate(TranslateAnimationBuilder.class),
        Alpha(AlphaAnimationBuilder.class);

        private String name;

        private Class animationClass;

        AnimationType(Class animationClasss)
        {
            // name() is the constant's declared name, for example "Alpha". Error messages use it
            // as the element name.
            name = name();
            animationClass = animationClasss;
        }

        private static Map<String, AnimationType> typeMap;

        static
        {
            typeMap = new HashMap<>();
            for (AnimationType type : values())
            {
                typeMap.put(type.name.toUpperCase(), type);
            }
        }

        public static AnimationType fromName(String name)
        {
            // Both an empty or null name and a name not in typeMap give null, which parse turns
            // into an "Invalid animation" error.
            if (TextUtils.isEmpty(name))
            {
                return null;
            }
            else
            {
                return typeMap.get(name.toUpperCase());
            }
        }

        public String getName()
        {
            return name;
        }

        public Class getAnimationClass()
        {
            return animationClass;
        }
    }

    private AnimationType type;

    AnimationBuilder(AnimationType type)
    {
        this.type = type;
    }

    /**
     * Holds the raw attribute strings keyed by attribute name. A name that appears twice keeps its
     * last value.
     */
    Map<String, Object> attributes = new HashMap<>();

    public static AnimationBuilder parse(XmlPullParser parser)
            throws AttributeException, IOException, IllegalAccessException,
            InstantiationException, XmlPullParserException
    {
        String animationType = parser.getName();
        AnimationType type = AnimationType.fromName(animationType);

        if (type == null)
        {
            throw new AttributeException(String.format("Invalid animation : %s", animationType));
        }
        else
        {
            // The subclass is created through its no-argument constructor, and a reflection
            // failure is thrown to the caller. The parser must still be on the element's start
            // tag, because both the attribute read and the child check depend on that position.
            AnimationBuilder builder = (AnimationBuilder) type.getAnimationClass().newInstance();
            builder.readAttributes(Xml.asAttributeSet(parser));
            builder.validateNoChildren(parser);
            return builder;
        }

    }

    private void readAttributes(AttributeSet attrs)
    {
        for (int i = 0; i < attrs.getAttributeCount(); i++)
        {
            attributes.put(attrs.getAttributeName(i), attrs.getAttributeValue(i));
        }
    }

    /**
     * Advances the parser until the first END_TAG, which is this element's own end tag because any
     * nested start tag throws first. An empty <alpha/> gives START_TAG and then END_TAG at once.
     * The parser is left on the end tag.
     */
    private void validateNoChildren(XmlPullParser parser)
            throws AttributeException, IOException, XmlPullParserException
    {
        int tagType;
        do
        {
            tagType = parser.next();
            if (parser.getEventType() == XmlPullParser.START_TAG)
            {
                throw new AttributeException(String.format("%s should not have sub element", type.getName()));
            }
        }
        while (tagType != XmlPullParser.END_TAG);
    }


    /**
     * A missing attribute gives defaultValue. A present one must parse as a float: "0.5" gives
     * 0.5f, while "half" throws badFloatFormat naming the element and the attribute.
     */
    float getFloat(Map<String, Object> attributes, float defaultValue,
                   String name) throws AttributeException
    {
        float value = defaultValue;
        String str = (String) attributes.get(name);
        if (str != null)
        {
            try
            {
                value = Float.valueOf(str);
            }
            catch (NumberFormatException e)
            {
                throw AttributeException.badFloatFormat(type.getName(), name, str);
            }
        }

        return value;
    }

    /**
     * Converts one of three exact, case-sensitive strings into an Animation pivot constant. A
     * missing attribute gives defaultValue, and any other string throws invalidAttribute.
     */
    int getPivotType(Map<String, Object> attributes, int defaultValue, String name)
            throws AttributeException
    {
        int value = defaultValue;
        String pivotType = (String) attributes.get(name);

        if (pivotType != null)
        {
            if (TextUtils.equals(pivotType, "absolute"))
            {
                value = Animation.ABSOLUTE;
            }
            else if (TextUtils.equals(pivotType, "relativeToSelf"))
            {
                value = Animation.RELATIVE_TO_SELF;
            }
            else if (TextUtils.equals(pivotType, "relativeToParent"))
            {
                value = Animation.RELATIVE_TO_PARENT;
            }
            else
            {
                throw AttributeException.invalidAttribute(type.getName(), name, pivotType);
            }
        }
        return value;
    }

    protected abstract Animation createAnimation(Context context) throws AttributeException;

    /**
     * Handles the four settings every animation type shares and returns false for any other name,
     * so subclasses can chain their own keys with ||. Values are case-sensitive: repeatCount
     * "infinite" sets Animation.INFINITE, "3" sets 3, and "three" throws.
     */
    protected boolean applyAttribute(Animation animation, String attr, String value)
            throws AttributeException
    {
        boolean applied = true;
        if (TextUtils.equals(attr, "repeatCount"))
        {
            if (TextUtils.equals(value, "infinite"))
            {
                animation.setRepeatCount(Animation.INFINITE);
            }
            else
            {
                try
                {
                    animation.setRepeatCount(Integer.valueOf(value));
                }
                catch (NumberFormatException e)
                {
                    throw AttributeException.badIntegerFormat(type.getName(), attr, value);
                }
            }
        }
        else if (TextUtils.equals(attr, "repeatMode"))
        {
            if (TextUtils.equals(value, "restart"))
            {
                animation.setRepeatMode(Animation.RESTART);
            }
            else if (TextUtils.equals(value, "reverse"))
            {
                animation.setRepeatMode(Animation.REVERSE);
            }
            else
            {
                throw AttributeException.invalidAttributeWithMessage("Unknown reportMode", type.getName(), attr, value);
            }
        }
        else if (TextUtils.equals(attr, "duration"))
        {
            try
            {
                animation.setDuration(Long.valueOf(value));
            }
            catch (NumberFormatException e)
            {
                throw AttributeException.badLongFormat(type.getName(), attr, value);
            }
        }
        else if (TextUtils.equals(attr, "startOffset"))
        {
            try
            {
                animation.setStartOffset(Long.valueOf(value));
            }
            catch (NumberFormatException e)
            {
                throw AttributeException.badLongFormat(type.getName(), attr, value);
            }
        }
        else
        {
            applied = false;
        }
        return applied;
    }

    /**
     * createAnimation runs first because the constructor attributes can only be set at
     * construction. Every entry then goes through applyAttribute. Its boolean result is ignored
     * here, so an attribute no override recognises has no effect.
     */
    public Animation build(Context context)
            throws AttributeException
    {
        Animation animation = createAnimation(context);
        for (String name : attributes.keySet())
        {
            applyAttribute(animation, name, (String) attributes.get(name));
        }
        return animation;
    }
}
