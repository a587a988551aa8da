package com.miterix.api.ads.sdk;

import android.content.Context;
import android.os.Build;

/**
 * Ad Manager.
 * 
 * This class manages ads. It holds the application context (
 * {@link Context}) and dev platform ({@link String}).
 *
 * 
 * @see Context
 */
public final class MiterixAdManager {

	String devPlatform;
	private Context appContext;
	static Class nativeAdFactoryClass;
	
	private static class SingletonHolder {
		private static MiterixAdManager instance = new MiterixAdManager();
	}

	private MiterixAdManager() {
	}

	static boolean hasAppContext() {
		return getInstance().appContext != null;
	}

	@Deprecated
	static String getDevPlatform() {
		return getInstance().devPlatform;
	}

	/**
	 * Lazily created on first use by the holder class; JVM class initialization makes this
	 * thread-safe without locking.
	 */
	private static MiterixAdManager getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * The native factory is told first, while the context is still set; hasAppContext() returns
	 * false afterwards.
	 */
	public static void destroy() {
		invokeNativeMethod("destroy");
		getInstance().appContext = null;
		AdMessages.destroy();
	}
	
	public static String getVersion() {
		return "6.1.3.1";
	}

	public static void initialize(Context context) {
		initialize(context, null);
	}	
	
	public static void initialize(Context context, MiterixGlobalConfig globalConfig) {
		// A null context only logs; all state, including any earlier context, stays unchanged.
		if (context == null) {
			Logger.e("MiterixAdManager:initialize. No context given");
		}
		else {
			// Only the application context is kept, so no Activity is retained after it is
			// destroyed.
			MiterixAdManager.getInstance().appContext = context.getApplicationContext();
					
			try {
				// The native ad factory is optional; if the class is absent, the field stays as it
				// was and native calls become no-ops.
				nativeAdFactoryClass = Class.forName("com.miterix.api.ads.sdk.MiterixNativeAdFactory");
			}
			catch (Exception e) {
				// Ignore
			}
			
			// This version string must match getVersion().
			AdMessages.initialize(MiterixAdManager.getInstance().appContext, "Android",
					"6.1.3.1", globalConfig);
			
			AdReporter.initialize(MiterixAdManager.getInstance().appContext);
		}
	}

	/**
	 * Use this method to determine if the current device/OS combination
	 * supports video playback.
	 */
	public static boolean isCurrentDeviceSupportsVideo() {
		return AdMessages.isVideoSupported();
	}
	
	/**
	 * Sets the test environment configuration name.
	 * 
	 * @param identifier the configuration name
	 */
	@Deprecated
	public static void testEnvironmentConfigurationName(String identifier) {
		AdMessages.setTestName(identifier);
	}

	/**
	 * Sets the test environment configuration number.
	 * 
	 * @param identifier the configuration number
	 */
	@Deprecated
	public static void testEnvironmentConfigurationNumber(String identifier) {
		AdMessages.setTestNumber(identifier);
	}
	
	/**
	 * Sets the test environment device identifier.
	 * 
	 * @param deviceId the device identifier 
	 */
	@Deprecated
	public static void testEnvironmentConfigurationDevice(String deviceId) {
		AdMessages.setTestDevice(deviceId);
	}

	/**
	 * Sets the test environment response.
	 * 
	 * @param response the response to use
	 */
	@Deprecated
	public static void testEnvironmentConfigurationResponse(String response) {
		AdMessages.setTestResponse(response);
	}
	
	public static void setUserParams (MiterixUserConfig config){
		AdMessages.setUserParams(config);
	}
	
	public static void setVideoParams (MiterixVideoConfig config){
		AdMessages.setVideoParams(config);
	}
	
	@Deprecated
	public static void setDevPlatform(String devPlatform) {
		getInstance().devPlatform = devPlatform;
	}

	/**
	 * Set the SDK Log Level
	 * 
	 * @param logLevel the desired logging level
	 */
	public static void setLogLevel(int logLevel) {
		Logger.logLevel = logLevel;
	}

	// Invokes a static method of the native ad factory, if it is available
	private static void invokeNativeMethod(String methodName) {
		if (nativeAdFactoryClass != null) {
			try {
				new IAreflectionHandler.MethodBuilder(null, methodName)
				.setStatic(nativeAdFactoryClass)
				.execute();
			}
			catch (Exception e) {
				// Ignore
			}
		}
	}
	
	public static boolean areNativeAdsSupportedForOS() {
		// Native ads need Android API level 11 or higher.
		return Build.VERSION.SDK_INT >= 11;
	}

	public static void activityResumed () {
		invokeNativeMethod("activityResumed");
	}
	
	public static void activityPaused () {
		invokeNativeMethod("activityPaused");
	}
}
