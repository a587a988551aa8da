/*
 * Builds and initializes IAmraidWebView objects for ad data, and both static overloads delegate to
 * one shared instance. The short overload supplies expand enabled, an ad-controlled close button
 * and inline placement. setInstance replaces the instance that every later call uses.
 */
package com.miterix.api.ads.sdk;

import android.content.Context;

class AmraidWebViewFactory {
	
	protected static AmraidWebViewFactory instance = new AmraidWebViewFactory();
	
	static IAmraidWebView createInstance(Context context, AdData adData) {
		return instance.createInstanceInternally(context, adData, IAmraidWebView.ExpandMode.ENABLED, IAmraidWebView.NativeCloseButtonMode.AD_CONTROLLED, IAmraidWebView.MraidPlacementType.INLINE);
	}

	static IAmraidWebView createInstance(Context context, AdData adData, IAmraidWebView.ExpandMode expandMode, IAmraidWebView.NativeCloseButtonMode nativeCloseButtonMode , IAmraidWebView.MraidPlacementType placementType) {
		return instance.createInstanceInternally(context, adData, expandMode, nativeCloseButtonMode, placementType);
	}
	
	@Deprecated
	public static void setInstance(AmraidWebViewFactory instance){
		AmraidWebViewFactory.instance = instance;
	}
	
	protected IAmraidWebView createInstanceInternally(Context context, AdData adData, IAmraidWebView.ExpandMode expandMode, IAmraidWebView.NativeCloseButtonMode nativeCloseButtonMode , IAmraidWebView.MraidPlacementType placementType){
		// Construction takes only the placement type. The expand and close-button modes are
		// applied through initialize before the view is returned.
		IAmraidWebView ret = new IAmraidWebView(context, adData, placementType);
		ret.initialize(expandMode, nativeCloseButtonMode);
		return ret;
	}
}
