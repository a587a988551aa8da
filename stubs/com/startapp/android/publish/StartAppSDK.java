// Stand-in for the StartApp SDK (outside ad SDK): SDK init (only the ids are kept); not the real SDK.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

    private static String accountId;
    private static String appId;

    public static void init(Context context, String developerId, String applicationId, boolean returnAds) {
        accountId = developerId;
        appId = applicationId;
    }
}
