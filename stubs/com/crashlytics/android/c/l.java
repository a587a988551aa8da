// Stand-in for the obfuscated Crashlytics core (CrashlyticsCore with "core" renamed to "c"):
// f() is getInstance, a(Throwable) is logException. No-op.
package com.crashlytics.android.c;

public class l {
    private static final l INSTANCE = new l();

    public static l f() {
        return INSTANCE;
    }

    public void a(Throwable throwable) {
    }
}
