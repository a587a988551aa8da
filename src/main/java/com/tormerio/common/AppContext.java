package com.tormerio.common;

import android.content.Context;

/**
 * The application context of the push library, set by the first of its components to run
 * (APlus receiver or service).
 */
public class AppContext {

    public static Context context;
}
