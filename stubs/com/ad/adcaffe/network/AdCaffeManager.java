// Stand-in for a missing internal of the bundled AdCaffe SDK: the SDK manager, here only its
// init, GDPR flag (not needed without network) and the screen size MRAID interstitials use; no network; not the real SDK.
package com.ad.adcaffe.network;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdCaffeManager {

    private static AdCaffeManager instance;

    private final Context context;

    private AdCaffeManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Context context, String appId, int mode) {
        getInstance(context);
    }

    public static synchronized AdCaffeManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdCaffeManager(context);
        }
        return instance;
    }

    public void setGDPRGranted(boolean granted) {
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
