// Stand-in for the ad service (vallara ad mediation): obfuscated name of ExpressAdView as
// FlashlightActivity calls it; not the real SDK.
package net.vallara.ads.expressad;

import android.content.Context;

public class d extends ExpressAdView {

    /** a(d) = clicked, b(d) = shown. */
    public interface a_2 {
        void a(d view);

        void b(d view);
    }

    public d(Context context, String placement, String scene) {
        super(context, placement, scene);
    }

    public void setExpressAdViewListener(final a_2 listener) {
        setExpressAdViewListener(listener == null ? null : new ExpressAdViewListener() {
            @Override
            public void onAdClicked(ExpressAdView view) {
                listener.a(d.this);
            }

            @Override
            public void onAdShown(ExpressAdView view) {
                listener.b(d.this);
            }
        });
    }

    /** Destroys the view's ad. */
    public void a() {
        destroy();
    }
}
