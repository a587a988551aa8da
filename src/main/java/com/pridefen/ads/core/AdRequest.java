/*
 * Holds the settings for one native ad request: the slot, ad mode, image ratio, category,
 * keywords, how many ads to ask for, and whether to show a close button or an app wall. It also
 * holds state that is set later, such as the loaded and pre-parsed flags and the ad source type.
 * Callers fill it through setters before the request runs. getCallback always returns a listener,
 * so callers can fire events without checking for null.
 */
package com.pridefen.ads.core;

import java.util.List;

public class AdRequest {
	private int requestId;
	private String slotId;
	private boolean isTest;
	private AdType2 adMode;
	private boolean closeButtonShown = false;
	private List<String> keywords;
	private ImageRatio ratio;
	private AppCategory category;
	private boolean appwall = false;
	/**
	 * Defaults to 1 when setRequestCount is never called.
	 */
	private int requestCount = 1;
	private AdTemplateConfig.AdSourceType sourceType;
	private boolean loaded;
	private NativeAdCallback callback;
	/**
	 * One shared adapter instance, created when the class loads. Every request without its own
	 * callback uses this same object.
	 */
	private static NativeAdCallback defaultCallback = new NativeAdListenerAdapter();

	private boolean preParsed = false;

	public AdRequest() {
	}

	public void setRequestId(int id) {
		requestId = id;
	}
	
	public void setSourceType(AdTemplateConfig.AdSourceType t) {
		sourceType = t;
	}

	public void setAdMode(AdType2 adMode) {
		this.adMode = adMode;
	}

	public void setCallback(NativeAdCallback cb) {
		callback = cb;
	}
	
	public void setCategory(AppCategory category) {
		this.category = category;
	}

	
	public void setRatio(ImageRatio ratio){
		this.ratio = ratio;
	}
	
	/**
	 * Set ad slotId
	 * 
	 * @param slotId
	 */
	public void setSlotId(String slotId) {
		this.slotId = slotId;
	}

	public void setKeywords(List<String> keywords) {
		this.keywords = keywords;
	}

	/**
	 * 
	 * @param appwall
	 *            is display appwall
	 */
	public void setAppwall(boolean appwall) {
		this.appwall = appwall;
	}

	public boolean isAppwall() {
		return appwall;
	}
	
	public void setRequestCount(int count){
		this.requestCount = count;
	}
	
	public void setLoaded(boolean loaded){
		this.loaded = loaded;
	}
	
	public boolean isLoaded(){
		return loaded;
	}

	/**
	 * Falls back to the shared default callback when none has been set, so the result is never
	 * null.
	 */
	public NativeAdCallback getCallback() {
		if(callback == null) return defaultCallback;
		return callback;
	}

	public void setCloseButtonShown(boolean isCloseButtonShown) {
		this.closeButtonShown = isCloseButtonShown;
	}

	public String getSlotId() {
		return slotId;
	}

	public void setPreParsed(boolean yes) {
		this.preParsed = yes;
	}
	
	public AdType2 getAdMode() {
		return adMode;
	}

	public boolean isCloseButtonShown() {
		return closeButtonShown;
	}

	public boolean isPreParsed() {
		return preParsed;
	}

	public ImageRatio getRatio() {
		return ratio;
	}

	public int getRequestCount() {
		return requestCount;
	}
	
	public AppCategory getCategory() {
		return category;
	}

	public List<String> getKeywords() {
		return keywords;
	}

	/**
	 * Only the request id, slot id, test flag, ad mode, close-button flag, image ratio and
	 * app-wall flag are included. Keywords, category, request count, source type and the loaded
	 * and pre-parsed flags are left out.
	 */
	@Override
	public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(" requestId = ").append(requestId);
			sb.append(" slotId = ").append(slotId);
			sb.append(" isTest = ").append(isTest);
			sb.append(" adType = ").append(adMode);
			sb.append(" isShowCloseButton = ").append(closeButtonShown);
			sb.append(" imageType = ").append(ratio);
			sb.append(" isAppwall = ").append(appwall);
		return sb.toString();
	}
}
