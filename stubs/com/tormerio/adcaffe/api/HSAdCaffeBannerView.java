// Stand-in for the ad service (AdCaffe banner API): a load shows a plain placeholder banner (a
// solid-colour view with a title); no network; not the real SDK.
package com.tormerio.adcaffe.api;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.tormerio.commons.utils.HSError;

import java.util.List;

import net.vallara.ads.base.PlaceholderCreative;

public class HSAdCaffeBannerView extends FrameLayout {

    public interface BannerListener {
        void onBannerLoaded(HSAdCaffeBannerView bannerView);

        void onBannerFailed(HSAdCaffeBannerView bannerView, HSError error);

        void onBannerClicked(HSAdCaffeBannerView bannerView);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BannerListener bannerListener;
    private String placementId;
    private boolean released;

    public HSAdCaffeBannerView(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        bannerListener = listener;
    }

    public void setPlacementID(String placementId) {
        this.placementId = placementId;
    }

    public void setLocation(Location location) {
    }

    public void setBidFloors(List<Double> bidFloors) {
    }

    /** Shows the placeholder banner and reports it loaded (or failed without a placement id). */
    public void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (placementId == null || placementId.isEmpty()) {
                    if (bannerListener != null) {
                        bannerListener.onBannerFailed(HSAdCaffeBannerView.this,
                                new HSError(AdErrorCode.PLACEMENT_ERROR, AdErrorCode.DOMAIN));
                    }
                    return;
                }
                removeAllViews();
                View creative = PlaceholderCreative.createView(getContext(), "Ad \u00b7 " + placementId);
                creative.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bannerListener != null) {
                            bannerListener.onBannerClicked(HSAdCaffeBannerView.this);
                        }
                    }
                });
                addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (bannerListener != null) {
                    bannerListener.onBannerLoaded(HSAdCaffeBannerView.this);
                }
            }
        });
    }

    /** The stand-in has no price: negative means unknown. */
    public double getCPM() {
        return -1;
    }

    public void release() {
        released = true;
        mainHandler.removeCallbacksAndMessages(null);
        bannerListener = null;
        removeAllViews();
    }
}
