/*
 * Listener base that adds an empty onAdsLoaded hook for lists of CTAdvanceNative objects.
 */
package com.pridefen.ads.core;

import java.util.List;

public class NativeAdListAdapter extends NativeAdListenerAdapter {
    public void onAdsLoaded(List<CTAdvanceNative> ctAdvanceNatives) {

    }
}
