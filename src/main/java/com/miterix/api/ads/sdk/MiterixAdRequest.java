/*
 * Holds one ad request's settings: an app id given at construction, optional keywords, and user
 * parameters that start as a fresh MiterixUserConfig.
 */
package com.miterix.api.ads.sdk;

public class MiterixAdRequest {

	private String appId;
	private MiterixUserConfig userParams;
	private String keywords;
	
	public MiterixAdRequest(String appId) {
		this.appId = appId;
		userParams = new MiterixUserConfig();
	}

	public String getAppId() {
		return appId;
	}

	public String getKeywords() {
		return keywords;
	}

	public MiterixUserConfig getUserParams() {
		return userParams;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	/**
	 * Accepts null, which replaces the default config the constructor created.
	 */
	public void setUserParams(MiterixUserConfig userParams) {
		this.userParams = userParams;
	}
	
}
