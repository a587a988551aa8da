/*
 * Builds the ad network's endpoint URLs from a version string. getPaths returns five relative
 * paths picked by version, and the static URL fields join them to either the API base or the
 * logger base. Java runs static initializers in the order they appear in the source, so version,
 * baseUrl and loggerUrl must stay declared above the URL fields or getPaths would see null.
 */
package com.pridefen.ads.config;

import java.util.ArrayList;
import java.util.List;

public class AdConfig {

    private static String version = "v2";
    private static String baseUrl = "http://api.adnetwork.example:20001/api/";
    private static String loggerUrl = "http://logger.adnetwork.example/";

    /**
     * Each field calls getPaths again and takes one index: 0 ad, 1 template, 2 native, 3 click
     * redirect and 4 debug.
     */
    public static String adUrl          = baseUrl + getPaths().get(0);
    public static String templateUrl    = baseUrl + getPaths().get(1);
    public static String nativeUrl      = baseUrl + getPaths().get(2);
    public static String clickRedirectUrl   = loggerUrl + getPaths().get(3);
    public static String debugUrl = loggerUrl + getPaths().get(4);
    /**
     * A fixed literal that does not follow version.
     */
    public static String searchUrl      = "http://api.adnetwork.example:20001/api/v2/search/get";

    public static List<String> getPaths() {
        List<String> paths = new ArrayList<>();
        // Any version other than "v2" or "v1" gets the v1 paths, while a null version makes the
        // String switch throw NullPointerException.
        switch (version) {
            case "v2":
                paths.add(0, "v2/ad/get");
                paths.add(1, "v2/template/get");
                paths.add(2, "v2/native/get");
                paths.add(3, "android/v2/click_redirect");
                paths.add(4, "debug/v2/android");
                break;
            case "v1":
                paths.add(0, "v1/ad/get");
                paths.add(1, "v1/template/get");
                paths.add(2, "v1/native/get");
                paths.add(3, "android/v1/click_redirect");
                paths.add(4, "debug/v1/android");
                break;
            default:
                paths.add(0, "v1/ad/get");
                paths.add(1, "v1/template/get");
                paths.add(2, "v1/native/get");
                paths.add(3, "android/v1/click_redirect");
                paths.add(4, "debug/v1/android");
                break;
        }
        return paths;
    }

    /**
     * True only when version is exactly "v2".
     */
    public static boolean isV2() {
        switch (version) {
            case "v2":
                return true;
            case "v1":
                return false;
            default:
                return false;
        }
    }
}
