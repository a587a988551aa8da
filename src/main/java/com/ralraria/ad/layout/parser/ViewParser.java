/*
 * Turns one XML element into a reusable view description, and that description into views.
 * parseView finds the element's type by tag name, instantiates the matching subclass, stores the
 * element's attributes as strings and hands nested elements to parseChildElement; it must run
 * before build. build asks the subclass for a fresh view, runs each stored attribute through the
 * applyAttribute chain, and attaches any parsed animations as one set. Every build call creates a
 * new view from the same stored state.
 */
package com.ralraria.ad.layout.parser;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;

import com.ralraria.ad.layout.parser2.AttributeException;
import com.ralraria.ad.layout.parser.animation.AnimationBuilder;
import com.tormerio.commons.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ViewParser {

    /**
     * Raw attribute strings keyed by attribute name; build and TextViewParser cast the values back
     * to String.
     */
    final Map<String, Object> attributes = new HashMap<>();
    final ViewType viewType;
    String resourcePath;
    private final List<AnimationBuilder> animations = new ArrayList<>();

    ViewParser(ViewType viewType) {
        this.viewType = viewType;
    }

    /**
     * Expects the parser on the element's START_TAG and returns with its END_TAG consumed, which
     * lets container parsers loop over sibling elements.
     */
    public static ViewParser parseView(String resourcePath, XmlPullParser pullParser) throws AttributeException, IOException, IllegalAccessException, InstantiationException, XmlPullParserException {
        String tagName = pullParser.getName();
        ViewType viewType = ViewType.fromTagName(tagName);
        if (viewType == null) {
            // Both an empty tag name and a name missing from ViewType end up here.
            throw new AttributeException(String.format("Invaoid view type : %s", tagName));
        }
        // Reflection needs a no-argument constructor reachable from this package, and each shown
        // subclass declares one.
        ViewParser viewParser = (ViewParser) viewType.getViewClass().newInstance();
        viewParser.setResourcePath(resourcePath);
        // Attributes must be read while the parser still sits on the start tag, before
        // parseChildren advances it.
        viewParser.readAttributes(Xml.asAttributeSet(pullParser));
        viewParser.parseChildren(resourcePath, pullParser);
        return viewParser;
    }

    private int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results: 7dp at density 1.5 gives 10.5 +
        // 0.5 = 11px.
        return (int) ((float) dp * density + 0.5);
    }

    private void readAttributes(AttributeSet set) {
        for (int i = 0; i < set.getAttributeCount(); i++) {
            this.putAttribute(set.getAttributeName(i), set.getAttributeValue(i));
        }
    }

    private void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    private void putAttribute(String key, Object value) {
        this.attributes.put(key, value);
    }

    private boolean applyLayoutAttribute(View child, String key, String value) throws AttributeException {
        // Existing RelativeLayout params are reused so that successive layout keys accumulate. A
        // freshly created view has no params, so the first layout key creates 0 by 0 params, and a
        // missing layout_width or layout_height leaves that side at 0. Params of another type
        // throw AssertionError in debug mode and are otherwise replaced.
        ViewGroup.LayoutParams avLayoutParams = child.getLayoutParams();
        if (avLayoutParams != null && avLayoutParams instanceof RelativeLayout.LayoutParams) {
        } else {
            if (Logger.isDebugEnabled() && avLayoutParams != null) {
                throw new AssertionError();
            }
            avLayoutParams = new RelativeLayout.LayoutParams(0, 0);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avLayoutParams;

        if (TextUtils.equals(key, "layout_alignParentRight")) {
            // Boolean.valueOf is true only for "true", in any letter case; "false" adds nothing
            // and removes no earlier rule.
            boolean alignParentRight = Boolean.valueOf(value);
            if (alignParentRight) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        } else {

            // Current margins are carried over so that each margin key changes one side; the
            // bottom margin is always written as 0.
            int left = layoutParams.leftMargin;
            int top = layoutParams.topMargin;
            int right = layoutParams.rightMargin;

            int pixelValue;
            if (TextUtils.equals(value, "match_parent")) {
                pixelValue = RelativeLayout.LayoutParams.MATCH_PARENT;
            } else if (TextUtils.equals(value, "wrap_content")) {
                pixelValue = RelativeLayout.LayoutParams.WRAP_CONTENT;
            } else {
                try {
                    // Only whole dp numbers parse, so "10dp" or "1.5" fails. The value is parsed
                    // before the key is checked, so an unlisted layout key with a non-numeric
                    // value throws instead of returning false.
                    int dp = Integer.valueOf(value);
                    pixelValue = dpToPx(child.getContext(), dp);
                } catch (NumberFormatException e) {
                    throw AttributeException.badIntegerFormat(viewType.getTagName(), key, value);
                }
            }

            if (TextUtils.equals(key, "layout_width")) {
                layoutParams.width = pixelValue;

            } else if (TextUtils.equals(key, "layout_height")) {
                layoutParams.height = pixelValue;

            } else if (TextUtils.equals(key, "layout_marginLeft")) {
                left = pixelValue;
            } else if (TextUtils.equals(key, "layout_marginRight")) {
                right = pixelValue;
            } else if (TextUtils.equals(key, "layout_marginTop")) {
                top = pixelValue;

            } else {
                // An unlisted layout key returns before the params are stored on the view.
                return false;
            }

            layoutParams.setMargins(left, top, right, 0);
        }

        // This call is needed the first time, when the params object is new and not yet attached
        // to the view.
        child.setLayoutParams(layoutParams);
        return true;
    }

    private void parseChildren(String resourcePath, XmlPullParser pullParser) throws AttributeException, IOException, IllegalAccessException, InstantiationException, XmlPullParserException {

        // Each child element must be claimed by parseChildElement, which reads it through its end
        // tag. An unclaimed element throws, so the loop ends at this element's own END_TAG.
        while (pullParser.next() != XmlPullParser.END_TAG) {
            int eventType = pullParser.getEventType();
            if (eventType != XmlPullParser.START_TAG) {
                continue;
            }
            String name = pullParser.getName();

            if (!parseChildElement(resourcePath, pullParser)) {
                throw AttributeException.unknownAttribute(viewType.getTagName(), name);
            }
        }

    }

    private boolean applyBackgroundColor(View view, String key, String value) throws AttributeException {
        boolean isHandled = true;
        try {
            int color = Color.parseColor(value);
            view.setBackgroundColor(color);
        } catch (IllegalArgumentException e) {
            throw AttributeException.invalidAttributeWithMessage("Invalid color", viewType.getTagName(), key, value);
        }
        return isHandled;
    }

    protected abstract View createView(Context context);

    protected boolean applyAttribute(View view, String key, String value) throws AttributeException {
        boolean isHandled = true;

        if (TextUtils.equals(key, "tag")) {
            view.setTag(value);
        } else if (key != null && key.startsWith("layout")) {
            isHandled = applyLayoutAttribute(view, key, value);
        } else if (TextUtils.equals(key, "background")) {
            isHandled = applyBackgroundColor(view, key, value);
        } else {
            isHandled = false;
        }

        return isHandled;
    }

    public View build(Context context) throws AttributeException {
        View view = createView(context);
        // The boolean from applyAttribute is ignored, so unknown keys are skipped silently.
        // HashMap iteration also means attributes are not applied in XML order.
        for (String key : this.attributes.keySet()) {
            String value = (String) this.attributes.get(key);
            applyAttribute(view, key, value);
        }

        if (!animations.isEmpty()) {
            // Passing true makes every animation in the set share the set's interpolator.
            AnimationSet set = new AnimationSet(true);
            for (AnimationBuilder builder : animations) {
                Animation animation = builder.build(context);
                set.addAnimation(animation);
            }
            view.setAnimation(set);
        }

        return view;
    }

    protected boolean parseChildElement(String resourcePath, XmlPullParser pullParser) throws AttributeException, IOException, IllegalAccessException, InstantiationException, XmlPullParserException {
        boolean isHandled = true;
        String name = pullParser.getName();
        if (TextUtils.equals(name, "animations")) {
            // The loop stops at the first END_TAG it meets, so it relies on each
            // AnimationBuilder.parse call to consume its element through its own end tag.
            while (pullParser.next() != XmlPullParser.END_TAG) {
                int eventType = pullParser.getEventType();
                if (eventType != XmlPullParser.START_TAG) {
                    continue;
                }
                AnimationBuilder animationBuilder = AnimationBuilder.parse(pullParser);
                animations.add(animationBuilder);
            }
        } else {
            isHandled = false;
        }
        return isHandled;
    }

    enum ViewType {
        /**
         * Only ViewGroup has a custom tag, "view"; the others use their constant name, such as
         * "Label".
         */
        ViewGroup("view", ViewGroupParser.class),
        Label(TextViewParser.class),
        ImageView(ImageViewParser.class),
        AcbNativeAdIconView(AdIconViewParser.class);

        private static Map<String, ViewType> viewTypesByTagName = new HashMap<>();

        static {
            ViewType[] viewTypes = ViewType.values();
            for (ViewType viewType : viewTypes) {
                // Keys are upper-cased here and in fromTagName, so "label" and "LABEL" both find
                // Label.
                viewTypesByTagName.put(viewType.getTagName().toUpperCase(), viewType);
            }
        }

        private String tagName;
        private Class viewClass;

        ViewType(Class viewClass) {
            this.tagName = this.name();
            this.viewClass = viewClass;
        }

        ViewType(String tagName, Class viewClass) {
            this.tagName = tagName;
            this.viewClass = viewClass;
        }

        public static ViewType fromTagName(String tagName) {
            // A null or empty name returns null, which parseView reports as an invalid view type.
            if (TextUtils.isEmpty(tagName)) {
                return null;
            }
            return viewTypesByTagName.get(tagName.toUpperCase());
        }

        public String getTagName() {
            return tagName;
        }

        public Class getViewClass() {
            return viewClass;
        }
    }
}
