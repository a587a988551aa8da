/*
 * Holds the process-wide ScreenFlashConfig and the theme helpers built around it. init creates the
 * single instance once, and getInstance throws until then, so init must come before any use,
 * including use by ScreenFlashPrefs and the guide activity. Construction also registers
 * CallStateMonitor, starts ConfigurationManager and subscribes to config-change notifications to
 * refresh themes. The image loader and theme factory are created lazily on first request, and one
 * ScreenFlashListener receives theme selection changes.
 */
package com.bravoria.call.screenflash;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bravoria.call.CallThemeBinder;
import com.bravoria.call.state.CallStateMonitor;
import com.bravoria.call.themes.CallTheme;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tormerio.app.framework.HSApplication;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.commons.notificationcenter.NotificationObserver;
import com.tormerio.commons.utils.DataBundle;
import com.tormerio.commons.utils.Logger;
import com.tormerio.commons.utils.PreferenceHelper;
import com.superapps.phonestate.ConfigurationManager;

import java.io.File;
import java.util.Map;

public class ScreenFlashManager {

    private ScreenFlashConfig config;
    private ScreenFlashListener listener;
    private ThemeFactory themeFactory;
    private ThemeImageLoader imageLoader;

    public boolean guideShown = false;

    /**
     * Runs once, from the first init call.
     */
    private ScreenFlashManager(Context context, ScreenFlashConfig config) {

        this.config = config;
        CallStateMonitor.register();

        ConfigurationManager.getInstance().start();
        HSGlobalNotificationCenter.addObserver("hs.commons.config.CONFIG_CHANGED", new NotificationObserver() {
            @Override
            public void onReceive(String name, DataBundle hsNotification) {

                //this is called when the config got updated
                //这里大概是config变化了的时候，应该才会走。
                CallTheme.refreshThemes();
            }
        });
    }

    /**
     * Declared volatile so that a thread calling getInstance sees the reference written by init.
     */
    private static volatile ScreenFlashManager instance = null;

    public static ScreenFlashManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must call init before get Instance!");
        }
        return instance;
    }

    /**
     * Only the first call builds the manager; later calls return it and ignore their config. For
     * example, init(a) followed by init(b) leaves getConfig returning a. The context comes from
     * HSApplication rather than from the caller.
     */
    public static ScreenFlashManager init(ScreenFlashConfig config) {
        if (instance == null) {

            Context context = HSApplication.getContext();

            instance = new ScreenFlashManager(context, config);
        }
        return instance;
    }


    public static abstract class ScreenFlashDelegate {
        public File getThemeFile(String packageName) {
            return null;
        }

        /**
         * The argument is ignored. The id is the stored selector index, or 0 when none has been
         * saved.
         */
        public int getThemeId(String shared) {
            return PreferenceHelper.getDefault().getInt("PREFS_SCREEN_FLASH_SELECTOR_INDEX", 0);
        }
    }

    public void setListener(ScreenFlashListener listener) {
        // Replaces any earlier listener. Passing null turns the notifications off, since both
        // notify methods check for null.
        this.listener = listener;
    }

    public void notifyThemeSelected(String themeName) {
        if (listener != null) {
            listener.onThemeSelected(themeName);
        }
    }


    public ScreenFlashConfig getConfig() {
        // This can only happen when init was given a null config.
        if (config == null) {
            throw new IllegalStateException("Must call init before get Instance!");
        }
        return config;
    }

    public void notifyThemeDeselected(String themeName) {
        if (listener != null) {
            listener.onThemeDeselected(themeName);
        }
    }

    public CallThemeBinder getImageLoader() {
        // Created lazily without locking; the return type exposes only the CallThemeBinder base.
        if (imageLoader == null) {
            imageLoader = new ThemeImageLoader();
        }
        return imageLoader;
    }

    public ThemeFactory getThemeFactory() {
        if (themeFactory == null) {
            // Each theme is a new CallTheme filled from the raw map by CallTheme.fillTheme.
            themeFactory = new ThemeFactory() {

                @Override
                public CallTheme createTheme(Map<String, ?> map) {
                    CallTheme callTheme = new CallTheme();
                    CallTheme.fillTheme(callTheme, map);
                    return callTheme;
                }
            };
        }
        return themeFactory;
    }

    public static class ThemeImageLoader extends CallThemeBinder {
        @Override
        public void bindTheme(CallTheme theme, String packageName) {
        }

        @Override
        public void bindThemeView(CallTheme theme, String name, int defaultLocalResId, ImageView view) {
            Logger.debug("ImageLoader", "start load [" + name + "]");

            // The theme's resource type decides how name is read: as a resource name, as a URL or
            // path for Glide, or as a numeric resource id. Any other type leaves the view
            // untouched.
            if ("resName".equals(theme.getResourceType())) {

                // load drawable from resource
                Drawable drawable = theme.getDrawable(HSApplication.getContext(), name);
                // A missing drawable falls back to defaultLocalResId.
                if (drawable != null) {
                    view.setImageDrawable(drawable);
                } else {
                    view.setImageResource(defaultLocalResId);
                }
            } else if ("url".equals(theme.getResourceType())) {


                //use glide load image from web , local or other
                RequestManager requestManager;

                // Glide.with(Activity) ties the request to that activity's lifecycle. Other
                // contexts fall back to Glide.with(view), which finds the lifecycle from the view.
                if (view.getContext() instanceof Activity) {
                    requestManager = Glide.with((Activity) view.getContext());
                } else {
                    requestManager = Glide.with(view);
                }

                RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .dontAnimate();

                // A value of 0 means no fallback image, so placeholder and error images are set
                // only for a real resource id.
                if (defaultLocalResId != 0) {
                    options = options
                            .placeholder(defaultLocalResId)
                            .error(defaultLocalResId);
                }

                requestManager
                        .load(name)
                        .apply(options)
                        .into(view);

            } else if ("resID".equals(theme.getResourceType())) {

                int resID = 0;
                try {
                    // A null or non-numeric name, such as abc, throws here and leaves resID at 0,
                    // which is then logged below instead of loaded.
                    resID = Integer.parseInt(name);
                } catch (Exception e) {
                }
                if (resID != 0) {
                    Glide.with(view)
                            .load(resID)
                            .into(view);
                } else {
                    Logger.error("Invalid local resource id : " + (name == null ? "NUll" : name));
                }
            }
        }

    }

    public interface ThemeFactory {
        CallTheme createTheme(Map<String, ?> rawData);
    }

    public interface ScreenFlashListener {
        void onThemeSelected(String themeName);
        void onThemeDeselected(String themeName);
    }

}
