/*
 * Shows a full-screen grid of four LED apps, where position 0 is this app and positions 1–3 are
 * sibling apps whose package and class names come from string resources. Tapping position 0 closes
 * the screen. Tapping an installed sibling launches it and closes both this screen and
 * FlashlightActivity. Tapping a missing sibling opens a store page. Each resume rebuilds the
 * adapter, logs which siblings are installed, then posts a message whose handler refreshes the
 * grid.
 */
package com.zalrano.ledflashlight.washer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tormerio.activity.ActivityObservable;
import com.tormerio.activity.BaseActivity;
import com.tormerio.analytics.Analytics;
import com.tormerio.apps.framework.sub.PushActivityObserverHolder;
import com.tormerio.common.DebugLog;
import com.tormerio.quickswitch.QuickSwitchConfig;
import com.remote.config.WebsiteBannerConfig;

public class QuickSwitchActivity extends BaseActivity {
	QuickSwitchAdapter adapter;
	private GridView grid;
	private TextView title;
	private View websiteBanner;
	private TextView urlDescription;

	/**
	 * Builds a new adapter on QuickSwitchConfig.items each time, so every resume reflects the
	 * current item list.
	 */
	private void setupGrid() {
		adapter = new QuickSwitchAdapter(this, QuickSwitchConfig.items);
		grid.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityObservable.getInstance().addObserver(
				PushActivityObserverHolder.getObserver());

		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Turns the screen on and keeps it on while this window is visible.
		window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.ledlist);
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		title = (TextView) findViewById(R.id.quickswitch_title);
		websiteBanner = findViewById(R.id.website_guide);
		urlDescription = (TextView) findViewById(R.id.url_description);

