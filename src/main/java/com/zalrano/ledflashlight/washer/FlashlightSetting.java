/*
 * Shows the settings screen full screen, keeps the display on and sets button lights to full
 * brightness. Tapping a list row toggles its checkbox. Rows 0 to 2 write the new state into static
 * SkinConfig fields, and row 3 can open an email draft filled with device details. A screen-bright
 * wake lock is taken in onStart and given up in onStop, so those two calls must stay paired. A
 * static reference to the live instance is kept for getInstance().
 */
package com.zalrano.ledflashlight.washer;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralraria.skin.SkinConfig;
import com.ralraria.view.SettingsAdapter;
import com.tormerio.app.framework.activity.HSActivity;

import java.util.Locale;

@Deprecated
public class FlashlightSetting extends HSActivity {

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance() returns null while no instance is
	 * alive and the latest instance otherwise.
	 */
	private static FlashlightSetting instance;
	/**
	 * Non-null only between onStart and onStop; releaseWakeLock assumes acquireWakeLock ran first.
	 */
	private PowerManager.WakeLock wakeLock;
	
	
	public static FlashlightSetting getInstance() {
		return instance;
	}
	
	/**
	 * The body is the problem tip, two newlines, then version, device, resolution, density,
	 * country and language lines. The subject reads e.g. Title-Maker/Model/Brand/13.
	 */
	private void sendProblemReport()
    {
    	Uri uri = Uri.parse("mailto:feedback@mail.example");
    	
    	StringBuffer tip = new StringBuffer();
    	tip.append(getResources().getString(R.string.problem_tip));
	    tip.append("\n");
		tip.append("\n");
		
		PackageManager manager = getPackageManager();
		try {
			// A failed version lookup only drops the version line; the rest of the report is still
			// built and sent.
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			tip.append("Version name: " +info.versionName +"\n");
		} catch (PackageManager.NameNotFoundException e) {com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);}
    		tip.append("Device: " +Build.DEVICE +"\n");
    		
    		DisplayMetrics metric = new DisplayMetrics();
    		getWindowManager().getDefaultDisplay().getMetrics(metric);
    		tip.append("resolution: " +metric.widthPixels +"x" +metric.heightPixels +"\n");
    		tip.append("density: " +metric.densityDpi +"\n");
    		tip.append("country: " +Locale.getDefault().getCountry() +"\n");
    		tip.append("language: " +Locale.getDefault().getLanguage() +"\n");
    		
    	Intent it = new Intent(Intent.ACTION_SENDTO,uri);
    	it.putExtra(Intent.EXTRA_SUBJECT, new StringBuffer().append(getResources().getString(R.string.email_title)).append("-")
    			.append(Build.MANUFACTURER + "/" +Build.MODEL + "/").append(Build.BRAND +"/").append(Build.VERSION.RELEASE).toString());
    	it.putExtra(Intent.EXTRA_TEXT, tip.toString());
    	// Caught so that a device with no app for the mailto intent does not crash the screen.
    	try {
    	startActivity(it);	
		}catch (Exception e) {com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
    }
	
	private void acquireWakeLock()
	{
		final PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
		// A new lock is created on each call, tagged with the class name, so each onStart gets its
		// own lock.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
								getClass().getCanonicalName());      
		wakeLock.acquire();
	}
	
	private void releaseWakeLock()
	{
		wakeLock.release();
		wakeLock = null;
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	private void setButtonBrightnessMax()
	{
		// buttonBrightness exists from API 8; 1.0f is full brightness.
		if(Build.VERSION.SDK_INT >= 8)
		{
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.buttonBrightness = 1.0f;
			getWindow().setAttributes(params);
		}	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Set before the layout is built, so getInstance() sees this activity from here on.
		instance = this;
		
		setContentView(R.layout.settings);
		
		setButtonBrightnessMax();
		
		ListView lv = (ListView)findViewById(R.id.setting_items);
		SettingsAdapter adapter = new SettingsAdapter(getApplicationContext());
		lv.setAdapter(adapter);
		lv.setItemsCanFocus(false);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{
				// Relies on the adapter storing a ViewHolder as the tag of each row view.
				SettingsAdapter.ViewHolder holder = (SettingsAdapter.ViewHolder) view.getTag();
				holder.checkBox.toggle();
				
				// Checked stores 1 and unchecked stores 0. Row 3 sends a report only while
				// tipsShownFlag is false, and any other row only toggles its checkbox.
				if(0 == pos)
					SkinConfig.lightState = holder.checkBox.isChecked() ? 1 : 0;
				else if(1 == pos)
					SkinConfig.lightStateExit = holder.checkBox.isChecked() ? 1 : 0;
				else if(2 == pos)
					SkinConfig.soundState = holder.checkBox.isChecked() ? 1 : 0;
				else if(3 == pos)
				{
					if(!SkinConfig.tipsShownFlag) 
						sendProblemReport();
				}
			}
		});
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Every branch, including the fallback, delegates to super the same way.
		if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			return super.onKeyUp(keyCode, event);
		}
		
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			return super.onKeyUp(keyCode, event);
		}
		
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		acquireWakeLock();
		
		// Re-applied each time the activity becomes visible, not only in onCreate.
		setButtonBrightnessMax();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		
		// Balances the lock taken in onStart.
		releaseWakeLock();
	}
	
	@Override
	protected void onDestroy()
	{
		// Cleared only when this is still the stored instance, so a newer instance created before
		// this one is destroyed stays reachable.
		if(instance == this)
			instance = null;
		
		super.onDestroy();
	}
}
