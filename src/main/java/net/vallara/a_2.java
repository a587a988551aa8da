package net.vallara;

import android.app.Application;
import android.os.Bundle;

/**
 * Entry of the net.vallara SDK: start-up, the analytics sink that the SDK's events go to, and the
 * GDPR restriction the app sets while consent is not accepted.
 */
public class a_2 {

    /**
     * Receives every analytics event of the SDK; the app forwards them to its analytics service.
     */
    public interface c {
        void a(String eventName, Bundle params);
    }

    private static final a_2 INSTANCE = new a_2();

    private volatile c analyticsListener;
    private volatile boolean gdprRestricted;

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    /**
     * Start-up in the main process: makes sure the SDK's context is set.
     */
    public void a(Application application) {
        net.vallara.common.base.ContextHolder.init(application);
    }

    public void a(c listener) {
        analyticsListener = listener;
    }

    /**
     * Called only while GDPR consent is not accepted; from then on consent reads as not granted.
     */
    public void a(int first, int second) {
        gdprRestricted = true;
    }

    /**
     * False once the app has set the GDPR restriction.
     */
    public boolean isConsentGranted() {
        return !gdprRestricted;
    }

    /**
     * Hands an SDK event to the analytics sink, if one is set. A null params becomes an empty
     * Bundle.
     */
    public void logEvent(String eventName, Bundle params) {
        c listener = analyticsListener;
        if (listener != null) {
            listener.a(eventName, params == null ? new Bundle() : params);
        }
    }
}
