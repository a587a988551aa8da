/*
 * Creates NativeAdAdapter objects through a replaceable shared instance. The request listener is
 * cast to NativeAdLoadListener, so any other AdListener type throws ClassCastException.
 */
package com.miterix.api.ads.sdk;

import android.content.Context;

class NativeAdAdapterFactory {
	
	protected static NativeAdAdapterFactory instance = new NativeAdAdapterFactory();

	static NativeAdAdapter create(Context context, AdListener requestListener, AdData adData, final AdSpot adSpot) {
		return instance.createAdapter(context, requestListener, adData, adSpot);
	}

	protected NativeAdAdapter createAdapter(Context context, AdListener requestListener, AdData adData, final AdSpot adSpot) {
		NativeAdAdapter ret = new NativeAdAdapter(context, (NativeAdLoadListener) requestListener, adData, adSpot);
		return ret;
	}

}
