/*
 * Builds a relative-layout container whose children come from a <subviews> element. Parsing
 * collects one parser per child element in document order. build constructs the container through
 * the base class, then builds each child and appends it in that same order.
 */
package com.ralraria.ad.layout.parser;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralraria.ad.layout.parser2.AttributeException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class ViewGroupParser extends ViewParser {

    /**
     * Filled only during parsing; build reads the list and never changes it.
     */
    private List<ViewParser> subviews = new ArrayList<>();

    protected ViewGroupParser() {
        super(ViewType.ViewGroup);
    }

    @Override
    protected View createView(Context context) {
        return new RelativeLayout(context);
    }

    @Override
    public View build(Context context) throws AttributeException {
        ViewGroup view = (ViewGroup) super.build(context);
        for (ViewParser parser : subviews) {
            View subview = parser.build(context);
            // A child whose build returns null is skipped rather than added.
            if (subview != null) {
                view.addView(subview);
            }
        }
        return view;
    }

    @Override
    protected boolean parseChildElement(String resourcePath, XmlPullParser pullParser) throws AttributeException, IOException, IllegalAccessException, InstantiationException, XmlPullParserException {
        boolean isHandled = true;

        // Animations go to the base class first, and only an unclaimed element is compared with
        // "subviews".
        if (super.parseChildElement(resourcePath, pullParser)) {
        } else {
            String name = pullParser.getName();
            if (TextUtils.equals(name, "subviews")) {
                // parseView reads each child through its own end tag, so the first END_TAG this
                // loop meets closes <subviews>.
                while (pullParser.next() != XmlPullParser.END_TAG) {
                    int eventType = pullParser.getEventType();
                    if (eventType != XmlPullParser.START_TAG) {
                        continue;
                    }
                    ViewParser viewParser = ViewParser.parseView(resourcePath, pullParser);
                    if (viewParser != null) {
                        subviews.add(viewParser);
                    }
                }
            } else {
                isHandled = false;
            }
        }

        return isHandled;
    }
}
