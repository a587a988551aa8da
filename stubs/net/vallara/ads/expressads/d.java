// Stand-in for the ad service (vallara ad mediation): obfuscated name of the express ad view as
// LockScreenActivity calls it (package "expressads"); not the real SDK.
package net.vallara.ads.expressads;

import android.content.Context;

import net.vallara.ads.expressad.ExpressAdView;

public class d extends ExpressAdView {

    /** a(d) = shown, b(d) = clicked. */
    public interface a_2 {
        void a(d view);

        void b(d view);
    }

    public d(Context context, String placement) {
        super(context, placement);
    }

    public void setExpressAdViewListener(final a_2 listener) {
        setExpressAdViewListener(listener == null ? null : new ExpressAdViewListener() {
            @Override
            public void onAdClicked(ExpressAdView view) {
                listener.b(d.this);
            }

            @Override
            public void onAdShown(ExpressAdView view) {
                listener.a(d.this);
            }
        });
    }

    /** Starts loading the ad. */
    public void a() {
        prepareAd(null);
    }

    /** Destroys the view's ad. */
    public void c() {
        destroy();
    }
}
