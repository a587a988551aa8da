/*
 * Sets up the Amazon DTB SDK once and turns its bid responses into a price and an HTML page.
 * initialize runs the callback at once if setup already happened. Otherwise it posts the setup to
 * the given handler and afterwards posts the callback to a handler tied to the caller's thread.
 * The app key comes from the interstitial config, falling back to the banner config, and the SDK
 * call is timed with DurationTracker. getPrice and buildHtml both read the response's default
 * price points string.
 */
package net.vallara.ads.adadapter;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdResponse;
import com.crashlytics.android.core.CrashlyticsCore;

import net.vallara.ads.base.analytics.DurationTracker;
import net.vallara.ads.base.config.ConfigStore;
import net.vallara.ads.common.utils.Logger;

public class AmazonCommon {
    private static volatile boolean initialized = false;

    /**
     * Takes the part after the first underscore of the default price points and divides it by 100,
     * so "x_250" gives 2.5. A null response, a missing underscore or a non-numeric part all yield
     * 0.
     */
    public static float getPrice(DTBAdResponse response) {
        float f = 0;
        try {
            f = Float.valueOf(response.getDefaultPricePoints().split("_")[1]) / 100;
        } catch (Throwable ignored) {
        }
        return f;
    }

    public static synchronized void initialize(final Application context, final Runnable callback, Handler handler) {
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
                        // Checked again because runs queued by several initialize calls can get
                        // here before the first one sets the flag.
                        if (!initialized) {
                            String appKey = ConfigStore.getString("",
                                    new String[]{"adAdapter", "amazondtbinterstitial", "appkey"});
                            if (TextUtils.isEmpty(appKey)) {
                                appKey = ConfigStore.getString("",
                                        new String[]{"adAdapter", "amazondtbbanner", "appkey"});
                            }
                            if (TextUtils.isEmpty(appKey)) {
                                Logger.logError("AppKey is empty, initSDK failed.");
                                // Returning inside try still runs the finally block, so the
                                // callback is posted even though the flag stays false.
                                return;
                            }
                            String s = DurationTracker.begin("adapter_init", "vendor", "AMAZONDTB");
                            try {
                                AdRegistration.getInstance(appKey, context);
                            } finally {
                                DurationTracker.end(s);
                            }
                            AdRegistration.useGeoLocation(true);
                            // Test mode and SDK logging follow the app's own debug switch.
                            if (Logger.isDebugging()) {
                                AdRegistration.enableTesting(true);
                                AdRegistration.enableLogging(true);
                            }
                            initialized = true;
                        }
                    } catch (Exception e1) {
                        Logger.warn("Failed to Create Ad, Amazon DTB SDK init failed: " + e1.getMessage());
                        try {
                            CrashlyticsCore.getInstance().logException(e1);
                        } catch (Throwable t) {
                        }
                    } finally {
                        if (callback != null) {
                            handler1.post(callback);
                        }
                    }
                }
            });
        }
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static String buildHtml(DTBAdResponse response) {
        if (response == null) {
            return "";
        }

        String bidId = response.getBidId();
        String host = response.getHost();

        // Builds the inline call that passes the price points, bid id and host to the DTB script;
        // the values are inserted as given, inside double quotes.
        String dtbData = "amzn.dtb.loadAd(\"" + response.getDefaultPricePoints() + "\",\"" + bidId + "\",\"" + host + "\")";

        // The DTB script URL comes from config, with a local default, and loads after mraid.js and
        // before the inline script, so amzn.dtb.loadAd is defined when the inline call runs.
        String html = "<html>\n" +
                "<body>\n" +
                "<div style=\"display:inline-block\">\n" +
                "<div id=\"__dtbAd__\" style=\"width:auto; height:auto; overflow:hidden;\">\n" +
                "</div>\n" +
                "<script type=\"text/javascript\" src=\"https://mraid.js\"></script>\n" +
                "<script type=\"text/javascript\" src=\"" + ConfigStore.getString("http://127.0.0.1:8080/dtb-m.js", new String[]{"adAdapter", "amazondtb", "ScriptUrl"}) + "\"></script>\n" +
                "<script type=\"text/javascript\">\n" + dtbData + "</script>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";
        return html;
    }
}
