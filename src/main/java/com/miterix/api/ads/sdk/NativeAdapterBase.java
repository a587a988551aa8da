package com.miterix.api.ads.sdk;

import android.content.Context;
import android.view.View;

import com.miterix.api.ads.sdk.nativead.response.OpenRtbNativeResponseAsset;

import java.util.Map;

/**
 * Base type for network-specific native adapters. NativeAdAdapter loads these by class name, so
 * each one needs a no-argument constructor.
 */
abstract class NativeAdapterBase {

	/**
	 * Implement this method in the adapter.
	 * after the Ad is completely loaded, call adListeners onAdLoaded or onAdFailed callback.
	 * @param context - the context used for loading the ad
	 * @param adapterListener the listener notified of the load result
	 * @param adData - the ad data of the request
	 * @param adSpot the ad spot
	 */
	abstract void loadAd(Context context, AdapterListener adapterListener,	AdData adData, AdSpot adSpot);
	/**
	 * Maps each clickable view to the response asset it shows. A view may map to null.
	 */
	abstract void registerViews(View v, Map<View, OpenRtbNativeResponseAsset> clickableViews);

	/**
	 * Callbacks an adapter sends back. NativeAdAdapter drops them once it is invalidated.
	 */
	interface AdapterListener {
		void onAdFailed(MiterixErrorCode errorCode);
		void onAdLoaded(MiterixNativeAdData adData);
		void onAdCompleted(MiterixNativeAdData nativeAdData);
		void onAdClicked();
		void onAdImpression(MiterixNativeAdData nativeAdData);
	}
	/**
	 * This will be called by the framework.
	 * The adapter should clear the Ad and release all resources to which it holds reference. 
	 */
	abstract void invalidate();
}
