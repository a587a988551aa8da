// Stand-in for the Google Mobile Ads SDK (outside ad SDK): an ad request and its builder (obfuscated and plain
// builder names as the callers use them; the stand-in's placeholder load uses none of the settings); not the
// real SDK.
package com.google.android.gms.ads;

import android.location.Location;

public class AdRequest {

    /** Test-device id meaning "the emulator". */
    public static final String DEVICE_ID_EMULATOR = "emulator";
    public static final String a = DEVICE_ID_EMULATOR;

    private AdRequest() {
    }

    public static class Builder {

        /** Adds network extras. */
        public Builder a(Object networkExtras) {
            return this;
        }

        /** Adds a keyword. */
        public Builder a(String keyword) {
            return this;
        }

        /** Adds a test device. */
        public Builder b(String testDevice) {
            return this;
        }

        public Builder setLocation(Location location) {
            return this;
        }

        public AdRequest a() {
            return new AdRequest();
        }

        public AdRequest build() {
            return a();
        }
    }
}
