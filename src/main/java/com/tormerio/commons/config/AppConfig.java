package com.tormerio.commons.config;

/**
 * Another name of the config reader; forwards to ConfigReader.
 */
public class AppConfig {

    public static boolean optBoolean(boolean defaultValue, String... path) {
        return ConfigReader.getBoolean(defaultValue, path);
    }
}
