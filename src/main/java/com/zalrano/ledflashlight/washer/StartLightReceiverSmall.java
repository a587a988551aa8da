/*
 * Handles a tap on the small widget. It sets the button to a selector drawable on every small
 * widget, sets the skin tips count to 1, logs the click and opens FlashlightActivity.
 */
package com.zalrano.ledflashlight.washer;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.ralraria.skin.SkinConfig;

public class StartLightReceiverSmall extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), 
	                R.layout.washer_widget_layout_small);
		// A single image is set before the one push, unlike the large widget's three-frame
		// sequence.
		updateViews.setImageViewResource(R.id.widgetbtnsmall,R.drawable.widgetsmallonselector);
		AppWidgetManager appWidgetManager 
						= AppWidgetManager.getInstance(context);
		ComponentName componentName = new ComponentName(context, WasherWidgetSmall.class);	            	
        appWidgetManager.updateAppWidget(componentName, updateViews);
		SkinConfig.tipsCount = 1;
        Intent intnt = new Intent();
		intnt.setClassName(context, "com.zalrano.ledflashlight.washer.FlashlightActivity");
		// NEW_TASK is needed because a receiver has no activity task to start into.
		intnt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		WidgetTracker.logWidgetClicked(context,"HomeScreen_Small");
		context.startActivity(intnt);
	}

}
