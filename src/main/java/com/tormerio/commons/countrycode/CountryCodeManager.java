package com.tormerio.commons.countrycode;

import com.tormerio.commons.country.CountryManager;

/**
 * Another name of the country code; forwards to CountryManager.
 */
public class CountryCodeManager {

    private static final CountryCodeManager INSTANCE = new CountryCodeManager();

    public static CountryCodeManager getInstance() {
        return INSTANCE;
    }

    public String getCountryCode() {
        return CountryManager.getInstance().getCountryCode();
    }
}
