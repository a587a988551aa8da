package com.tormerio.push;

import com.tormerio.app.framework.HSApplication;

/** The framework's application base with the app's config asset, for the push and alert tests. */
public class PushAlertsTestApp extends HSApplication {
    @Override
    protected String i() {
        return "config-r.ya";
    }
}
