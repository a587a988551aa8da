// Stand-in for the ad service (AdCaffe SDK common): runs one AdFetcher and hears its outcome; not
// the real SDK.
package com.tormerio.adcaffe.common;

import com.tormerio.commons.utils.HSError;

public class AdLoader {

    protected AdFetcher fetcher;

    public AdLoader(AdFetcher fetcher) {
        this.fetcher = fetcher;
        fetcher.attach(this);
    }

    protected void notifySuccess() {
    }

    protected void notifyError(HSError error) {
    }
}
