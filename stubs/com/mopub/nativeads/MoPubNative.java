// Stand-in for the MoPub SDK (outside ad SDK): a native loader whose request hands back one placeholder
// ad on the main thread, or fails when no renderer is registered; no network; not the real SDK.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void makeRequest(RequestParameters requestParameters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (renderer == null) {
                    listener.onNativeFail(NativeErrorCode.NETWORK_INVALID_REQUEST);
                } else {
                    listener.onNativeLoad(new NativeAd(renderer));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
