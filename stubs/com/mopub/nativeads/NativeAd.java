// Stand-in for the MoPub SDK (outside ad SDK): a placeholder static native ad (title and call to action,
// no images) with its renderer; a click on the prepared view is reported to the listener; not the
// real SDK.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final MoPubStaticNativeAdRenderer renderer;
    private MoPubNativeEventListener eventListener;
    private View preparedView;

    NativeAd(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        eventListener = listener;
    }

    public void prepare(View view) {
        preparedView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onClick(v);
                }
            }
        });
        if (eventListener != null) {
            eventListener.onImpression(view);
        }
    }

    public void clear(View view) {
        view.setOnClickListener(null);
        preparedView = null;
    }

    public void destroy() {
        if (preparedView != null) {
            clear(preparedView);
        }
        eventListener = null;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getText() {
        return "";
    }

    public String getMainImageUrl() {
        return "";
    }

    public String getIconImageUrl() {
        return "";
    }

    public String getCallToAction() {
        return "Open";
    }
}
