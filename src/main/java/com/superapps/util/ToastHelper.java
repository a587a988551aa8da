package com.superapps.util;

import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;

public class ToastHelper {

    /**
     * A short toast of the string resource, shown with the app context.
     */
    public static void show(int resId) {
        Toast.makeText(HSApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
