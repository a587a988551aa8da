// Stand-in for the MobVista SDK (outside ad SDK): a native ad handler whose load hands back the requested
// number ("ad_num") of placeholder campaigns on the main thread; a click on a registered view is
// reported back; no network; not the real SDK.
package com.mobvista.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MvNativeHandler {

    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int template);

        void onAdLoadError(String error);

        void onAdClick(Campaign campaign);

        void onAdFramesLoaded(List<Frame> frames);
    }

    public interface NativeTrackingListener {
        boolean onInterceptDefaultLoadingDialog();

        void onShowLoading(Campaign campaign);

        void onDismissLoading(Campaign campaign);

        void onStartRedirection(Campaign campaign, String url);

        void onFinishRedirection(Campaign campaign, String url);

        void onRedirectionFailed(Campaign campaign, String url);

        void onDownloadStart(Campaign campaign);

        void onDownloadFinish(Campaign campaign);

        void onDownloadProgress(int progress);
    }

    private final Map<String, Object> properties;
    private NativeAdListener adListener;

    public MvNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The listener is dropped, so no redirection or download events ever arrive, unlike the SDK.
     */
    public void setTrackingListener(NativeTrackingListener trackingListener) {
    }

    /**
     * The SDK fetches campaigns over the network; here ad_num placeholders, at least one, are made
     * without a request.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                Object count = properties == null ? null : properties.get("ad_num");
                int adNum = count instanceof Integer ? (Integer) count : 1;
                List<Campaign> campaigns = new ArrayList<>();
                for (int i = 0; i < Math.max(1, adNum); i++) {
                    campaigns.add(new Campaign());
                }
                adListener.onAdLoaded(campaigns, 0);
            }
        });
    }

    /**
     * Only reports the click; the SDK itself also opens the campaign.
     */
    public void registerView(View view, final Campaign campaign) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClick(campaign);
                }
            }
        });
    }

    public void release() {
        adListener = null;
    }
}