		// Shown only when the remote config flag is set, and the text is replaced only when
		// non-null. Otherwise the banner is INVISIBLE, which still keeps its space in the layout.
		if (WebsiteBannerConfig.showWebsiteBanner) {
			websiteBanner.setVisibility(View.VISIBLE);
			Analytics.getInstance().logEvent("SwitchWebsiteBanner_Viewed");
			if (WebsiteBannerConfig.websiteBannerText != null) {
				urlDescription
						.setText(WebsiteBannerConfig.websiteBannerText);
			}
			websiteBanner.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Analytics.getInstance().logEvent("SwitchWebsiteBanner_Clicked");
					// With a null URL the click is logged but nothing opens.
					if (WebsiteBannerConfig.websiteBannerUrl != null) {
						Uri localUri = Uri.parse(WebsiteBannerConfig.websiteBannerUrl);
						Intent localIntent = new Intent(
								Intent.ACTION_VIEW, localUri);
						startActivity(localIntent);
					}
				}
			});
		} else {
			websiteBanner.setVisibility(View.INVISIBLE);
		}

		grid = (GridView) findViewById(R.id.gridview);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(final AdapterView parent, View v,
					int position, long id) {

				DebugLog.log("ihsquickswitch", "click position is:" + position);

				// The position indexes packageNameIds, classNameIds and items in parallel, so the
				// three must share order and length.
				String str1 = getResources().getString(QuickSwitchConfig.packageNameIds[position]);
				String str2 = getResources().getString(QuickSwitchConfig.classNameIds[position]);

				QuickSwitchItem item = (QuickSwitchItem) QuickSwitchConfig.items
						.get(position);
				if (item.isInstalled()) {
					// Position 0 is this app itself, so the tap only closes the switch screen.
					if (0 == position) {
						Analytics.getInstance().logEventParams("SwitchPage_AppIcon_Clicked", "Action",
								"Switch", "Switch", "WasherLed");
						finish();
					} else {
						// Positions 1, 2 and 3 map to PanelLed, ButtonLed and ColorLed; any other
						// position logs a null label.
						String eventLabel = null;
						if (1 == position) {
							eventLabel = "PanelLed";
						} else if (2 == position) {
							eventLabel = "ButtonLed";
						} else if (3 == position) {
							eventLabel = "ColorLed";
						}
						Analytics.getInstance().logEventParams("SwitchPage_AppIcon_Clicked", "Action",
								"Switch", "Switch", eventLabel);

						Intent intent = new Intent();
						intent.setClassName(str1, str2);
						intent.putExtra("QuickSwitchButtonShoulShow", true);
						startActivity(intent);
						overridePendingTransition(R.anim.enteralpha,
								R.anim.outalphs);
						finish();
						// Also finishes the FlashlightActivity instance, so neither screen stays
						// behind the launched app.
						FlashlightActivity.getInstance().finish();
					}
				} else {
					String eventLabel = null;
					String punkey = null;

					// The prefix mapping is not sequential: position 1 uses index 1, position 2
					// uses index 2, and position 3 uses index 0. With prefix P, position 3 opens P
					// followed by the package name.
					if (1 == position) {
						eventLabel = "PanelLed";
						punkey = QuickSwitchConfig.storeUrlPrefixes[1];
					} else if (2 == position) {
						eventLabel = "ButtonLed";
						punkey = QuickSwitchConfig.storeUrlPrefixes[2];
					} else if (3 == position) {
						eventLabel = "ColorLed";
						punkey = QuickSwitchConfig.storeUrlPrefixes[0];
					}
					Analytics.getInstance().logEventParams("SwitchPage_AppIcon_Clicked", "Action",
							"Download", "Download", eventLabel);

					Uri localUri = null;
					// A null or empty prefix, including for any position outside 1–3, falls back
					// to the Google Play details page for the package in str1.
					if (TextUtils.isEmpty(punkey)) {
						localUri = Uri
								.parse("https://play.google.com/store/apps/details?id="
										+ str1);
					} else {
						localUri = Uri
								.parse(punkey + str1);
					}

					Intent localIntent = new Intent(Intent.ACTION_VIEW,
							localUri);
					startActivity(localIntent);
					overridePendingTransition(R.anim.enteralpha,
							R.anim.outalphs);
				}
			}
		});
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back is handled on key-up by explicitly opening FlashlightActivity with the same transition.
	 * Returning true consumes the key, so default back handling does not run.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent localIntent = new Intent(this, FlashlightActivity.class);
			startActivity(localIntent);
			overridePendingTransition(R.anim.enteralpha, R.anim.outalphs);
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Message 0 refreshes the grid adapter; every other message is ignored. The handler is bound
	 * to the thread that constructs the activity.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// it's not the parent's method call
	protected void onRestart() {
		// Refreshing before onStart and onResume lets the next onResume see updated install
		// states, for example a sibling just installed from the store.
		QuickSwitchConfig.refresh(getApplicationContext());
		super.onRestart();
	}

	protected void onResume() {
		super.onResume();
		setupGrid();
		title.setText(QuickSwitchConfig.titleText);

		// Checks positions 3, 1 and 2 in that order and always appends this app. With ColorLed and
		// ButtonLed installed, the log gets AppNumber "3" and AppName
		// "ColorLed,ButtonLed,WasherLed".
		int openAppNum = 0;
		StringBuffer openAppStr = new StringBuffer();
		if (((QuickSwitchItem) QuickSwitchConfig.items.get(3)).isInstalled()) {
			openAppNum++;
			openAppStr.append("ColorLed,");
		}
		if (((QuickSwitchItem) QuickSwitchConfig.items.get(1)).isInstalled()) {
			openAppNum++;
			openAppStr.append("PanelLed,");
		}
		if (((QuickSwitchItem) QuickSwitchConfig.items.get(2)).isInstalled()) {
			openAppNum++;
			openAppStr.append("ButtonLed,");
		}
		openAppStr.append("WasherLed");

		Analytics.getInstance().logEventParams("SwitchPage_Viewed", "AppNumber",
				String.valueOf(openAppNum + 1), "AppName",
				openAppStr.toString());

		// The message is handled after onResume returns and refreshes the adapter that setupGrid
		// just attached.
		Message localMessage = new Message();
		localMessage.what = 0;
		handler.sendMessage(localMessage);
	}
}
