package net.vallara.common.base;

import android.app.Application;
import android.content.Context;

import net.vallara.service.ServiceBootstrap;

/**
 * Holds the application context for the service layer. init stores it and then tells each start
 * callback that the context is ready.
 */
public class ContextHolder {
    private static volatile Context context;

    public static Context getContext() {
        return context;
    }

    public static void init(Application application, ServiceBootstrap.StartCallback... startCallbacks) {
        context = application;
        if (startCallbacks != null) {
            for (ServiceBootstrap.StartCallback callback : startCallbacks) {
                if (callback != null) {
                    callback.onReady(context);
                }
            }
        }
    }
}
