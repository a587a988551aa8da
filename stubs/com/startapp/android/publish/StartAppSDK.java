// Stand-in for the StartApp SDK (outside ad SDK): SDK init (no SDK to start); not the real SDK.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String developerId, String applicationId, boolean returnAds) {
    }
}
