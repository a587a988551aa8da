package com.tormerio.commons.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The payload of a notification: a small key/value map.
 */
public class DataBundle {

    private final Map<String, Object> values = new HashMap<>();

    public DataBundle() {
    }

    /**
     * A copy of the given bundle's values (none when it is null).
     */
    public DataBundle(DataBundle source) {
        if (source != null) {
            values.putAll(source.values);
        }
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    /**
     * The int stored under the key; 0 when there is none.
     */
    public int getInt(String key) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "DataBundle" + values;
    }
}
