// Stand-in for the Avocarrot SDK (outside ad SDK): a load hands back the requested number of placeholder ads
// on the main thread; a click is reported back; no network; not the real SDK.
package com.avocarrot.androidsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.avocarrot.androidsdk.ui.AdChoicesView;

import java.util.ArrayList;
import java.util.List;

public class AvocarrotCustom {

    private AvocarrotCustomListener listener;

    public AvocarrotCustom(Context context, String apiKey, String placementKey) {
    }

    public void setSandbox(boolean sandbox) {
    }

    public void setLogger(boolean enabled, String level) {
    }

    public void setListener(AvocarrotCustomListener listener) {
        this.listener = listener;
    }

    public void loadAds(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                List<CustomModel> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    ads.add(new CustomModel());
                }
                listener.onAdLoaded(ads);
            }
        });
    }

    public void handleClick(CustomModel model) {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    public void bindView(CustomModel model, ViewGroup container, AdChoicesView adChoicesView) {
    }

    public void clear() {
        listener = null;
    }
}
