// Stand-in for the Amazon ads SDK (outside ad SDK): a banner view whose load shows a plain placeholder banner
// and reports it loaded; no network; not the real SDK.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import net.vallara.ads.base.PlaceholderCreative;

public class AdLayout extends FrameLayout implements Ad {

    private AdListener listener;

    public AdLayout(Activity activity) {
        super(activity);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(AdTargetingOptions options) {
        removeAllViews();
        addView(PlaceholderCreative.createView(getContext(), "Ad"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(AdLayout.this, new AdProperties());
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
