// Stand-in for the ad service (AdCaffe SDK common): one fetch run by an AdLoader; its outcome is
// passed to the loader once; not the real SDK.
package com.tormerio.adcaffe.common;

import com.tormerio.commons.utils.HSError;

public abstract class AdFetcher {

    private AdLoader loader;
    private boolean finished;

    public AdFetcher() {
    }

    void attach(AdLoader loader) {
        this.loader = loader;
    }

    protected abstract void startFetch();

    protected void cancel() {
        finished = true;
    }

    protected void notifySuccess() {
        if (finished) {
            return;
        }
        finished = true;
        if (loader != null) {
            loader.notifySuccess();
        }
    }

    protected void notifyError(HSError error) {
        if (finished) {
            return;
        }
        finished = true;
        if (loader != null) {
            loader.notifyError(error);
        }
    }
}
