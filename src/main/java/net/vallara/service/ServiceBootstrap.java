/*
 * Entry point that passes the application and any start callbacks to ContextHolder, where the
 * server calls read their context.
 */
package net.vallara.service;

import android.app.Application;
import android.content.Context;

import net.vallara.common.base.ContextHolder;

public class ServiceBootstrap {

	public static void initialize(Application application, StartCallback... startCallbacks) {
		ContextHolder.init(application, startCallbacks);
	}

	public static interface StartCallback {
		public void onReady(Context context);
	}

}
