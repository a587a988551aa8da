/*
 * Registers the shared push activity observer when created and finishes as soon as it is resumed,
 * so it never stays on screen.
 */
package com.tormerio.apps.framework.sub;

import android.os.Bundle;

import com.tormerio.activity.ActivityObservable;
import com.tormerio.activity.PushActivityBaseLite;

public class HSPushActivitySub extends PushActivityBaseLite {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityObservable.getInstance().addObserver(
				PushActivityObserverHolder.getObserver());
	}

	@Override
	protected void onResume() {
		super.onResume();
		finish();
	}
}
