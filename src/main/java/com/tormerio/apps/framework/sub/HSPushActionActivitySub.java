/*
 * Shows a push alert dialog on each resume where the base says an alert is due, and closes itself
 * after a button click or when the alert finishes. On create it registers the shared push activity
 * observer. On destroy it removes the package-specific push tag extra from its launching intent.
 */
package com.tormerio.apps.framework.sub;

import android.os.Bundle;

import com.tormerio.activity.ActivityObservable;
import com.tormerio.activity.PushActivityBase;
import com.tormerio.activity.PushAlertDialog;
import com.tormerio.activity.PushAlertListener;
import com.tormerio.common.DebugLog;

public class HSPushActionActivitySub extends PushActivityBase implements
		PushAlertListener {

	protected PushAlertDialog pushAlert;

	/**
	 * if you have your process after the alert dialog show up, please override
	 * the method handleButtonClick(int buttonIndex), which means the index of
	 * button which user clicks
	 */
	@Override
	public void onButtonClick(int clickIndex) {
		// The subclass hook runs before finish(), so it still sees a live activity.
		handleButtonClick(clickIndex);
		finish();
	}
	
	@Override
	protected void onAlertFinished() {
		finish();
		super.onAlertFinished();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityObservable.getInstance().addObserver(
				PushActivityObserverHolder.getObserver());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The key is the package name followed by "iHSPushTag", so "com.x" gives
		// "com.xiHSPushTag".
		getIntent().removeExtra(
				this.getPackageName()
						+ "iHSPushTag");

	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.log("ihssession","HSPushActionActivitySub onresume entranced ");
		if (shouldShowAlert()) {
			
			DebugLog.log("ihssession", "prepare to show alert");
			// A new dialog is created on every qualifying resume.
			pushAlert = new PushAlertDialog();
			pushAlert.show(this, alertContent, this);
		}
	}
	
}
