/*
 * Wraps one already-parsed AppLovinNativeInfo as a NativeAdAdapter, serves its text and image
 * fields to the base class, and tracks impressions and clicks by hand. When registerViews runs, it
 * sends one HTTP request to the impression URL and sets a listener on each clickable view that
 * opens the click URL in an external activity. The context and info given to the constructor are
 * kept for the object's whole life and read later by those listeners. The getters fall back to an
 * empty string when no info was supplied.
 */
package com.bravoria.adadapter.AppLovinAdapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bravoria.adadapter.AdConfig;
import com.bravoria.adadapter.NativeAdAdapter;
import com.tormerio.app.connection.HttpRequest;
import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;

import java.util.List;

public class AppLovinNativeAd extends NativeAdAdapter {

    /**
     * Log tag shared by every debug message in this class, including those from the listener
     * callbacks.
     */
    private static final String TAG = "AcbAppLovinAd_TAG";

    /**
     * Used only to launch the click-through activity; it is held so clicks that come long after
     * registration can still start it.
     */
    private Context context;
    /**
     * Source of every string this adapter returns and of the impression and click URLs; may be
     * null, which the getters and the click handler check.
     */
    private AppLovinNativeInfo nativeInfo;

    public AppLovinNativeAd( Context context,AdConfig adConfig, AppLovinNativeInfo nativeInfo) {
        super(adConfig);
        this.context = context;
        this.nativeInfo = nativeInfo;
    }

    @Override
    protected void registerViews(View mainView, List<View> clickableViews) {

        // The impression is recorded as soon as views are registered, not when the ad is actually
        // seen on screen; the outcome is only logged and nothing waits on it.
        HttpRequest hsHttpConnection = new HttpRequest(nativeInfo.getImpressionUrl());

        hsHttpConnection.setListener(new HttpRequest.Listener() {
            @Override
            public void onConnectionFinished(HttpRequest request) {
                if (request == null) {
                    Logger.debug(TAG, "onRegister().onConnectionFinished() hsHttpConnection is null");
                    return;
                }
                if(Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "onRegister().onConnectionFinished() hsHttpConnection.getResponseCode() = " + request.getResponseCode());
                }
                // Only status 200 is logged as success; any other code is left at the debug line
                // above and is not retried.
                if (request.getResponseCode() == 200) {
                    Logger.debug(TAG, "onRegister().onConnectionFinished(), Send Impression Url Success!");
                }
            }

            @Override
            public void onConnectionFailed(HttpRequest request, HSError hsError) {
                Logger.debug(TAG, "onRegister().onConnectionFailed()");
                // A failed impression is not retried or passed on; it is only logged.
                if (hsError == null) {
                    Logger.debug(TAG, "onRegister().onConnectionFailed(), hsError is null");
                    return;
                }
                if(Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "onRegister().onConnectionFailed(), hsError.getMessage() = " + hsError.getMessage());
                }
            }
        });
        // The listener is attached before start so it is already in place when the request
        // finishes.
        hsHttpConnection.start();
        // Each view in the list gets its own listener, replacing any click listener it had;
        // mainView is made clickable only if it is also in the list.
        for(View view : clickableViews){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.debug(TAG, "onRegister().onClick()");
                    if (nativeInfo == null) {
                        Logger.debug(TAG, "onRegister().onClick(), nativeInfo is null");
                        return;
                    }
                    if(Logger.isDebugEnabled()) {
                        Logger.debug(TAG, "onRegister().onClick(), nativeInfo.getClickUrl() = " + nativeInfo.getClickUrl());
                    }
                    // The URL is opened with ACTION_VIEW, so whichever installed app handles that
                    // URI receives the click.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(nativeInfo.getClickUrl()));
                    if (context == null) {
                        Logger.debug(TAG, "onRegister().onClick(), context is null");
                        return;
                    }
                    // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity, since
                    // starting an activity from such a context without it throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // This is reached only after the activity was started, so a null info or null
                    // context means the click is not reported.
                    onAdClicked2();
                    Logger.debug(TAG, "onRegister().onClick(), startActivity()");
                }
            });
        }
    }

    @Override
    public String getAdBody() {
        // Returns an empty string, not null, when no info is held, as the other getters here do; a
        // field left unset in the info still comes back as null.
        return nativeInfo == null?"": nativeInfo.getDescription();
    }

    @Override
    public String getAdTitle() {
        return nativeInfo == null?"": nativeInfo.getTitle();
    }

    @Override
    public String getAdSubTitle() {
        // Always empty, because AppLovinNativeInfo has no subtitle field.
        return "";
    }

    @Override
    public String getImageUrl() {
        return nativeInfo == null ? "" : nativeInfo.getImageUrl();
    }

    @Override
    public String getIconUrl() {
        return nativeInfo == null?"": nativeInfo.getIconUrl();
    }

    @Override
    public String getAdActionText() {
        return nativeInfo == null?"": nativeInfo.getCallToAction();
    }

    /**
     * Nothing is freed here; the impression request and the click listeners stay as they are.
     */
    @Override
    public void release() {

    }
}
