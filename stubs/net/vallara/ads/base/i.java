// Stand-in for the ad service (vallara ad mediation): obfuscated name of InterstitialAd as
// ExitAdUtils calls it; not the real SDK.
package net.vallara.ads.base;

import android.app.Activity;

import net.vallara.ads.common.error.AdError;
import net.vallara.ads.common.h.c;

public abstract class i extends InterstitialAd {

    /** a() = displayed, a(c) = display failed, b() = clicked, c() = closed. */
    public interface a_2 {
        void a();

        void a(c error);

        void b();

        void c();
    }

    protected i(VendorConfig vendorConfig) {
        super(vendorConfig);
    }

    public void a(final a_2 listener) {
        if (listener == null) {
            setInterstitialAdListener(null);
            return;
        }
        setInterstitialAdListener(new InterstitialAdListener() {
            @Override
            public void onAdDisplayFailed(AdError error) {
                listener.a(error instanceof c ? (c) error
                        : new c(error == null ? 0 : error.getCode(), error == null ? null : error.getMessage()));
            }

            @Override
            public void onAdClicked() {
                listener.b();
            }

            @Override
            public void onAdClosed() {
                listener.c();
            }

            @Override
            public void onAdDisplayed() {
                listener.a();
            }
        });
    }

    public void a(Activity activity, String scene) {
        show(activity, scene);
    }
}
