/*
 * Style-switching button whose images and red-dot placement come from a JSON style config served
 * by StyleButtonManager. setConfigPaths registers the paths, reads the config and applies its
 * default style. setDefaultStyle loads a fallback bundle only when no config has been loaded yet.
 * setStyle decodes the named style's normal and pressed images from the bundle's content path and
 * passes them to setClickImage. A content-change notification whose buttonName matches this
 * button's joined paths triggers reloadContent. That method swaps in the new config and hands the
 * default and style names to the ContentChangeListener. The notifier subscription is made in the
 * constructor and on attach, and dropped on detach.
 */
package com.tormerio.affiliateads.UI;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tormerio.commons.notification.EventListener;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.commons.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HSStyleButton extends HSButton {

    /**
     * Set once by setConfigPaths. Notifications are matched against StyleButtonManager.joinKeys of
     * these paths.
     */
    protected String[] configPaths;
    /**
     * First non-empty value passed to setDefaultStyle. Later calls are ignored.
     */
    protected String defaultStyle;

    /**
     * Only updated once a style's normal image has decoded.
     */
    protected String currentStyle;
    /**
     * Holds the config JSON and the content path that image names are resolved against. It stays
     * null until some config parses to a non-null StyleConfig.
     */
    protected StyleButtonManager.ButtonInfo styleInfo;
    protected Handler handler;

    private ContentChangeListener contentChangeListener;
    private EventListener changeListener;

    public HSStyleButton(Context context) {
        super(context);
        setupListeners();
    }

    public HSStyleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    public HSStyleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupListeners();
    }

    private void setupListeners() {
        handler = new Handler(Looper.getMainLooper());
        changeListener = new EventListener() {
            @Override
            public void onReceive(String name, DataBundle dataBundle) {
                // Only notifications naming this button's paths cause a reload.
                if (dataBundle.getString("buttonName").equals(StyleButtonManager.joinKeys(configPaths))) {
                    reloadContent();
                }
            }
        };
        StyleButtonManager.getNotifier().addObserver("com.tormerio.hs_style_button.notification.content_change", changeListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        StyleButtonManager.getNotifier().addObserver("com.tormerio.hs_style_button.notification.content_change", changeListener);
    }

    /**
     * The notifier outlives the screen, so the listener leaves it here and comes back when the
     * button is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StyleButtonManager.getNotifier().removeObserver(changeListener);
    }

    /**
     * Re-reads the button config and notifies the content change listener.
     */
    protected void reloadContent() {
        // If the new config text is empty, parse gives null and the old styleInfo and images stay.
        // Otherwise images are not reapplied here; the listener receives the config's default and
        // style names and can call setStyle.
        StyleButtonManager.ButtonInfo buttonInfo = StyleButtonManager.readButtonInfo(configPaths);
        StyleConfig styleConfig = StyleConfig.parse(buttonInfo.configJson);
        if (styleConfig != null) {
            this.styleInfo = buttonInfo;
            if (contentChangeListener != null) {
                contentChangeListener.onContentChanged(styleConfig.defaultStyle, styleConfig.styleNames);
            }
        }
    }

    public void setDefaultStyle(String defaultStyle) {
        if (!TextUtils.isEmpty(this.defaultStyle)) {
            if (Logger.isDebugging()) {
                Logger.d("Default local path already set");
            }
        } else {
            this.defaultStyle = defaultStyle;
            if (styleInfo == null) {
                // Reached only when setConfigPaths left styleInfo null. The style applied is the
                // parsed config's own defaultStyle, not the argument.
                StyleButtonManager.ButtonInfo buttonInfo = StyleButtonManager.loadButtonInfo(configPaths, defaultStyle, defaultStyle);
                if (buttonInfo != null) {
                    StyleConfig styleConfig = StyleConfig.parse(buttonInfo.configJson);
                    if (styleConfig != null) {
                        this.styleInfo = buttonInfo;
                        setStyle(styleConfig.defaultStyle);
                    }
                }
            }
        }
    }

    public void setConfigPaths(String... configPaths) {
        if (this.configPaths != null) {
            if (Logger.isDebugging()) {
                Logger.d("Config path already set");
            }
        } else {
            this.configPaths = configPaths;
            // Registration comes before the read, so the manager knows these paths when
            // readButtonInfo runs.
            StyleButtonManager.register(this.configPaths);
            StyleButtonManager.ButtonInfo buttonInfo = StyleButtonManager.readButtonInfo(this.configPaths);
            StyleConfig styleConfig = StyleConfig.parse(buttonInfo.configJson);
            if (styleConfig != null) {
                this.styleInfo = buttonInfo;
                setStyle(styleConfig.defaultStyle);
            }
        }
    }

    public void setContentChangeListener(ContentChangeListener contentChangeListener) {
        this.contentChangeListener = contentChangeListener;
    }

    /**
     * Re-parses styleInfo's JSON on each call. An unknown name falls back to the config default at
     * most once. Example: styles a and b, default a, setStyle("c") calls setStyle("a"). With
     * default "z", also missing, setStyle("z") stops because the name already equals the default.
     */
    public void setStyle(final String styleName) {
        if (styleInfo == null) {
            if (Logger.isDebugging()) {
                Logger.d("button info is null");
            }
        } else {
            StyleConfig styleConfig = StyleConfig.parse(styleInfo.configJson);
            StyleConfig.StyleItem styleItem = styleConfig == null || styleConfig.stylesByName == null ? null : styleConfig.stylesByName.get(styleName);
            if (styleItem != null) {
                // Image file names in the config are relative to the bundle's contentPath, joined
                // with a slash.
                InputStream normalStream = StyleButtonManager.openConfigStream((styleInfo.contentPath + "/" + styleItem.normalImage));
                InputStream pressStream = StyleButtonManager.openConfigStream(styleInfo.contentPath + "/" + styleItem.pressImage);
                // BitmapDrawable decodes the stream in its constructor, so both streams can be
                // closed right after. A missing or undecodable file leaves getBitmap null.
                Drawable normalImage = new BitmapDrawable(getContext().getResources(), normalStream);
                Drawable pressImage = new BitmapDrawable(getContext().getResources(), pressStream);
                closeStream(normalStream);
                closeStream(pressStream);
                if (((BitmapDrawable)normalImage).getBitmap() == null) {
                    if (Logger.isDebugging()) {
                        Logger.d("style " + styleName + " pic normal not exist");
                    }
                } else {
                    if (((BitmapDrawable)pressImage).getBitmap() == null) {
                        if (Logger.isDebugging()) {
                            Logger.d("style " + styleName + " pic press not exist");
                        }
                        // A missing pressed image falls back to the normal one, so pressing leaves
                        // the icon unchanged.
                        pressImage = normalImage;
                    }
                    setClickImage(normalImage, pressImage);
                    // parse always stores exactly two values, which default to 0 and 0 when the
                    // config gives none. Every applied style therefore repositions the dot.
                    if (styleItem.redPointPosition.size() == 2) {
                        setRedPointPosition(
                                styleItem.redPointPosition.get(0),
                                styleItem.redPointPosition.get(1));
                    }
                    this.currentStyle = styleName;
                }
            } else {
                if (Logger.isDebugging()) {
                    Logger.d("Style name " + styleName + " not exist, set to default style");
                }
                if (styleConfig != null && !styleConfig.defaultStyle.equals(styleName)) {
                    setStyle(styleConfig.defaultStyle);
                }
            }
        }
    }

    /**
     * Null streams are skipped, and close failures are only printed.
     */
    private static void closeStream(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public interface ContentChangeListener {
        public void onContentChanged(String defaultStyle, List<String> styleNames);
    }

    /**
     * In-memory form of a style config: version, default style name, and the styles as an ordered
     * list, a list of names and a map by name.
     */
    protected static class StyleConfig {
        public String version;
        public String defaultStyle;
        public List<StyleItem> styles;
        public Map<String, StyleItem> stylesByName;
        public List<String> styleNames;

        /**
         * Empty or null text gives null. If the JSON is malformed, the object is still returned
         * with only the fields set before the exception, so the style lists and map may be null.
         * Example body:
         * {"ver":"1","defaultStyle":"blue","styles":[{"name":"blue","normal":"n.png","press":"p.png","redPointPosition":[4,2]}]}.
         */
        public static StyleConfig parse(String jsonBody) {
            if (TextUtils.isEmpty(jsonBody)) {
                return null;
            }
            StyleConfig styleConfig = new StyleConfig();
            try {
                JSONObject rootJson = new JSONObject(jsonBody);
                styleConfig.version = rootJson.optString("ver");
                // optString gives an empty string when a key is missing.
                styleConfig.defaultStyle = rootJson.optString("defaultStyle");

                JSONArray stylesJson = rootJson.optJSONArray("styles");
                if (stylesJson != null) {
                    styleConfig.styles = new ArrayList<>();
                    styleConfig.styleNames = new ArrayList<>();
                    styleConfig.stylesByName = new HashMap<>();
                    // Entries that are not objects are skipped. With duplicate names, both entries
                    // stay in the lists and the later one wins in the map.
                    for (int i = 0; i < stylesJson.length(); i++) {
                        JSONObject styleJson = stylesJson.optJSONObject(i);
                        if (styleJson != null) {
                            StyleItem styleItem = new StyleItem();
                            styleItem.name = styleJson.optString("name");
                            styleItem.normalImage = styleJson.optString("normal");
                            styleItem.pressImage = styleJson.optString("press");

                            styleItem.redPointPosition = new ArrayList<>();
                            JSONArray redPointPositionJson = styleJson.optJSONArray("redPointPosition");
                            if (redPointPositionJson != null) {
                                // A missing coordinate becomes 0. Example: [5] gives x 5 and y 0.
                                float x = (float)redPointPositionJson.optDouble(0, 0);
                                float y = (float)redPointPositionJson.optDouble(1, 0);
                                styleItem.redPointPosition.add(x);
                                styleItem.redPointPosition.add(y);
                            } else {
                                styleItem.redPointPosition.add(0f);
                                styleItem.redPointPosition.add(0f);
                            }

                            styleConfig.styles.add(styleItem);
                            styleConfig.styleNames.add(styleItem.name);
                            styleConfig.stylesByName.put(styleItem.name, styleItem);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return styleConfig;
        }

        /**
         * One named style: normal and pressed image file names, and the red-dot offsets in dp as
         * right, then top.
         */
        public static class StyleItem {
            public String name;
            public String normalImage;
            public String pressImage;
            public List<Float> redPointPosition;
        }
    }

}
