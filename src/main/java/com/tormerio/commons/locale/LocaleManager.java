package com.tormerio.commons.locale;

import java.util.Locale;

/**
 * The device locale as text, e.g. en_US. refresh() reads it again (after a locale change).
 */
public class LocaleManager {

    private static final LocaleManager INSTANCE = new LocaleManager();

    private volatile String locale;

    private LocaleManager() {
        refresh();
    }

    public static LocaleManager getInstance() {
        return INSTANCE;
    }

    public String getLocale() {
        return locale;
    }

    public void refresh() {
        locale = Locale.getDefault().toString();
    }
}
