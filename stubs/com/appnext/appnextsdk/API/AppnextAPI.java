// Stand-in for the Appnext SDK (outside ad SDK): a load hands back the requested number of placeholder ads
// on the main thread; no network; not the real SDK.
package com.appnext.appnextsdk.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class AppnextAPI {

    public interface AppnextAdListener {
        void onAdsLoaded(ArrayList<AppnextAd> ads);

        void onError(String error);
    }

    private AppnextAdListener adListener;

    public AppnextAPI(Context context, String placementId) {
    }

    public void setAdListener(AppnextAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAds(final AppnextAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                ArrayList<AppnextAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, request.getCount()); i++) {
                    ads.add(new AppnextAd());
                }
                adListener.onAdsLoaded(ads);
            }
        });
    }

    public void adImpression(AppnextAd ad) {
    }

    public void adClicked(AppnextAd ad) {
    }

    public void finish() {
        adListener = null;
    }
}
