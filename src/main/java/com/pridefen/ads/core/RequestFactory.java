/*
 * Creates AdRequest2 objects. Every public and static entry point funnels into createRequestFull
 * with default values for the arguments it omits. createRequestFull assigns a new id, stores the
 * application context globally, initialises the SDKs, builds the request options and a CTNative or
 * CTAdvanceNative, wraps them in an AdRequest2 and attaches an AdRequestHandler. A new request
 * then starts with MSG_ID_START, while a rebuilt request skips that message and takes a given ad
 * item as its response.
 */
package com.pridefen.ads.core;

import android.content.Context;
import android.util.Log;

import com.pridefen.ads.debug.DebugSwitch;
import com.pridefen.ads.model.AdItem;
import com.pridefen.ads.tp.ThirdPartySdkInit;
import com.pridefen.ads.utils.AppContext;
import com.pridefen.ads.utils.AppInfoPoster;
import com.pridefen.ads.utils.PrefsHelper;
import com.pridefen.ads.utils.StringUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestFactory {
    public static String TAG = RequestFactory.class.getSimpleName();
    /**
     * Ids start at 0, and getAndIncrement keeps them unique across threads.
     */
    public static AtomicInteger requestCounter = new AtomicInteger();
    public static String defaultAdUnitId;

    static AdRequest2 createRequest(AdType2 adFormat, boolean isAdvanceNative, String adType, boolean requestFlag, Context context, Boolean debugEnable, ImageRatio ratio, AppCategory category,
                                    List<String> keywords, NativeAdCallback callback, boolean isDisplayable, boolean autoPlayMode) {
        // Fills in the defaults: not a reload, no target item, no refresh, position -1, count 1.
        return createRequestWithTarget(adFormat, isAdvanceNative, adType, requestFlag, context, debugEnable, ratio, category, keywords, callback, autoPlayMode, isDisplayable, false, null, false, -1, 1);
    }

    protected static AdRequest2 createRequestWithTarget(AdType2 adFormat, boolean isAdvanceNative, String adType, boolean requestFlag, Context context, Boolean debugEnable, ImageRatio ratio, AppCategory category,
                                              List<String> keywords, NativeAdCallback callback, boolean autoPlayMode, boolean isDisplayable, boolean isReload, AdItem targetItem, boolean refreshNeeded, int position, int count) {
        // Appwall is false for all requests that come through here.
        return createRequestFull(adFormat, isAdvanceNative, adType, requestFlag, context, debugEnable, ratio, category, keywords, callback, isDisplayable, autoPlayMode, isReload, targetItem, refreshNeeded, position, count, false);
    }

    public static CTAdvanceNative createAdvanceNative(String adType, Context context, ImageRatio ratio, NativeAdCallback callback) {
        // isAdvanceNative is true, so createRequestFull builds a CTAdvanceNative and the cast
        // holds.
        return (CTAdvanceNative) createRequest(AdType2.NATIVE, true, adType, false, context, false, ratio, null, null, callback, false, false).getCtNative();
    }

    protected static AdRequest2 createRequestFull(AdType2 adFormat, boolean isAdvanceNative, String adType, boolean requestFlag, Context context, Boolean debugEnable, ImageRatio ratio, AppCategory category,
                                                  List<String> keywords, NativeAdCallback callback, boolean isDisplayable, boolean autoPlayMode, boolean isReload, AdItem targetItem, boolean refreshNeeded, int position, int count, boolean appwall) {
        int requestId = requestCounter.getAndIncrement();
        // Later code, such as the AdMob loaders, reads this stored context through
        // AppContext.getContext.
        Context context1 = StringUtils.toApplicationContext(context);
        AppContext.setContext(context1);
        // Runs on every request, including reloads, before any options are built.
        initSdks(context1);
        AdRequest requestOptions = new AdRequest();
        requestOptions.setRequestId(requestId);
        requestOptions.setPreParsed(isAdvanceNative);
        requestOptions.setRatio(ratio);
        requestOptions.setRequestCount(count);
        requestOptions.setCategory(category);
        requestOptions.setKeywords(keywords);
        requestOptions.setAppwall(appwall);
        requestOptions.setSlotId(adType);
        requestOptions.setAdMode(adFormat);
        requestOptions.setCloseButtonShown(requestFlag);
        requestOptions.setCallback(callback);
        requestOptions.setLoaded(autoPlayMode);
        // The choice between CTAdvanceNative and CTNative here is what later casts to
        // CTAdvanceNative depend on.
        CTNative ctNative = isAdvanceNative ? new CTAdvanceNative(context1, requestId, requestOptions) : new CTNative(context1, requestId, requestOptions);

        AdRequest2 request2 = new AdRequest2(requestId, requestOptions, ctNative);
        // The rendered flag starts as the caller's isDisplayable value.
        request2.setRendered(isDisplayable);
        request2.setRefreshNeeded(refreshNeeded);
        request2.setPosition(position);
        AdRequestHandler eventListener = new AdRequestHandler(request2);
        // A new request starts its loading flow with MSG_ID_START. A reload skips that message and
        // uses targetItem instead, which setAdResponse binds at once for advance natives.
        if (!isReload) {
            eventListener.sendEmpty(MessageId.MSG_ID_START);
        } else {
            request2.setAdResponse(targetItem);
        }
        Log.i(TAG, requestOptions.toString());
        // Stores the slot id of the latest request in preferences.
        PrefsHelper.setSlotId(context1, adType);
        return request2;
    }

    static AdRequest2 rebuildRequest(AdItem responseData, AdRequest2 oldRequest) {
        // Copies format, slot, flags, options, callback, rendering state and position from the old
        // request into one with a new id. It forces reload mode, count 1 and appwall true. The
        // custom title, custom URL, ad config, adapter and source type are not carried over.
        return createRequestFull(oldRequest.getAdFormat(), oldRequest.isAdvanceNative(), oldRequest.getAdType(), oldRequest.isRequestFlagged(), AppContext.getContext(), false, oldRequest.getRequestOptions().getRatio(), oldRequest.getRequestOptions().getCategory(), oldRequest.getRequestOptions().getKeywords(),
                oldRequest.getCallback(), oldRequest.isRendered(), oldRequest.getRequestOptions().isLoaded(), true, responseData, oldRequest.isRefreshNeeded(), oldRequest.getPosition(), 1, true);
    }

    private static void initSdks(Context context1) {
        // Each call gets the application context, even though the caller already converted it.
        DebugSwitch.register(context1.getApplicationContext());
        ThirdPartySdkInit.init(context1.getApplicationContext());
        AppInfoPoster.getInstance(context1).postIfDue();
    }
}
