package com.remote.config;

/**
 * The website banner settings of the quick-switch screen. Nothing sets them, so the banner stays
 * hidden.
 */
public class WebsiteBannerConfig {

    public static boolean showWebsiteBanner = false;
    public static String websiteBannerText = null;
    public static String websiteBannerUrl = null;
}
