package com.tormerio.commons.config;

/**
 * The config reader under its obfuscated name; forwards to ConfigReader.
 */
public class a_2 {

    public static boolean a(boolean defaultValue, String... path) {
        return ConfigReader.getBoolean(defaultValue, path);
    }

    public static String a(String defaultValue, String... path) {
        return ConfigReader.getString(defaultValue, path);
    }

    public static int a(int defaultValue, String... path) {
        return ConfigReader.getInt(defaultValue, path);
    }
}
