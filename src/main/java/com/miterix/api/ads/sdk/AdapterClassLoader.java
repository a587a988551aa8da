/*
 * Creates a native adapter from a fully qualified class name by reflection. The static entry point
 * forwards to one shared instance, and its protected method does the work.
 */
package com.miterix.api.ads.sdk;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

class AdapterClassLoader {

	private static AdapterClassLoader instance = new AdapterClassLoader(); 
	
	static NativeAdapterBase loadAdapter(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		return instance.loadAdapterInternally(className);
	}
	protected NativeAdapterBase loadAdapterInternally(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

		final Class<? extends NativeAdapterBase> clazz = Class.forName(className).asSubclass(NativeAdapterBase.class);
		// A null parameter-type array selects the no-argument constructor. setAccessible lets a
		// non-public constructor be invoked. asSubclass above throws ClassCastException when the
		// class does not extend NativeAdapterBase.
		Constructor<? extends NativeAdapterBase> ctor = clazz.getDeclaredConstructor((Class<?>[])null);
		ctor.setAccessible(true);
		NativeAdapterBase ret = ctor.newInstance();
		return ret;
	}
}
