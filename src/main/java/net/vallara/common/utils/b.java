package net.vallara.common.utils;

import android.app.Application;

import net.vallara.common.base.ContextHolder;

/**
 * Start-up of the common layer: records the application context that the net.vallara code reads
 * through ContextHolder. Safe to call more than once.
 */
public class b {

    public static void a(Application application) {
        ContextHolder.init(application);
    }
}
