package com.tormerio.app.framework;

/**
 * Short names of GdprConsent: b() is "is GDPR user", c() the consent state, a(d) adds a change
 * listener.
 */
public class b {

    public enum b_2 {
        ACCEPTED,
        DECLINED,
        TO_BE_CONFIRMED;

        static b_2 of(GdprConsent.ConsentState state) {
            return valueOf(state.name());
        }
    }

    public interface d {
        void a(b_2 from, b_2 to);
    }

    public static boolean b() {
        return GdprConsent.isGdprUser();
    }

    public static b_2 c() {
        return b_2.of(GdprConsent.getConsentState());
    }

    public static void a(final d listener) {
        GdprConsent.addListener(new GdprConsent.ConsentListener() {
            @Override
            public void onConsentChanged(GdprConsent.ConsentState from, GdprConsent.ConsentState to) {
                listener.a(b_2.of(from), b_2.of(to));
            }
        });
    }
}
