/*
 * Redirects every received broadcast intent to the APPPushReceiver class in the same app and
 * starts it with startService. It then sets RESULT_OK as the broadcast result.
 */
package com.tormerio.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormerio.common.DebugLog;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		DebugLog.log("iHSGCMBroadcastReceiver", "onReceive: " + intent.getAction());

        intent.setClassName(context, "com.tormerio.apps.framework.sub.APPPushReceiver");
		context.startService(intent);

		setResult(Activity.RESULT_OK, null, null);

	}

}
