// Stand-in for the Google Mobile Ads SDK (outside ad SDK): the native ad loader; a load hands a placeholder app-install
// ad (or content ad) to the registered listener on the main thread; no network; not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Unlike the SDK, this ignores the request and fetches nothing; a placeholder is posted to the
     * main thread.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // With both formats registered, this always picks app install; the SDK may return
                // either.
                if (builder.appInstallListener != null) {
                    builder.appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd());
                } else if (builder.contentListener != null) {
                    builder.contentListener.onContentAdLoaded(new NativeContentAd());
                } else if (builder.adListener != null) {
                    builder.adListener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public static class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
