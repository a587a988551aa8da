/*
 * Handles a tap on the large home-screen widget. It pushes the widget layout to every large
 * widget, steps the button through three images, sets the skin tips count to 1, logs the click and
 * opens FlashlightActivity in a new task.
 */
package com.zalrano.ledflashlight.washer;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.ralraria.skin.SkinConfig;

public class StartLightReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		RemoteViews updateViews = new RemoteViews(context.getPackageName(), 
	                R.layout.washer_widget_layout);
		AppWidgetManager appWidgetManager 
						= AppWidgetManager.getInstance(context);
		ComponentName componentName = new ComponentName(context, WasherWidget.class);	            	
        // This first push sends the layout before any image is set on it.
        appWidgetManager.updateAppWidget(componentName, updateViews);
        
        int[] imageID = {R.drawable.widget_large_1,R.drawable.widget_large_2,
     		   R.drawable.widget_large_3};
        try {
       	 // Each frame is pushed in turn with no delay, so widget_large_3 is the one left showing
       	 // until WasherWidget redraws.
       	 for(int c=0;c<imageID.length;c++){
       		 updateViews.setImageViewResource(R.id.widgetbtn, imageID[c]);
       		 appWidgetManager.updateAppWidget(componentName, updateViews);
       		 
       	 }
           
		} catch (Exception e) {

            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
        
		SkinConfig.tipsCount = 1;
		Intent intnt = new Intent();	        
		intnt.setClassName(context, "com.zalrano.ledflashlight.washer.FlashlightActivity");
		// NEW_TASK is required because the activity is started from a receiver context, not an
		// activity.
		intnt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		WidgetTracker.logWidgetClicked(context,"HomeScreen_Large");
		context.startActivity(intnt);
	}
}
