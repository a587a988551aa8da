// Stand-in for the Leadbolt AppTracker SDK (outside ad SDK): a session and one native ad load; the loaded content is
// a placeholder ad as JSON ({"title", "description", "iconUrl", "imageUrl", "cta"}), delivered on
// the main thread; no network; not the real SDK.
package com.apptracker.android.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.apptracker.android.nativead.ATNativeAdOptions;
import com.apptracker.android.nativead.ATNativeListener;

public class AppTracker {

    private static ATNativeListener nativeListener;
    private static String nativeContent = "";
    private static boolean sessionStarted;

    public static void setNativeListener(ATNativeListener listener) {
        nativeListener = listener;
    }

    public static void startSession(Context context, String apiKey) {
        sessionStarted = true;
    }

    public static void closeSession(Context context, boolean finish) {
        sessionStarted = false;
        nativeContent = "";
    }

    public static void loadNativeAds(ATNativeAdOptions options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (nativeListener == null) {
                    return;
                }
                if (!sessionStarted) {
                    nativeListener.onNativeAdsFailedToLoad("session not started");
                    return;
                }
                nativeContent = "{\"title\":\"Ad\",\"description\":\"\",\"iconUrl\":\"\",\"imageUrl\":\"\",\"cta\":\"Open\"}";
                nativeListener.onNativeAdsLoaded();
            }
        });
    }

    public static String getNativeContent(Context context) {
        return nativeContent;
    }
}
