/*
 * Sets up the AppLovin SDK once, passes it the GDPR consent, and maps AppLovin error codes to
 * readable names. initialize runs the callback at once if setup already happened. Otherwise it
 * posts the timed SDK setup to the given handler, applies consent through setGdprConsent, and then
 * posts the callback to a handler tied to the caller's thread. Failures are logged and sent to
 * Crashlytics, and they leave the flag false so a later call can try again.
 */
package net.vallara.ads.adadapter;

import android.app.Application;
import android.os.Handler;
import android.util.Log;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.crashlytics.android.core.CrashlyticsCore;

import net.vallara.GdprSettings;
import net.vallara.ads.base.analytics.DurationTracker;
import net.vallara.ads.common.utils.AppContextHolder;
import net.vallara.ads.common.utils.Logger;

public class ApplovinCommon {

    private static volatile boolean initialized = false;

    /**
     * A pure lookup with no side effects: 204 gives "NO_FILL", -6 gives "UNABLE_TO_RENDER_AD", and
     * any code not listed, such as 0, gives "UNSPECIFIED_ERROR".
     */
    public static String errorName(int code) {
        String ret;
        switch (code) {
            case 204:
                ret = "NO_FILL";
                break;

            case -6:
                ret = "UNABLE_TO_RENDER_AD";
                break;

            case -7:
                ret = "INVALID_ZONE";
                break;

            case -8:
                ret = "INVALID_AD_TOKEN";
                break;

            case -22:
                ret = "SDK_DISABLED";
                break;

            case -102:
                ret = "FETCH_AD_TIMEOUT";
                break;

            case -103:
                ret = "NO_NETWORK";
                break;

            case -200:
                ret = "UNABLE_TO_PRECACHE_RESOURCES";
                break;

            case -201:
                ret = "UNABLE_TO_PRECACHE_IMAGE_RESOURCES";
                break;

            case -202:
                ret = "UNABLE_TO_PRECACHE_VIDEO_RESOURCES";
                break;

            case -500:
                ret = "INCENTIVIZED_SERVER_TIMEOUT";
                break;

            case -300:
                ret = "INCENTIVIZED_NO_AD_PRELOADED";
                break;

            case -400:
                ret = "INCENTIVIZED_UNKNOWN_SERVER_ERROR";
                break;
            case -600:
                ret = "INCENTIVIZED_USER_CLOSED_VIDEO";
                break;
            case -700:
                ret = "UNABLE_TO_PREPARE_NATIVE_AD";
                break;
            case -702:
                ret = "NATIVE_AD_IMPRESSION_ALREADY_TRACKED";
                break;
            case -900:
                ret = "INVALID_URL";
                break;

            case -800:
                ret = "INVALID_RESPONSE";
                break;

            default:
                ret = "UNSPECIFIED_ERROR";
                break;
        }

        return ret;
    }

    /**
     * The lock covers only the flag check and the post. The posted setup runs later outside it,
     * which is why the flag is checked again inside run.
     */
    public static synchronized void initialize(Application context, final Runnable callback, Handler handler) {
        if (initialized) {
            if (callback != null) {
                callback.run();
            }
        } else {
            final Handler handler1 = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!initialized) {
                            Logger.info("ApplovinAdCommon", "initialize");
                            String s = DurationTracker.begin("adapter_init", "vendor", "APPLOVIN");
                            try {
                                AppLovinSdk.initializeSdk(context.getApplicationContext());
                            } finally {
                                DurationTracker.end(s);
                            }
                            // Consent is applied after the SDK setup call and before the flag is
                            // set, so a throw here also leaves the flag false.
                            setGdprConsent(GdprSettings.getInstance().isConsentGranted());
                            initialized = true;
                        }
                    } catch (Throwable t) {
                        Logger.error("ApplovinAdCommon", "init exception:  "
                                + Log.getStackTraceString(t));
                        try {
                            // Reporting is guarded so that a failure inside Crashlytics does not
                            // propagate out of the runnable.
                            CrashlyticsCore.getInstance().logException(t);
                        } catch (Throwable tt) {
                        }
                    } finally {
                        // Posted in finally, so the caller hears back after success and after a
                        // caught failure alike.
                        if (callback != null) {
                            handler1.post(callback);
                        }
                    }

                }
            });

        }
    }

    /**
     * Public, so consent can also be updated later on its own; each call is timed under its own
     * event name.
     */
    public static synchronized void setGdprConsent(boolean consentState) {
        String s = DurationTracker.begin("adapter_init_gdpr", "vendor", "APPLOVIN");
        try {
            AppLovinPrivacySettings.setHasUserConsent(consentState, AppContextHolder.getAppContext());
        } finally {
            DurationTracker.end(s);
        }
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

}
