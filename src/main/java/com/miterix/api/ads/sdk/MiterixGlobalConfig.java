/*
 * Collects app-wide SDK settings that can be passed to MiterixAdManager.initialize. Every setter
 * and switch returns this, so calls can be chained. Both id-reporting flags start enabled and
 * remote testing starts disabled.
 */
package com.miterix.api.ads.sdk;

public class MiterixGlobalConfig {

	private String appId;
	private boolean androidIdReportEnabled;
	private boolean deviceIdReportEnabled;
	private MiterixMediationName mediationName;
	private String keywords;
	private boolean remoteTestEnabled;
	
	public MiterixGlobalConfig() {
		this.appId = null;
		androidIdReportEnabled = true;
		deviceIdReportEnabled = true;
		mediationName = null;
		keywords = null;
		remoteTestEnabled = false;
	}
	
	/**
	 * Package-private, so only code in this package can read the remote test flag.
	 */
	boolean isRemoteTestEnabled() {
		return remoteTestEnabled;
	}

	/**
	 * One-way: no method turns this flag back on once it is disabled.
	 */
	public MiterixGlobalConfig disableAndroidIdReport() {
		androidIdReportEnabled = false;
		return this;
	}
	
	public MiterixGlobalConfig disableDeviceIdReport() {
		deviceIdReportEnabled = false;
		return this;
	}
	
	public String getAppId() {
		return appId;
	}

	public String getKeywords() {
		return keywords;
	}

	public MiterixMediationName getMediationName() {
		return mediationName;
	}

	public MiterixGlobalConfig setAppId(String appId) {
		// A value that AppIdValidator rejects is logged and dropped, leaving the stored app id
		// (null by default) unchanged; an accepted value is stored in its normalized form.
		if (!AppIdValidator.isInvalid(appId)){
			this.appId = AppIdValidator.normalize(appId);
		}
		else {
			Logger.e("The appID is invalid! Please provide the appID that you generated in Examplead's console under your account " +
					"in order to get ads and track your performance and revenues!");
		}
		return this;
	}

	public MiterixGlobalConfig setKeywords(String keywords) {
		this.keywords = keywords;
		return this;
	}

	public MiterixGlobalConfig setMediationName(MiterixMediationName mediationName) {
		this.mediationName = mediationName;
		return this;
	}

	public boolean shouldReportAndroidId() {
		return this.androidIdReportEnabled;
	}

	public boolean shouldReportDeviceId() {
		return this.deviceIdReportEnabled;
	}
	
	/**
	 * Enables the remote test configuration.
	 */
	@Deprecated
	public MiterixGlobalConfig useRemoteTestConfiguration() {
		this.remoteTestEnabled = true;
		return this;
	}
	
}
