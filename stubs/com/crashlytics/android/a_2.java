// Stand-in for the obfuscated Crashlytics kit handed to Fabric (with its nested class a_3):
// empty classes, nothing is reported.
package com.crashlytics.android;

public class a_2 {
    public a_2() {
    }

    public static class a_3 {
        public a_3() {
        }
    }
}
