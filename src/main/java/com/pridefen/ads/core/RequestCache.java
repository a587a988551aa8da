/*
 * Maps request ids to weak references of AdRequest2, so a cached request does not stay in memory
 * when nothing else holds it.
 */
package com.pridefen.ads.core;

import com.pridefen.ads.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class RequestCache {
    private static Map<Integer, WeakReference<AdRequest2>> requestCache = new HashMap<>();

    public static synchronized AdRequest2 getRequest(int requestId) {
        AdRequest2 target = null;
        WeakReference<AdRequest2> reference = requestCache.get(requestId);
        // A missing id and a request already cleared both return null and log an error.
        if (reference != null && reference.get() != null) {
            target = reference.get();
        } else {
            Logger.logError("RequestCache::no item found");
        }
        return target;
    }

    static synchronized void addRequest(AdRequest2 adRequest) {
        // A duplicate id replaces the earlier entry.
        requestCache.put(adRequest.getRequestId(), new WeakReference<>(adRequest));
    }
}
