/*
 * Alert type that inherits everything from PushAlertBase and is built with an empty string.
 */
package com.tormerio.apps.framework.sub;

import com.tormerio.alert.PushAlertBase;

public class APPPushAlert extends PushAlertBase {
	
	public APPPushAlert() {
		super("");
	}
}
