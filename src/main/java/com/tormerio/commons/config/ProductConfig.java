package com.tormerio.commons.config;

import com.tormerio.commons.country.CountryManager;

/**
 * Product-level settings; the country code is the one of CountryManager.
 */
public class ProductConfig {

    private static final ProductConfig INSTANCE = new ProductConfig();

    public static ProductConfig getInstance() {
        return INSTANCE;
    }

    public String getCountryCode() {
        return CountryManager.getInstance().getCountryCode();
    }
}
