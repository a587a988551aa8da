// Stand-in for the ad service (vallara ad mediation): not the real SDK; no network.
package net.vallara.ads.common.error;

/**
 * Root of the ad error types: a numeric code and a message.
 */
public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
