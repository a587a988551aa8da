// Stand-in for the ad service (AdCaffe SDK common): device fields for an ad request, read from the
// system; there is no advertising-id service here, so that lookup fails; not the real SDK.
package com.tormerio.adcaffe.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.tormerio.app.framework.HSApplication;

import java.util.Locale;

public class DeviceInfo {

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getMake() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getNetworkType() {
        Context context = HSApplication.getContext();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return NetworkType.UNKNOWN;
            default:
                return NetworkType.MOBILE_3G;
        }
    }

    public static String getMcc() {
        String operator = getNetworkOperator();
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    public static String getMnc() {
        String operator = getNetworkOperator();
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    /** No advertising-id service exists in this build: reports failure on the main thread. */
    public static void requestAdvertisingId(final AdvertisingIdCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed();
            }
        });
    }

    private static String getNetworkOperator() {
        Context context = HSApplication.getContext();
        TelephonyManager tm = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperator();
        return operator == null ? "" : operator;
    }
}
