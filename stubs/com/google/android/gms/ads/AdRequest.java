// Stand-in for the Google Mobile Ads SDK (outside ad SDK): an ad request and its builder (the stand-in's
// placeholder load uses none of the settings); not the real SDK.
package com.google.android.gms.ads;

import android.location.Location;

public class AdRequest {

    /** Test-device id meaning "the emulator". */
    public static final String DEVICE_ID_EMULATOR = "emulator";

    private AdRequest() {
    }

    public static class Builder {

        public Builder addNetworkExtras(Object networkExtras) {
            return this;
        }

        public Builder addKeyword(String keyword) {
            return this;
        }

        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public Builder setLocation(Location location) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
