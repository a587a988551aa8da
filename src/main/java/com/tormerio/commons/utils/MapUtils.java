package com.tormerio.commons.utils;

import java.util.List;
import java.util.Map;

/**
 * Reads values out of nested config maps (Map / List / scalars) by key path.
 */
public class MapUtils {

    /**
     * The value at the end of the path, or null when a step is missing or not a map.
     */
    public static Object getObject(Map<String, ?> map, String... path) {
        Object current = map;
        if (path == null) {
            return current;
        }
        for (String key : path) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(key);
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, ?> getMap(Map<String, ?> map, String... path) {
        Object value = getObject(map, path);
        return value instanceof Map ? (Map<String, ?>) value : null;
    }

    public static List<?> getList(Map<String, ?> map, String... path) {
        Object value = getObject(map, path);
        return value instanceof List ? (List<?>) value : null;
    }

    /**
     * The value at the path as a string (numbers and booleans are turned into text), or
     * defaultValue when there is none.
     */
    public static String getString(Map<String, ?> map, String defaultValue, String... path) {
        Object value = getObject(map, path);
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        return defaultValue;
    }
}
