package com.remote.config;

import com.tormerio.commons.config.ConfigReader;

/**
 * The website banner settings of the quick-switch screen, read from the app's config tree
 * (Application/QuickSwitch/WebsiteBanner) by refresh(); the banner stays hidden without them.
 */
public class WebsiteBannerConfig {

    public static boolean showWebsiteBanner = false;
    public static String websiteBannerText = null;
    public static String websiteBannerUrl = null;

    public static void refresh() {
        showWebsiteBanner = ConfigReader.getBoolean(false, "Application", "QuickSwitch", "WebsiteBanner", "Show");
        websiteBannerText = ConfigReader.getString(null, "Application", "QuickSwitch", "WebsiteBanner", "Text");
        websiteBannerUrl = ConfigReader.getString(null, "Application", "QuickSwitch", "WebsiteBanner", "Url");
    }
}
