package com.tormerio.commons.country;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.util.Locale;

/**
 * The device's country code: the SIM's country, else the network's, else the default locale's;
 * upper case, never null (empty when none of them is known).
 */
public class CountryManager {

    private static final CountryManager INSTANCE = new CountryManager();

    public static CountryManager getInstance() {
        return INSTANCE;
    }

    public String getCountryCode() {
        String code = null;
        Context context = HSApplication.getContext();
        if (context != null) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                code = telephony.getSimCountryIso();
                if (TextUtils.isEmpty(code)) {
                    code = telephony.getNetworkCountryIso();
                }
            }
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        return code == null ? "" : code.trim().toUpperCase(Locale.US);
    }
}
