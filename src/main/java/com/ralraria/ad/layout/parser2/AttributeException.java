/*
 * The checked error used for malformed layout and animation attributes. The static factories turn
 * an element name, an attribute and its value into a uniform message, and the number and path
 * factories only add a fixed explanation to invalidAttributeWithMessage.
 */
package com.ralraria.ad.layout.parser2;

public class AttributeException extends Exception
{

    public AttributeException(String s)
    {
        super(s);
    }

    public static AttributeException unknownAttribute(String parent, String attribute)
    {
        String msg = String.format("Unknown attribute of %s : %s", parent, attribute);
        return new AttributeException(msg);
    }

    public static AttributeException invalidAttribute(String parent, String attribute, String value)
    {
        String msg = String.format("Invalid attribute of %s (%s : %s)", parent, attribute, value);
        return new AttributeException(msg);
    }

    /**
     * The extra message goes last. For example, badFloatFormat("Alpha", "fromAlpha", "x") gives
     * "Invalid attribute of Alpha (fromAlpha : x) : Bad float number format".
     */
    public static AttributeException invalidAttributeWithMessage(String extraMessage, String parent,
                                                                 String attribute, String value)
    {
        String msg = String.format("Invalid attribute of %s (%s : %s) : %s", parent, attribute, value, extraMessage);
        return new AttributeException(msg);
    }


    public static AttributeException badLongFormat(String parent, String attribute, String value)
    {
        return invalidAttributeWithMessage("Bad long number format", parent, attribute, value);
    }

    public static AttributeException badIntegerFormat(String parent, String attribute, String value)
    {
        return invalidAttributeWithMessage("Bad integer number format", parent, attribute, value);
    }

    public static AttributeException badFloatFormat(String parent, String attribute, String value)
    {
        return invalidAttributeWithMessage("Bad float number format", parent, attribute, value);
    }
    public static AttributeException badFilePathFormat(String parent, String attribute, String value)
    {
        return invalidAttributeWithMessage("Bad file path format", parent, attribute, value);
    }
}
