package com.superapps.util;

import com.eltaria.assistant.util.ScreenUtils;

public class Layouts {

    /**
     * True when the app's layout direction is right-to-left.
     */
    public static boolean isRtl() {
        return ScreenUtils.isRtlLayout();
    }
}
