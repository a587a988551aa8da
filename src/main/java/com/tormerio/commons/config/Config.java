package com.tormerio.commons.config;

/**
 * Another name of the config reader; forwards to ConfigReader.
 */
public class Config {

    public static boolean getBoolean(boolean defaultValue, String... path) {
        return ConfigReader.getBoolean(defaultValue, path);
    }

    public static int getInt(int defaultValue, String... path) {
        return ConfigReader.getInt(defaultValue, path);
    }
}
