// Stand-in for the StartApp SDK (outside ad SDK): a native loader whose load hands back the requested number
// of placeholder ads (title and call to action, no images) on the main thread; each item reports
// its impression and click; no network; not the real SDK.
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {

    private final Context context;
    private final ArrayList<StartAppNativeAd> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context) {
        this.context = context;
    }

    public boolean loadAd(final NativeAdPreferences preferences, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                nativeAds.clear();
                for (int i = 0; i < Math.max(1, preferences.getAdsNumber()); i++) {
                    nativeAds.add(new StartAppNativeAd(context));
                }
                if (listener != null) {
                    listener.onReceiveAd(StartAppNativeAd.this);
                }
            }
        });
        return true;
    }

    public ArrayList<StartAppNativeAd> getNativeAds() {
        return nativeAds;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public String getSecondaryImageUrl() {
        return "";
    }

    public String getCallToAction() {
        return "Open";
    }

    public void sendImpression(Context context) {
    }

    public void sendClick(Context context) {
    }
}
