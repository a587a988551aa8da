package com.tormerio.commons.config;

import java.util.List;

/**
 * Another name of the config reader; forwards to ConfigReader.
 */
public class HSConfig {

    public static boolean optBoolean(boolean defaultValue, String... path) {
        return ConfigReader.getBoolean(defaultValue, path);
    }

    public static int optInteger(int defaultValue, String... path) {
        return ConfigReader.getInt(defaultValue, path);
    }

    public static List<?> getList(String... path) {
        return ConfigReader.getList(path);
    }
}
