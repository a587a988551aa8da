package com.tormerio.commons.f;

import com.tormerio.commons.utils.DataBundle;

/**
 * The notification payload as the call-state observers (com.tormerio.commons.e.c) receive it.
 */
public class b extends DataBundle {

    public b() {
    }

    public b(DataBundle source) {
        super(source);
    }

    /**
     * getInt
     */
    public int a(String key) {
        return getInt(key);
    }

    /**
     * getString
     */
    public String b(String key) {
        return getString(key);
    }
}
