// Stand-in for the Mobvista SDK (app wall): the wall opens nothing (no SDK screens, no network);
// not the real SDK.
package com.mobvista.msdk.out;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MvWallHandler {

    /** A new mutable property map for the wall unit. */
    public static Map<String, Object> getWallProperties(String unitId) {
        return new HashMap<>();
    }

    public MvWallHandler(Map<String, Object> properties, Context context) {
    }

    public void startWall() {
    }
}
