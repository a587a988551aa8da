/*
 * Wraps a network-specific native adapter, which is chosen by resolving the request's network name
 * and spot type to a class name and loading that class reflectively. The wrapper registers itself
 * as the inner adapter's listener. It forwards load, click, impression and completion events to
 * the native listener, and an optional load listener can veto a successful load. After invalidate
 * every callback is dropped and loadAd does nothing.
 */
package com.miterix.api.ads.sdk;

import android.content.Context;
import android.view.View;

import com.miterix.api.ads.sdk.nativead.response.OpenRtbNativeResponseAsset;

import java.util.Map;

/**
 * This class loads the actual adapter, and acts as a wrapper for it
 */
class NativeAdAdapter implements NativeAdapterBase.AdapterListener {
	
	private AdLoadListener adLoadListener;
	private boolean invalidated;
	private Context context;
	protected NativeAdapterBase adapter;
	static int loadTimeout = IAdefines.LOAD_TIMEOUT;
	NativeAdLoadListener nativeListener;
	AdData adRequest;
	AdSpot adSpot;
	String adapterClassName;

	NativeAdAdapter(Context context, NativeAdLoadListener nativeListener, AdData adRequest, AdSpot adSpot) {
		this.nativeListener = nativeListener;
		this.adRequest = adRequest;
		this.context = context;
		this.adSpot = adSpot;
		
		if (this.adRequest != null) {
			adapterClassName = AdapterNameResolver.resolveClassName(this.adRequest.getNetworkName(), this.adSpot.getSpotType() );
			Logger.info("native ad adapter: Try to load native class: " + adapterClassName + ".");
			try {
				adapter = AdapterClassLoader.loadAdapter(adapterClassName);
			} catch (Exception e) {
				// Any loading failure leaves adapter null and reports SDK_INTERNAL_ERROR to the
				// native listener at once, so later loadAd and registerViews calls do nothing.
				Logger.warning("native ad adapter: Couldn't load banner class: " + adapterClassName + ".");
				nativeListener.adFailed(MiterixErrorCode.SDK_INTERNAL_ERROR);
			} 
		}

	}

	void invalidate() {
		Logger.info("native ad adapter: adapter invalidate");

		if(adapter != null)
			adapter.invalidate();
		
		// These references are dropped so nothing is held after invalidation. The invalidated flag
		// is what silences callbacks.
		context = null;
		adapter = null;
		adSpot = null;
		adRequest = null;
		invalidated = true;
	}
	

	@Override
	public void onAdFailed(MiterixErrorCode errorCode) {
	
		if (!isInvalidated()) {
			if(adLoadListener != null)
				adLoadListener.adFailed(errorCode);
			if(nativeListener!=null)
				nativeListener.adFailed(errorCode);
		}
	}

	@Override
	public void onAdLoaded(MiterixNativeAdData adData) {
		if (!isInvalidated()) {
			// Without a load listener the ad passes through. A false return from the load listener
			// keeps the native listener from hearing of the ad.
			boolean cont = true;
			if(adLoadListener != null)
				cont = adLoadListener.adLoaded(adData);
			if(!cont)
				Logger.warning("native ad adapter: request listener cancelled ad load");
			else {
				if(nativeListener!=null)
					nativeListener.adLoaded(adData);
			}
		}
	}
	void loadAd(AdLoadListener adLoadListener) {
		Logger.warning("native ad adapter: loadAd Called");
		if (!isInvalidated())
			if(adapter != null){
				// Stored before the load starts, so that callbacks fired synchronously by the
				// inner adapter already see it.
				this.adLoadListener = adLoadListener;
				adapter.loadAd(context, this, adRequest, adSpot );
			}
		}

	void registerViews(NativeAdView nativeAdView,Map<View, OpenRtbNativeResponseAsset> assets) {
		if (adapter != null) {
			adapter.registerViews(nativeAdView,assets);
		}
	}

	@Override
	public void onAdCompleted(MiterixNativeAdData nativeAdData) {
		if (!isInvalidated()) {
			if(nativeListener!=null)
				nativeListener.nativeAdCompleted(nativeAdData);
		}
	}

	boolean isInvalidated() {
		return invalidated;
	}
	@Override
	public void onAdClicked() {
		if (!isInvalidated()) {
			if(nativeListener!=null)
				nativeListener.adClicked();
		}
	}

	@Override
	public void onAdImpression(MiterixNativeAdData adData) {
		if (!isInvalidated()) {
			if(nativeListener!=null)
				nativeListener.nativeAdImpression(adData);
		}
	}
}
