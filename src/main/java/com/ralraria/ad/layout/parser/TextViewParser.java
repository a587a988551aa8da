/*
 * Builds a text view whose overflowing text ends in an ellipsis, then maps text attributes onto it
 * after the shared ones: color, size, font family and style, gravity, max lines and extra line
 * spacing. Shadow keys are accepted but skipped while attributes are applied; build reads all four
 * from the stored attribute map once the base build finishes and sets a single shadow layer from
 * them. Every malformed value raises an AttributeException, except a font that fails to load,
 * which is only logged.
 */
package com.ralraria.ad.layout.parser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralraria.ad.layout.parser2.AttributeException;
import com.ralraria.ad.layout.parser2.ResourceLoader;
import com.tormerio.commons.utils.Logger;

import java.util.Map;

class TextViewParser extends ViewParser {

    protected TextViewParser() {
        super(ViewType.Label);
    }

    /**
     * Returns defaultValue when the key was not in the XML. Stored values are the raw attribute
     * strings, so a present value is parsed, and a non-number such as "2px" raises a float-format
     * error.
     */
    private float readFloatAttribute(Map<String, Object> attributes, float defaultValue, String key) throws AttributeException {
        float floatValue = defaultValue;
        Object object = attributes.get(key);
        if (object != null) {
            String stringValue = (String) object;
            try {
                floatValue = Float.valueOf(stringValue);
            } catch (NumberFormatException e) {
                throw AttributeException.badFloatFormat(viewType.getTagName(), key, stringValue);
            }
        }
        return floatValue;
    }

    /**
     * Follows the same pattern for colors: an absent key gives defaultValue, and a present one
     * goes through Color.parseColor, which accepts forms like "#80000000". Anything it rejects
     * becomes an invalid-color error.
     */
    private int readColorAttribute(Map<String, Object> attributes, int defaultValue, String key) throws AttributeException {
        int color = defaultValue;
        Object object = attributes.get(key);
        if (object != null) {
            String colorValue = (String) object;
            try {
                color = Color.parseColor(colorValue);
            } catch (IllegalArgumentException e) {
                throw AttributeException.invalidAttributeWithMessage("Invalid color", viewType.getTagName(), key, colorValue);
            }
        }
        return color;
    }

    @Override
    protected View createView(Context context) {
        TextView textView = new TextView(context);
        // Overflowing text is cut with an ellipsis at the end, and none of the attribute keys
        // handled here change this.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    protected boolean applyAttribute(View view, String key, String value) throws AttributeException {
        boolean isHandled = true;
        TextView textView = (TextView) view;

        // The base class claims tag, layout* and background keys first; textColor and the rest are
        // checked only when it returns false.
        if (super.applyAttribute(view, key, value)) {
        } else if (TextUtils.equals(key, "textColor")) {
            isHandled = applyTextColor(textView, key, value);
        } else if (TextUtils.equals(key, "textSize")) {
            isHandled = applyTextSize(textView, key, value);
        } else if (TextUtils.equals(key, "fontFamily") || TextUtils.equals(key, "textStyle")) {
            isHandled = applyFont(textView, resourcePath, key, value);
        } else if (key != null && key.startsWith("shadow")) {
            // Shadow attributes are applied together in build().
        } else if (TextUtils.equals(key, "gravity")) {
            isHandled = applyGravity(textView, key, value);
        } else if (TextUtils.equals(key, "maxLines")) {
            isHandled = applyMaxLines(textView, key, value);
        } else if (TextUtils.equals(key, "lineSpacingExtra")) {
            isHandled = applyLineSpacing(textView, key, value);
        } else {
            isHandled = false;
        }
        return isHandled;
    }

    @SuppressLint("RtlHardcoded")
    private boolean applyGravity(TextView view, String key, String value) throws AttributeException {
        // Tokens are split on "|", trimmed and ORed, so "center_vertical | right" gives
        // CENTER_VERTICAL | RIGHT. An unknown token throws and names that token, and so does an
        // empty value, which splits into one empty token.
        String[] gravityList = value.split("\\|");
        int gravity = 0;
        for (String gv : gravityList) {
            gv = gv.trim();
            if (TextUtils.equals(gv, "top")) {
                gravity = gravity | Gravity.TOP;
            } else if (TextUtils.equals(gv, "bottom")) {
                gravity = gravity | Gravity.BOTTOM;
            } else if (TextUtils.equals(gv, "left")) {
                gravity = gravity | Gravity.LEFT;
            } else if (TextUtils.equals(gv, "right")) {
                gravity = gravity | Gravity.RIGHT;
            } else if (TextUtils.equals(gv, "center_vertical")) {
                gravity = gravity | Gravity.CENTER_VERTICAL;
            } else if (TextUtils.equals(gv, "fill_vertical")) {
                gravity = gravity | Gravity.FILL_VERTICAL;
            } else if (TextUtils.equals(gv, "center_horizontal")) {
                gravity = gravity | Gravity.CENTER_HORIZONTAL;
            } else if (TextUtils.equals(gv, "fill_horizontal")) {
                gravity = gravity | Gravity.FILL_HORIZONTAL;
            } else if (TextUtils.equals(gv, "center")) {
                gravity = gravity | Gravity.CENTER;
            } else if (TextUtils.equals(gv, "fill")) {
                gravity = gravity | Gravity.FILL;
            } else if (TextUtils.equals(gv, "clip_vertical")) {
                gravity = gravity | Gravity.CLIP_VERTICAL;
            } else if (TextUtils.equals(gv, "clip_horizontal")) {
                gravity = gravity | Gravity.CLIP_HORIZONTAL;
            } else if (TextUtils.equals(gv, "start")) {
                gravity = gravity | Gravity.START;
            } else if (TextUtils.equals(gv, "end")) {
                gravity = gravity | Gravity.END;
            } else {
                throw AttributeException.invalidAttributeWithMessage("Invalid gravity", viewType.getTagName(), key, gv);
            }
        }
        // The combined value replaces the view's gravity, so no earlier gravity is kept.
        view.setGravity(gravity);
        return true;
    }

