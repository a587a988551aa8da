// Stand-in for the Google Mobile Ads SDK (outside ad SDK): an ad request and its builder (obfuscated and plain
// builder names as the callers use them); not the real SDK.
package com.google.android.gms.ads;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {

    /** Test-device id meaning "the emulator". */
    public static final String DEVICE_ID_EMULATOR = "emulator";
    public static final String a = DEVICE_ID_EMULATOR;

    private final List<String> keywords;
    private final List<String> testDevices;
    private final Location location;

    private AdRequest(Builder builder) {
        keywords = new ArrayList<>(builder.keywords);
        testDevices = new ArrayList<>(builder.testDevices);
        location = builder.location;
    }

    public static class Builder {
        private final List<String> keywords = new ArrayList<>();
        private final List<String> testDevices = new ArrayList<>();
        private Location location;

        /** Adds network extras; the stand-in has no mediation, so they are not kept. */
        public Builder a(Object networkExtras) {
            return this;
        }

        /** Adds a keyword. */
        public Builder a(String keyword) {
            keywords.add(keyword);
            return this;
        }

        /** Adds a test device. */
        public Builder b(String testDevice) {
            testDevices.add(testDevice);
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public AdRequest a() {
            return new AdRequest(this);
        }

        public AdRequest build() {
            return a();
        }
    }
}
