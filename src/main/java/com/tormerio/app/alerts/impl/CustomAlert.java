/*
 * Wraps another alert under the fixed name "CustomAlert" and forwards canShow, show and isShown to
 * it. isConfigEmpty always returns false, so the wrapper never counts as unconfigured even though
 * it loads no config.
 */
package com.tormerio.app.alerts.impl;

import com.tormerio.app.alerts.Alerts;

public class CustomAlert extends BaseAlert {

    final Alerts.Alert delegate;

    CustomAlert(final Alerts.Alert delegate) {
        super("CustomAlert");
        this.delegate = delegate;
    }

    @Override
    public boolean canShow() {
        return delegate.canShow();
    }

    @Override
    public void show() {
        delegate.show();
    }

    @Override
    public boolean isShown() {
        return delegate.isShown();
    }

    @Override
    boolean isConfigEmpty() {
        return false;
    }
}
