// Stand-in for the Amazon ads SDK (outside ad SDK): a load error with its message; not the real SDK.
package com.amazon.device.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
