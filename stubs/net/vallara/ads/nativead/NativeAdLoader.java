// Stand-in for the ad service (vallara ad mediation): loads native ads of a placement (placeholder
// ads, delivered on the main thread); no network; not the real SDK.
package net.vallara.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.vallara.ads.base.NativeAd;
import net.vallara.common.utils.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader {

    public interface LoadListener {
        void onAdsLoaded(NativeAdLoader loader, List<NativeAd> ads);

        void onAdFinished(NativeAdLoader loader, ErrorInfo error);
    }

    private final String placement;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean canceled;

    public NativeAdLoader(Context context, String placement) {
        this.placement = placement;
    }

    /** Delivers up to count ads (possibly none), then onAdFinished with a null error. */
    public void load(final int count, final LoadListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (canceled || listener == null) {
                    return;
                }
                List<NativeAd> ads = new ArrayList<>();
                for (int n = 0; n < count; n++) {
                    NativeAd ad = NativeAdManager.getInstance().takeAd(placement);
                    if (ad == null) {
                        break;
                    }
                    ads.add(ad);
                }
                listener.onAdsLoaded(NativeAdLoader.this, ads);
                if (!canceled) {
                    listener.onAdFinished(NativeAdLoader.this, null);
                }
            }
        });
    }

    public void cancel() {
        canceled = true;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
