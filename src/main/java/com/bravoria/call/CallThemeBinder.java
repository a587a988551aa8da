/*
 * Declares the two operations subclasses implement to bind a call theme for an account number.
 */
package com.bravoria.call;

import android.widget.ImageView;

import com.bravoria.call.themes.CallTheme;

public abstract class CallThemeBinder {
    public abstract void bindTheme(CallTheme theme, String accountNumber);
    public abstract void bindThemeView(CallTheme theme, String accountNumber, int layoutId, ImageView themeView);
}
