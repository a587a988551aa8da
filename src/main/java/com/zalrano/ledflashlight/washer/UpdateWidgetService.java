/*
 * Redraws every home-screen WasherWidget instance whenever this service is started. onStartCommand
 * finds the widget ids, and updateWidgets gives each one a fresh layout whose button broadcasts to
 * StartLightReceiver.
 */
package com.zalrano.ledflashlight.washer;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

public class UpdateWidgetService extends Service {
	private int[] widgetIds;
	private AppWidgetManager appWidgetManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Uses the appWidgetManager field, so onStartCommand must assign it before this runs. An empty
	 * id array updates nothing.
	 */
	private void updateWidgets(Context context, int[] appWidgetIds, int layoutId) {
		for (int widgetId : appWidgetIds) {
			Intent intent = new Intent(context.getApplicationContext(), StartLightReceiver.class);
			// Each pass builds an equal intent with request code 0, so every widget shares a
			// single PendingIntent; FLAG_UPDATE_CURRENT refreshes its extras rather than creating
			// another.
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			RemoteViews views;

			views = new RemoteViews(context.getPackageName(), layoutId);
			views.setOnClickPendingIntent(R.id.widgetbtn, pi);
			appWidgetManager.updateAppWidget(widgetId, views);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Set widget here
		appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
		ComponentName thisWidget = new ComponentName(getApplicationContext(), WasherWidget.class);
		widgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
		updateWidgets(this, widgetIds, R.layout.washer_widget_layout);
		
		return super.onStartCommand(intent, flags, startId);
	}
}
