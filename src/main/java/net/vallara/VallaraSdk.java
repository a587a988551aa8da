package net.vallara;

import android.app.Application;
import android.os.Bundle;

/**
 * Entry of the net.vallara SDK: start-up, the analytics sink that the SDK's events go to, and the
 * GDPR restriction the app sets while consent is not accepted.
 */
public class VallaraSdk {

    /**
     * Receives every analytics event of the SDK; the app forwards them to its analytics service.
     */
    public interface AnalyticsListener {
        void onEvent(String eventName, Bundle params);
    }

    private static final VallaraSdk INSTANCE = new VallaraSdk();

    private volatile AnalyticsListener analyticsListener;
    private volatile boolean gdprRestricted;

    private VallaraSdk() {
    }

    public static VallaraSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Start-up in the main process: makes sure the SDK's context is set.
     */
    public void initialize(Application application) {
        net.vallara.common.base.ContextHolder.init(application);
    }

    public void setAnalyticsListener(AnalyticsListener listener) {
        analyticsListener = listener;
    }

    /**
     * Called only while GDPR consent is not accepted; from then on consent reads as not granted.
     */
    public void setGdprRestriction(int first, int second) {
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
        AnalyticsListener listener = analyticsListener;
        if (listener != null) {
            listener.onEvent(eventName, params == null ? new Bundle() : params);
        }
    }
}
