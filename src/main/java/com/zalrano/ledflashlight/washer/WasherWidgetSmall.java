/*
 * Keeps the small widgets drawn and tracks their ids. onUpdate and refreshWidgets both draw
 * through updateWidget, which chooses the button image from SkinConfig.selectedIndex. onUpdate
 * also adds unseen ids to the WidgetTracker list "WasherWidgetSmallIdList", and onDeleted removes
 * deleted ones; each logs the event. onReceive lets the base class dispatch first, then redraws
 * every instance for most other actions.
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

public class WasherWidgetSmall extends AppWidgetProvider {

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		Logger.debug("Widgets", "HomeScreen_Small_onDeleted");
        WidgetTracker.logWidgetDeleted(context, "HomeScreen_Small");

		// Ids are stored as strings, so each int is converted before it is removed; stored
		// ["5","7"] with 7 deleted saves ["5"]. The list is saved even when nothing matched.
		List<String> washerWdgetIds = WidgetTracker.getWidgetIds(context, "WasherWidgetSmallIdList");
		List<String> newWidgetList = new ArrayList<String>(washerWdgetIds);
		for (int item : appWidgetIds) {
			newWidgetList.remove(String.valueOf(item));
		}
		WidgetTracker.saveWidgetIds(context, "WasherWidgetSmallIdList", newWidgetList);

		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		String action = intent.getAction();
		// A null or empty action, and the deleted and disabled broadcasts, skip the redraw. Any
		// other action redraws every instance, including an update that onUpdate has already
		// handled through super.onReceive.
		if (!TextUtils.isEmpty(action) && !action
				.equalsIgnoreCase(AppWidgetManager.ACTION_APPWIDGET_DELETED) && !action
				.equalsIgnoreCase("android.appwidget.action.APPWIDGET_DISABLED")) {
			refreshWidgets(context.getApplicationContext());
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Logger.debug("Widgets", "HomeScreen_Small_onUpdate");
		for (int widgetId : appWidgetIds) {
			updateWidget(context, appWidgetManager, widgetId);
		}

		List<String> washerWdgetIds = WidgetTracker.getWidgetIds(context, "WasherWidgetSmallIdList");
		List<String> newWidgetList = new ArrayList<String>(washerWdgetIds);
		for (int item : appWidgetIds) {
			// Membership is checked against the stored list: stored ["5"] with ids {5, 9} adds
			// only "9" and logs one addition.
			if (!washerWdgetIds.contains(String.valueOf(item))) {
				newWidgetList.add(String.valueOf(item));
				Logger.debug("Widgets", "HomeScreen_Small_onAdded");
				WidgetTracker.logWidgetAdded(context, "HomeScreen_Small");

			}
		}

		// This method only adds entries, so a change in size means new ids, and only then is the
		// list saved.
		if (newWidgetList.size() != washerWdgetIds.size()) {
			WidgetTracker.saveWidgetIds(context, "WasherWidgetSmallIdList", newWidgetList);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	private void refreshWidgets(Context context) {
		try {
			AppWidgetManager awm = AppWidgetManager.getInstance(context);
			ComponentName thisWidget = new ComponentName(context, WasherWidgetSmall.class);
			int[] appIds = awm.getAppWidgetIds(thisWidget);
			for (int i : appIds) {
				updateWidget(context, awm, i);
			}
		} catch (Exception e) {
			// A failure is only printed; widgets not yet reached keep their old views.
			e.printStackTrace();
		}
	}

	/**
	 * A SkinConfig.selectedIndex of 1 (light on) shows widgetsmallonselector, and any other value shows
	 * widgetsmallselector. A tap broadcasts to StartLightReceiverSmall.
	 */
	private void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
		// The intent and request code are the same for every widget, so all of them share one
		// PendingIntent.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, StartLightReceiverSmall.class),
				0);
		RemoteViews views;

		views = new RemoteViews(context.getPackageName(), R.layout.washer_widget_layout_small);

		if (1 == SkinConfig.selectedIndex) {
			views.setImageViewResource(R.id.widgetbtnsmall, R.drawable.widgetsmallonselector);
		} else {
			views.setImageViewResource(R.id.widgetbtnsmall, R.drawable.widgetsmallselector);
		}

		views.setOnClickPendingIntent(R.id.widgetbtnsmall, pi);
		appWidgetManager.updateAppWidget(widgetId, views);
	}

}
