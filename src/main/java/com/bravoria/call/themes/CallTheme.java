package com.bravoria.call.themes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bravoria.call.screenflash.GuideUiConfig;
import com.bravoria.call.screenflash.ScreenFlashManager;
import com.tormerio.commons.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One incoming-call theme of the list under Application/ScreenFlash/Themes. Each entry is a map
 * with "Id" (the index the screen-flash prefs store; 0 means none), "Name", "Type" (2 = the
 * caller's avatar is the theme's centre piece), "ResType" ("resName", "url" or "resID", how the
 * image is found), "Image" (drawable name, URL or resource id) and an optional "Video" URL.
 */
public class CallTheme {

    private static final String TAG = "CallTheme";

    private static List<CallTheme> themes;

    private int index;
    private String name;
    private int type;
    private String resourceType;
    private String image;
    private String video;

    /**
     * Copies the known keys of one config entry into the theme; a missing or unreadable value
     * leaves the field's default.
     */
    public static void fillTheme(CallTheme theme, Map<String, ?> raw) {
        theme.index = toInt(raw.get("Id"), 0);
        theme.name = toString(raw.get("Name"), "");
        theme.type = toInt(raw.get("Type"), 0);
        theme.resourceType = toString(raw.get("ResType"), "resName");
        theme.image = toString(raw.get("Image"), null);
        theme.video = toString(raw.get("Video"), null);
    }

    /**
     * The list in config order, read on first use.
     */
    public static synchronized List<CallTheme> getAllThemes() {
        if (themes == null) {
            themes = loadThemes();
        }
        return themes;
    }

    /**
     * Reads the list again, after a config change.
     */
    public static synchronized void refreshThemes() {
        themes = loadThemes();
    }

    private static List<CallTheme> loadThemes() {
        ScreenFlashManager manager = ScreenFlashManager.getInstance();
        GuideUiConfig uiConfig = manager.getConfig().getGuideUiConfig();
        List<CallTheme> list = new ArrayList<>();
        List<?> rawList = uiConfig.getThemeList();
        if (rawList != null) {
            for (Object item : rawList) {
                if (item instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, ?> map = (Map<String, ?>) item;
                    list.add(manager.getThemeFactory().createTheme(map));
                }
            }
        }
        list = Collections.unmodifiableList(list);
        uiConfig.onThemesLoaded(list);
        return list;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getResourceType() {
        return resourceType;
    }

    /**
     * The background image: a drawable name, URL or resource id according to getResourceType.
     */
    public String getImage() {
        return image;
    }

    /**
     * The background video URL, or null for a still theme.
     */
    public String getVideo() {
        return video;
    }

    public boolean hasVideo() {
        return !TextUtils.isEmpty(video);
    }

    /**
     * The app's drawable of that name; null when there is none.
     */
    public Drawable getDrawable(Context context, String resName) {
        if (TextUtils.isEmpty(resName)) {
            return null;
        }
        int id = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        return context.getResources().getDrawable(id);
    }

    /**
     * Called each time the theme is shown for a call.
     */
    public void onShown() {
        Logger.debug(TAG, "theme shown: " + name);
    }

    private static int toInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    private static String toString(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }
}
