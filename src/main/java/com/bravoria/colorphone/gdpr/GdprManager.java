package com.bravoria.colorphone.gdpr;

import android.app.Activity;

import com.tormerio.app.framework.GdprConsent;

/**
 * The app's data-usage consent over the framework's GdprConsent: granting or revoking sets the
 * consent state (which tells the consent listeners), and data may be used only while it is
 * ACCEPTED.
 */
public class GdprManager {

    /**
     * Called by the main screen on every resume; the consent itself lives in GdprConsent.
     */
    public static void init(Activity activity, GdprConfig gdprConfig) {
    }

    public static void setDataUsageGranted(boolean granted) {
        GdprConsent.setConsentState(granted ? GdprConsent.ConsentState.ACCEPTED : GdprConsent.ConsentState.DECLINED);
    }

    public static boolean isDataUsageGranted() {
        return GdprConsent.getConsentState() == GdprConsent.ConsentState.ACCEPTED;
    }

    /**
     * Whether the GDPR applies to this user; for other users consent not yet asked is granted at
     * start.
     */
    public static boolean isGdprUser() {
        return GdprConsent.isGdprUser();
    }

    /**
     * The data-usage cell of the About screen is offered to GDPR users.
     */
    public static boolean shouldShowDataUsageSettings() {
        return GdprConsent.isGdprUser();
    }
}
