package com.tormerio.commons.utils;

import java.util.HashMap;

/**
 * An error handed to failure callbacks: a code, a message and optional extras. This is the one
 * error type of the framework.
 */
public class HSError {

    public static final int ERROR_MOPUB_OTHER = 21;
    public static final int ERROR_PUBNATIVE_OTHER = 22;
    public static final int ERROR_STARTAPP_OTHER = 23;

    private final int code;
    private final String message;
    private final HashMap<String, Object> extras;

    public HSError(int code, String message) {
        this(code, message, null);
    }

    public HSError(int code, String message, HashMap<String, Object> extras) {
        this.code = code;
        this.message = message;
        this.extras = extras;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "HSError{code=" + code + ", message=" + message
                + (extras == null ? "" : ", extras=" + extras) + "}";
    }
}
