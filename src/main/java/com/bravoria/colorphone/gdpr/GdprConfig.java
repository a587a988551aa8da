/*
 * Holds GDPR settings: an instance message and result callback, plus a static version and the
 * ColorScheme that DataUsageSettingsActivity reads in onCreate and needs set beforehand.
 */
package com.bravoria.colorphone.gdpr;

public class GdprConfig {

    public interface Callback {
        void onResult(String result, String... strings);
    }

    public static class ColorScheme {
        public int titleColor;
        public int backgroundColor;
        public int iconColor;
        public int iconColorDark;
    }

    public String message;
    public Callback callback;
    public static int version = 1;
    public static ColorScheme colorScheme;
}
