/*
 * Holds one ad request's state: the options built by RequestFactory, the CTNative shown to the
 * caller, the ad config and response, collected errors, and rendering flags. The constructor links
 * the CTNative back to this holder and registers the request in RequestCache under its id. Loaders
 * report progress through dispatchMessage, which forwards to the AdRequestHandler set by
 * setEventListener, so that listener must be set before any loader runs. Most config lookups go
 * through the slot id, which keys the ad config's templates.
 */
package com.pridefen.ads.core;

import android.text.TextUtils;
import android.view.View;

import com.pridefen.ads.model.AdItem;
import com.pridefen.ads.model.TrackType;
import com.pridefen.ads.support.TrackingSender;
import com.pridefen.ads.utils.Logger;
import com.pridefen.ads.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AdRequest2 {
    private AdRequestHandler eventListener;
    private AdRequest requestOptions;
    private AdItem adResponse;
    /**
     * Each entry's level is set to this request's id when it is added.
     */
    private List<ErrorCode2> errors = new ArrayList<>();
    private int requestId;
    private CTNative ctNative;
    private AdLoaderByConfig adapter;
    private AdTemplateConfig.AdSourceType nativeSourceType;
    private String customTitle;
    private AdTemplateConfig adConfig;
    private List<AdRequest2> relatedRequests;
    private String customUrl;
    private boolean reloadable = true;
    private View adView;
    private boolean rendered = false;
    private boolean refreshNeeded = false;
    /**
     * -1 until RequestFactory passes a position.
     */
    private int position = -1;
    private boolean fallbackTriggered = false;
    private boolean impTrackSent = false;

    public boolean isRendered() {
        return rendered;
    }

    public int getPosition() {
        return position;
    }

    public void sendImpTrack() {
        Logger.logDebug("sendImpTrackLog");
        // The flag is set even when there is no response, so a later call after a response arrives
        // sends nothing; at most one tracking send happens per request.
        if (!impTrackSent) {
            if (getAdResponse() != null) {
                TrackingSender.send(getAdResponse(), TrackType.BAK_IMP_TRACK);
                Logger.logDebug("really sendImpTrackLog");
            }
            impTrackSent = true;
        }
    }

    public AdRequest getRequestOptions() {
        return requestOptions;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setView(View adView) {
        this.adView = adView;
    }

    public void setAdapter(AdLoaderByConfig adapter) {
        this.adapter = adapter;
    }

    public void setEventListener(AdRequestHandler eventListener) {
        this.eventListener = eventListener;
    }

    public void setNativeSourceType(AdTemplateConfig.AdSourceType nativeSourceType) {
        this.nativeSourceType = nativeSourceType;
    }

    public void setAdConfig(AdTemplateConfig adConfig) {
        this.adConfig = adConfig;
    }

    public AdRequest2(int requestId, AdRequest requestOptions, CTNative ctNative) {
        this.ctNative = ctNative;
        this.requestId = requestId;
        this.requestOptions = requestOptions;
        // Registers this request with the native object and in the cache before any other field is
        // set, so both can look it up from the start.
        ctNative.setHodler(this);
        RequestCache.addRequest(this);
    }

    public void addError(ErrorCode2 errorCode) {
        addError(errorCode, null);
    }

    public void addError(ErrorCode2 errorCode, String errMsg) {
        // The level is set on the passed object itself, even when a copy carrying the message is
        // stored instead.
        errorCode.setLevel(requestId);
        Logger.logDebugTagged(AdRequestHandler.class.getSimpleName(), "adType=" + requestOptions.getAdMode() + "::RequestId=" + requestId
            + "::AddError=" + errorCode.toString() + "::errMsg=" + errMsg);
        if (StringUtils.isNotEmpty(errMsg)) {
            // A non-empty message produces a new ErrorCode2 with the same code and that message;
            // this copy does not receive the level.
            errors.add(new ErrorCode2(errorCode.getCode(), errMsg));
        } else {
            errors.add(errorCode);
        }
    }

    public void dispatchMessage(MessageId messageId) {
        // Throws NullPointerException if no event listener has been set.
        eventListener.sendEmpty(messageId);
    }

    public void dispatchMessage(MessageId messageId, Object obj) {
        eventListener.sendWithPayload(messageId, obj);
    }

    public void setAdResponse(AdItem adResponse) {
        Logger.logDebugTagged(RequestFactory.TAG, "requestId=" + requestId);
        Logger.logDebugTagged(RequestFactory.TAG, String.valueOf(adResponse));
        this.adResponse = adResponse;
        // For advance-native requests a non-null response is bound into the CTAdvanceNative
        // straight away; a null response is stored without binding.
        if (adResponse != null && isAdvanceNative()) {
            ((CTAdvanceNative) getCtNative()).bindNativeAd(adResponse);
        }
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public void setRelatedRequests(List<AdRequest2> relatedRequests) {
        this.relatedRequests = relatedRequests;
    }

    public void setFallbackTriggered(boolean fallbackTriggered) {
        this.fallbackTriggered = fallbackTriggered;
    }

    public CTNative getCtNative() {
        return ctNative;
    }

    public void setCustomUrl(String customUrl) {
        this.customUrl = customUrl;
    }

    public void setReloadable(boolean reloadable) {
        this.reloadable = reloadable;
    }

    public AdItem getAdResponse() {
        return adResponse;
    }

    public void setRefreshNeeded(boolean refreshNeeded) {
        this.refreshNeeded = refreshNeeded;
    }

    public boolean isDisplayable() {
        // NOSENSE is always displayable; otherwise interstitial, appwall and pre-parsed requests
        // are not. For example, a BANNER that is not appwall or pre-parsed gives true, and any
        // INTERSTITIAL gives false.
        return getAdFormat() == AdType2.NOSENSE ||  !(getAdFormat() == AdType2.INTERSTITIAL || getRequestOptions().isAppwall() || getRequestOptions().isPreParsed());
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    public String getAdType() {
        return requestOptions.getSlotId();
    }

    public AdRequestHandler getEventListener() {
        return eventListener;
    }

    public View getView() {
        return adView;
    }

    public AdItem.LandingType getAdResponseInfo() {
        // Requires a response to be set; a null response throws NullPointerException.
        return adResponse.landingType;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public int getRequestId() {
        return requestId;
    }

    public NativeAdCallback getCallback() {
        return requestOptions.getCallback();
    }

    public boolean isCtNativeReady() {
        return ctNative.isInterstitial();
    }

    public AdLoaderByConfig getAdapter() {
        return adapter;
    }

    public AdTemplateConfig getAdConfig() {
        return adConfig;
    }

    public AdTemplateConfig.AdSourceType getNativeSourceType() {
        return nativeSourceType;
    }

    public String getAdUnitId() {
        // For source type ct the id comes from the ad response; every other source type returns
        // the custom URL.
        return nativeSourceType == AdTemplateConfig.AdSourceType.ct ? getAdResponse().adUnitId : customUrl;
    }

    public List<ErrorCode2> getErrors() {
        return errors;
    }

    public AdType2 getAdFormat() {
        return requestOptions.getAdMode();
    }

    public String getConfigAdUnitId() {
        // Looks up the template by slot id; a slot missing from the config throws
        // NullPointerException.
        return adConfig.templates.get(getAdType()).adUnitId;
    }

    public boolean isRequestFlagged() {
        return requestOptions.isCloseButtonShown();
    }

    public String getConfigUrl() {
        return adConfig.templates.get(getAdType()).url;
    }

    public boolean isReloadable() {
        return reloadable;
    }

    /**
     * 高级广告指定
     *
     * @return 高级广告
     */
    public boolean isAdvanceNative() {
        // RequestFactory sets this flag from its isAdvanceNative argument.
        return requestOptions.isPreParsed();
    }

    public String getTitle() {
        // A null or empty custom title falls back to the response title.
        return TextUtils.isEmpty(customTitle) ? adResponse.title : customTitle;
    }

    public boolean hasValidAdUnit() {
        // A response counts only when its title is non-empty.
        return adResponse != null && StringUtils.isNotEmpty(adResponse.title);
    }

    public boolean isRefreshNeeded() {
        return refreshNeeded;
    }
}
