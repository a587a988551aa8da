package com.miterix.api.ads.sdk;

/**
 * Callbacks for native ad loading. NativeAdAdapter passes an MiterixNativeAdData to adLoaded.
 */
interface NativeAdLoadListener extends AdListener {
	void adLoaded(Object ad);
	void adClicked();
	@Override
	void adFailed(MiterixErrorCode errorCode);
	void nativeAdCompleted(MiterixNativeAdData nativeAdData);
	void nativeAdImpression(MiterixNativeAdData nativeAdData);
}
