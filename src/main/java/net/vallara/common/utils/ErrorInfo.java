package net.vallara.common.utils;

/**
 * An error reported to the app when an ad load ends without success: a code and a message.
 */
public class ErrorInfo {
    private final int code;
    private final String message;

    public ErrorInfo(int code, String message) {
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
        return "ErrorInfo(code=" + code + (message == null || message.isEmpty() ? "" : ",message=" + message) + ")";
    }
}
