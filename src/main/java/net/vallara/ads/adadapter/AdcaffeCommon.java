/*
 * Sets up the AdCaffe SDK once, using an app id from config and the current GDPR consent, then
 * signals the caller. initialize runs the callback at once if setup already happened. Otherwise it
 * posts initializeSdk to the given handler, which later posts the callback to a handler tied to
 * the caller's thread. The shared flag turns true only after a non-empty id was used, so an empty
 * id lets later calls try again.
 */
package net.vallara.ads.adadapter;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ad.adcaffe.network.AdCaffeManager;

import net.vallara.GdprSettings;
import net.vallara.ads.base.config.ConfigStore;
import net.vallara.ads.common.utils.AppContextHolder;
import net.vallara.ads.common.utils.Logger;

public class AdcaffeCommon {

    public static volatile boolean initialized = false;

    public static synchronized void initialize(Application context, final Runnable callback, Handler handler) {
        if(initialized){
            if(callback != null){
                callback.run();
            }
        } else {
            // Binds to the calling thread's Looper, so the callback comes back on the thread that
            // called initialize; that thread therefore needs a Looper.
            final Handler handler1 = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initializeSdk(callback, handler1);
                }
            });
        }
    }

    public static void initializeSdk(Runnable callback, Handler handler){
        try{
            if (!initialized) {
                Logger.info("AdcaffeAdCommon", "initialize");
                String adcaffeAppID = ConfigStore.getString("",
                        new String[]{"adAdapter", "adcaffeinterstitial", "appid"});
                if (!TextUtils.isEmpty(adcaffeAppID)) {
                    AdCaffeManager.init(AppContextHolder.getAppContext(), adcaffeAppID, 1);
                    AdCaffeManager.getInstance(AppContextHolder.getAppContext())
                            .setGDPRGranted(GdprSettings.getInstance().isConsentGranted());
                    initialized = true;
                }
            }
        } catch(Throwable t){
            Logger.error("AdcaffeAdCommon", "init exception: " + Log.getStackTraceString(t));
        } finally {
            // In finally, so the callback fires whether setup succeeded, was skipped for an empty
            // id, or threw; a null handler means no callback.
            if (callback != null && handler != null) {
                handler.post(callback);
            }
        }
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

}
