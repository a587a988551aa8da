// Stand-in for the ad service (vallara ad mediation): builds ad errors from the framework's codes;
// not the real SDK.
package net.vallara.ads.base;

import net.vallara.ads.common.utils.AdError;
import net.vallara.ads.common.utils.AdErrorInfo;

public class AdErrors {

    public static String describe(int code) {
        switch (code) {
            case 1: return "Unspecified error";
            case 2: return "No connection";
            case 3: return "No fill";
            case 5: return "Server error";
            case 6: return "Vendor error";
            case 8: return "Timeout";
            case 9: return "Unexpected exception";
            case 11: return "Create adapter failed";
            case 12: return "App id not set";
            case 14: return "Network not allowed";
            case 15: return "No placement id";
            case 16: return "Invalid banner size";
            case 19: return "Bid timeout";
            default: return "Error " + code;
        }
    }

    public static AdError create(int code) {
        return new AdError(code, describe(code));
    }

    public static AdErrorInfo vendorError(String vendor, String message) {
        return new AdErrorInfo(6, vendor + ": " + message);
    }

    public static AdErrorInfo codeError(int code) {
        return new AdErrorInfo(code, describe(code));
    }

    public static AdErrorInfo codeErrorWithMessage(int code, String message) {
        return new AdErrorInfo(code, message);
    }
}
