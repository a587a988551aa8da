// Stand-in for the ad service (vallara ad mediation): builds ad errors from the framework's codes;
// not the real SDK.
package net.vallara.ads.base;

import net.vallara.ads.common.utils.AdError;
import net.vallara.ads.common.utils.AdErrorInfo;

public class AdErrors {

    /** The text of the codes that the adapters and tasks raise without a message of their own. */
    public static String describe(int code) {
        switch (code) {
            case 11: return "Create adapter failed";
            case 12: return "App id not set";
            case 14: return "Network not allowed";
            case 15: return "No placement id";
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
