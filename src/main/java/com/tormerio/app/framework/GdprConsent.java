package com.tormerio.app.framework;

import com.tormerio.commons.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The user's data-usage consent, kept in the default preferences, and whether the GDPR applies
 * to this user. Listeners hear every change as (from, to).
 */
public class GdprConsent {

    public enum ConsentState {
        ACCEPTED(1),
        DECLINED(2),
        TO_BE_CONFIRMED(0);

        /** The value stored in preferences. */
        final int code;

        ConsentState(int code) {
            this.code = code;
        }

        static ConsentState fromCode(int code) {
            for (ConsentState state : values()) {
                if (state.code == code) {
                    return state;
                }
            }
            return TO_BE_CONFIRMED;
        }
    }

    public interface ConsentListener {
        void onConsentChanged(ConsentState from, ConsentState to);
    }

    private static final String PREF_KEY_CONSENT_STATE = "hs.app.gdpr.CONSENT_STATE";
    private static final String PREF_KEY_GDPR_USER = "hs.app.gdpr.IS_GDPR_USER";
    private static final String PREF_KEY_GDPR_USER_DECIDED = "hs.app.gdpr.IS_GDPR_USER_DECIDED";

    /** EU and EEA countries, plus the UK and Switzerland. */
    private static final Set<String> GDPR_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "GB", "IS", "LI",
            "NO", "CH"));

    private static final List<ConsentListener> listeners = new ArrayList<>();
    private static ConsentState state;
    private static boolean gdprUser;

    /**
     * Reads the stored state. On the first run decides once, from the device country, whether
     * the GDPR applies to this user.
     */
    public static synchronized void restore() {
        PreferenceHelper preferences = PreferenceHelper.getDefault();
        state = ConsentState.fromCode(preferences.getInt(PREF_KEY_CONSENT_STATE, ConsentState.TO_BE_CONFIRMED.code));
        if (preferences.getBoolean(PREF_KEY_GDPR_USER_DECIDED, false)) {
            gdprUser = preferences.getBoolean(PREF_KEY_GDPR_USER, false);
        } else {
            gdprUser = GDPR_COUNTRIES.contains(Locale.getDefault().getCountry().toUpperCase(Locale.ENGLISH));
            preferences.putBoolean(PREF_KEY_GDPR_USER, gdprUser);
            preferences.putBoolean(PREF_KEY_GDPR_USER_DECIDED, true);
        }
    }

    public static synchronized ConsentState getConsentState() {
        if (state == null) {
            restore();
        }
        return state;
    }

    public static synchronized boolean isGdprUser() {
        if (state == null) {
            restore();
        }
        return gdprUser;
    }

    /**
     * Stores the new state and, when it differs from the old one, tells every listener.
     */
    public static void setConsentState(ConsentState newState) {
        ConsentState oldState;
        List<ConsentListener> toNotify;
        synchronized (GdprConsent.class) {
            oldState = getConsentState();
            if (oldState == newState) {
                return;
            }
            state = newState;
            PreferenceHelper.getDefault().putInt(PREF_KEY_CONSENT_STATE, newState.code);
            toNotify = new ArrayList<>(listeners);
        }
        for (ConsentListener listener : toNotify) {
            listener.onConsentChanged(oldState, newState);
        }
    }

    public static synchronized void addListener(ConsentListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
