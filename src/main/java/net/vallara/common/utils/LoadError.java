package net.vallara.common.utils;

/**
 * The load failure an ad adapter reports: a code and a message.
 */
public class LoadError extends net.vallara.ads.common.utils.AdError {

    public LoadError(int code, String message) {
        super(code, message);
    }
}
