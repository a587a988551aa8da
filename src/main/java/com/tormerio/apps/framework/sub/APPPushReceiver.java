/*
 * Push receiver that inherits everything from PushReceiverBase; the no-argument constructor passes
 * an empty tag.
 */
package com.tormerio.apps.framework.sub;

import com.tormerio.push.core.PushReceiverBase;

public class APPPushReceiver extends PushReceiverBase {

	public APPPushReceiver(String tag) {
		super(tag);
	}

	public APPPushReceiver() {
		this("");
	}

}
