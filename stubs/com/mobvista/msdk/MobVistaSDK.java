// Stand-in for the Mobvista SDK (app wall): configuration map and init; init does nothing, no
// network; not the real SDK.
package com.mobvista.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK {

    /** A new mutable map; the caller may add entries. */
    public Map<String, String> getMVConfigurationMap(String appId, String apiKey) {
        return new HashMap<>();
    }

    public void init(Map<String, String> configuration, Context context) {
    }
}
