package net.vallara.common.base.utils;

import com.tormerio.commons.country.CountryManager;

/**
 * The user's country for service requests; the same value as the framework's CountryManager
 * (SIM, then network, then locale).
 */
public class LocaleInfo {
    private static final LocaleInfo INSTANCE = new LocaleInfo();

    private LocaleInfo() {
    }

    public static LocaleInfo getInstance() {
        return INSTANCE;
    }

    public String getCountryCode() {
        return CountryManager.getInstance().getCountryCode();
    }
}
