/*
 * Receives the lifecycle events of a native ad: loaded, error, clicked, shown, landing page shown,
 * deep link and closed. Each event receives the ad's CTNative.
 */
package com.pridefen.ads.core;

public interface NativeAdCallback{
	public void onLoaded(CTNative ctNative);
	public void onError(CTNative ctNative);
	public void onClicked(CTNative ctNative);
	public void onShown(CTNative ctNative);
	public void onLandingPageShown(CTNative ctNative);
	public void onDeepLink(CTNative ctNative);
	public void onClosed(CTNative ctNative);
}
