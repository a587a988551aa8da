// Stand-in for the Avocarrot SDK (outside ad SDK): a load error; not the real SDK.
package com.avocarrot.androidsdk;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
