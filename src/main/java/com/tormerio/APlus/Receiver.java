/*
 * Stores the first context it sees in the shared AppContext, and starts the push notifier only
 * when the "aplus_start" feature flag is enabled.
 */
package com.tormerio.APlus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormerio.common.AppContext;
import com.tormerio.common.FeatureFlags;
import com.tormerio.push.core.PushNotifier;

public class Receiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (AppContext.context == null) {
			AppContext.context = context;
		}
		if (FeatureFlags.isEnabled("aplus_start")) {
			PushNotifier.start(context);
		}
	}

}
