/*
 * Delegates to RequestFactory.rebuildRequest, making a new request that reuses the given item.
 */
package com.pridefen.ads.core;

import com.pridefen.ads.model.AdItem;

public class RequestReloader {

    public static AdRequest2 reloadRequest(AdItem oldItem, AdRequest2 oldRequest) {
        return RequestFactory.rebuildRequest(oldItem, oldRequest);
    }
}
