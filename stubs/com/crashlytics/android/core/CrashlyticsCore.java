// Stand-in for Crashlytics (com.crashlytics.android.core.CrashlyticsCore): only the members the
// code calls. No crash reports are sent; logException is a no-op.
package com.crashlytics.android.core;

public class CrashlyticsCore {
    private static final CrashlyticsCore INSTANCE = new CrashlyticsCore();

    public static CrashlyticsCore getInstance() {
        return INSTANCE;
    }

    public void logException(Throwable throwable) {
    }
}
