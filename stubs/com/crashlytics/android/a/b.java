// Stand-in for the obfuscated second Fabric kit (answers-style analytics kit): empty class,
// nothing is reported.
package com.crashlytics.android.a;

public class b {
    public b() {
    }
}
