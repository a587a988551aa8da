// Stand-in for the MoPub SDK (outside ad SDK): a banner view whose load shows a plain placeholder banner and
// reports it loaded, or fails without an ad unit id; no network; not the real SDK.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import net.vallara.ads.base.PlaceholderCreative;

public class MoPubView extends FrameLayout {

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private BannerAdListener bannerAdListener;
    private String adUnitId;

    public MoPubView(Context context) {
        super(context);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        bannerAdListener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Keywords are ignored here, while the SDK sends them with the ad request.
     */
    public void setKeywords(String keywords) {
    }

    /**
     * Ignored: this stub never refreshes, whereas the SDK reloads banners on a timer when
     * autorefresh is enabled.
     */
    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bannerAdListener == null) {
                    return;
                }
                if (adUnitId == null || adUnitId.isEmpty()) {
                    bannerAdListener.onBannerFailed(MoPubView.this, MoPubErrorCode.UNSPECIFIED);
                    return;
                }
                removeAllViews();
                addView(PlaceholderCreative.createView(getContext(), "Ad"));
                bannerAdListener.onBannerLoaded(MoPubView.this);
            }
        });
    }

    public void destroy() {
        bannerAdListener = null;
        removeAllViews();
    }
}