    private boolean applyFont(TextView textView, String resourceSearchPath, String key, String value) throws AttributeException {
        // Both fontFamily and textStyle start from the current typeface, so whichever runs second
        // builds on the first. Attributes come from a HashMap, so the order of the two is not
        // their XML order.
        Typeface typeface = textView.getTypeface();
        if (typeface == null) {
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        }

        if (TextUtils.equals(key, "fontFamily")) {
            if (value.startsWith("asset://")) {
                String inAssetPath = "asset://";
                try {
                    typeface = Typeface.createFromAsset(textView.getContext().getAssets(), value.substring(inAssetPath.length()));
                } catch (RuntimeException e) {
                    if (Logger.isDebugEnabled()) {
                        Logger.log("HSViewParser", e.toString());
                    }

                }
            } else if (value.startsWith("file://")) {
                try {
                    String sdCardPath = ResourceLoader.resolvePath(resourceSearchPath, value);
                    typeface = Typeface.createFromFile(sdCardPath);
                } catch (RuntimeException e) {
                    if (Logger.isDebugEnabled()) {
                        Logger.log("HSViewParser", e.toString());
                    }
                }
            } else {
                // Any other value is used as a family name with the current style, so a textStyle
                // applied earlier survives.
                int style = typeface.getStyle();
                typeface = Typeface.create(value, style);
            }

            if (typeface == null) {
                Logger.log("HSViewParser", String.format("Create typeface failed from value : %s", value));
            }
        } else if (TextUtils.equals(key, "textStyle")) {
            // Only bold, italic and bolditalic are accepted; "normal" or any other value throws.
            int style = 0;
            if (TextUtils.equals(value, "bold")) {
                style = Typeface.BOLD;
            } else if (TextUtils.equals(value, "italic")) {
                style = Typeface.ITALIC;
            } else if (TextUtils.equals(value, "bolditalic")) {
                style = Typeface.BOLD_ITALIC;
            } else {
                throw AttributeException.invalidAttributeWithMessage("Unknown text type", viewType.getTagName(), key, value);
            }
            typeface = Typeface.create(typeface, style);
        }
        // A null typeface leaves the view's font unchanged, yet the method still reports the key
        // as handled.
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
        return true;
    }

    private boolean applyTextColor(TextView textView, String key, String value) throws AttributeException {
        boolean isHandled = true;
        try {
            int textColor = Color.parseColor(value);
            textView.setTextColor(textColor);
        } catch (IllegalArgumentException e) {
            throw AttributeException.invalidAttributeWithMessage("Invalid color", viewType.getTagName(), key, value);
        }
        return isHandled;
    }

    private boolean applyTextSize(TextView textView, String key, String value) throws AttributeException {
        boolean isHandled = true;
        try {
            float textSize = Float.valueOf(value);
            // TextView.setTextSize(float) takes scaled pixels, so "14" means 14sp.
            textView.setTextSize(textSize);
        } catch (NumberFormatException e) {
            throw AttributeException.badFloatFormat(viewType.getTagName(), key, value);
        }
        return isHandled;
    }

    private boolean applyMaxLines(TextView textView, String key, String value) throws AttributeException {
        boolean isHandled = true;
        try {
            // Only whole numbers parse, so "2.0" raises an integer-format error.
            int maxLines = Integer.valueOf(value);
            textView.setMaxLines(maxLines);
        } catch (NumberFormatException e) {
            throw AttributeException.badIntegerFormat(viewType.getTagName(), key, value);
        }
        return isHandled;
    }

    private boolean applyLineSpacing(TextView textView, String key, String value) throws AttributeException {
        boolean isHandled = true;
        try {
            float spacing = Float.valueOf(value);
            // The value is added as extra spacing between lines with a multiplier of 1, so "4"
            // adds 4 to each line's height.
            textView.setLineSpacing(spacing, 1.0f);
        } catch (NumberFormatException e) {
            throw AttributeException.badFloatFormat(viewType.getTagName(), key, value);
        }
        return isHandled;
    }

    @Override
    public View build(Context context) throws AttributeException {
        // The base build applies every stored attribute first, but it skips the shadow keys, so
        // the shadow is set only here.
        View view = super.build(context);

        if (view != null) {
            // Missing keys default to zero offsets, zero radius and a transparent color. So
            // setShadowLayer runs even when the XML has no shadow attributes, and then it draws no
            // visible shadow.
            float shadowDx = readFloatAttribute(attributes, 0, "shadowDx");
            float shadowDy = readFloatAttribute(attributes, 0, "shadowDy");
            float shadowRadius = readFloatAttribute(attributes, 0, "shadowRadius");
            int shadowColor = readColorAttribute(attributes, Color.TRANSPARENT, "shadowColor");

            TextView textView = (TextView) view;
            textView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
        return view;
    }

}
