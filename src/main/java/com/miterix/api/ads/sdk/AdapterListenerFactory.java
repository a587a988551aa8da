/*
 * Creates an AdapterWrapper for a listener through a shared instance, whose protected method a
 * subclass can override.
 */
package com.miterix.api.ads.sdk;

class AdapterListenerFactory {
	
	protected static AdapterListenerFactory instance = new AdapterListenerFactory();

	static AdapterWrapper create(AdapterWrapperCallbacks.Listener listener) {
		return instance.createInternally(listener);
	}
	protected AdapterWrapper createInternally(AdapterWrapperCallbacks.Listener listener){
		return new AdapterWrapper(listener);
	}
}
