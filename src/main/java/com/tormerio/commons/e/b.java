package com.tormerio.commons.e;

import com.tormerio.commons.utils.DataBundle;

/**
 * The notification payload as the lock-screen observers (com.tormerio.commons.d.c) receive it.
 */
public class b extends DataBundle {

    public b() {
    }

    public b(DataBundle source) {
        super(source);
    }
}
