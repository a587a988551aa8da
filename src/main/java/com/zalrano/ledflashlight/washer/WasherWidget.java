/*
 * Provider for the large flashlight widget. It draws each instance with a button that broadcasts
 * to StartLightReceiver, and keeps a stored list of instance ids to log widget added and deleted
 * events. onUpdate draws the given ids and logs any that are not yet stored, and onDeleted drops
 * ids from the list. Any other non-empty broadcast, except delete and disable, redraws every
 * instance.
 */
package com.zalrano.ledflashlight.washer;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.ralraria.skin.SkinConfig;
import com.tormerio.commons.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class WasherWidget extends AppWidgetProvider {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	        final String action = intent.getAction();
	        // Runs after the base dispatch, so an update broadcast draws the given ids in onUpdate
	        // and then draws all ids again here.
	        if(!TextUtils.isEmpty(action) 
	        		&& !AppWidgetManager.ACTION_APPWIDGET_DELETED.equalsIgnoreCase(action) 
	        		&& !AppWidgetManager.ACTION_APPWIDGET_DISABLED.equalsIgnoreCase(action)) {
	    		refreshAllWidgets(context.getApplicationContext());
	        }
	}

	private void refreshAllWidgets(Context appContext) {
		try
		{
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(appContext);
			// Fetches every id of this provider, so instances not named in the broadcast are
			// redrawn too; an exception stops the loop and is only printed.
			int[] widgetIds = appWidgetManager
					.getAppWidgetIds(new ComponentName(appContext,
							WasherWidget.class));
			for (int widgetId : widgetIds) {
				updateWidget(appContext, appWidgetManager, widgetId);
			}
		}
		catch (Exception exception)
		{

            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(exception);
		}

	}

	private void updateWidget(Context ctx, AppWidgetManager appWidgetManager, int widgetId){
		Intent intent = new Intent(ctx, StartLightReceiver.class);
		// Request code 0 and flags 0 give every instance the same PendingIntent, so tapping any of
		// them sends the same broadcast.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0,
				intent, 0);

		RemoteViews views = new RemoteViews(ctx.getPackageName(),
				R.layout.washer_widget_layout);
		// The image follows the current skin: index 1 shows the third frame, the one
		// StartLightReceiver ends on.
		if(1==SkinConfig.selectedIndex){
			views.setImageViewResource(R.id.widgetbtn, R.drawable.widget_large_3);
		}else{
			 views.setImageViewResource(R.id.widgetbtn, R.drawable.widget_large_1);
		}
		views.setOnClickPendingIntent(R.id.widgetbtn, pendingIntent);
		appWidgetManager.updateAppWidget(widgetId, views);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		Logger.debug("Widgets", "HomeScreen_Large_onDeleted");
		WidgetTracker.logWidgetDeleted(context,"HomeScreen_Large");

		// Edits a copy of the stored list. Ids are kept as strings, so remove(String) drops the
		// matching entry rather than removing by index.
		List<String> homeScreenLargeIdList = new ArrayList<String>(WidgetTracker.getWidgetIds(context, "WasherWidgetLargeIdList"));

		for (int id : appWidgetIds) {
			homeScreenLargeIdList.remove(String.valueOf(id));
		}

		WidgetTracker.saveWidgetIds(context, "WasherWidgetLargeIdList", homeScreenLargeIdList);
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
		Logger.debug("Widgets", "HomeScreen_Large_onUpdate");

		for (int appWidgetId : appWidgetIds) {
			updateWidget(context, appWidgetManager, appWidgetId);
		}

		List<String> homeScreenLargeIdOldList = WidgetTracker.getWidgetIds(context, "WasherWidgetLargeIdList");
		List<String> homeScreenLargeIdList = new ArrayList<String>(homeScreenLargeIdOldList);

		for (int id : appWidgetIds) {
			// Checking against the old list stops a stored id from being logged again on each
			// periodic update. Example: with [5] stored, an update for [5,7] adds 7, logs once and
			// saves [5,7]; when nothing is new, the save is skipped.
			if (!homeScreenLargeIdOldList.contains(String.valueOf(id))) {
				homeScreenLargeIdList.add(String.valueOf(id));
				Logger.debug("Widgets", "HomeScreen_Large_onAdded");
				WidgetTracker.logWidgetAdded(context,"HomeScreen_Large");
			}
		}

		if(homeScreenLargeIdList.size() != homeScreenLargeIdOldList.size()) {
			WidgetTracker.saveWidgetIds(context, "WasherWidgetLargeIdList", homeScreenLargeIdList);
		}

		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
}
