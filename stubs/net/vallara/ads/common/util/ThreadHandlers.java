// Stand-in for the ad service (vallara ad mediation): the ads callback thread and main-thread
// handlers (the same threads as HandlerManager); not the real SDK.
package net.vallara.ads.common.util;

import android.os.Handler;

import net.vallara.ads.common.utils.HandlerManager;

public class ThreadHandlers {

    private static final ThreadHandlers INSTANCE = new ThreadHandlers();

    public static ThreadHandlers getInstance() {
        return INSTANCE;
    }

    public Handler getCallbackHandler() {
        return HandlerManager.getInstance().getWorkHandler();
    }

    public Handler getMainHandler() {
        return HandlerManager.getInstance().getMainHandler();
    }
}
