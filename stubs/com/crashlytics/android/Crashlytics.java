// Stand-in for the Crashlytics kit handed to Fabric (com.crashlytics.android.Crashlytics, with its
// nested Builder): empty classes, nothing is reported.
package com.crashlytics.android;

public class Crashlytics {
    public Crashlytics() {
    }

    public static class Builder {
        public Builder() {
        }
    }
}
