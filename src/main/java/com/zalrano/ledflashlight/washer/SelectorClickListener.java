package com.zalrano.ledflashlight.washer;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

/**
 * Click listener of the two buttons of WidgetsConfigure. Either choice asks WasherWidget to draw
 * the new widget (an APPWIDGET_UPDATE for its id) and accepts it with RESULT_OK and its id; the
 * host discards the widget only when the screen is left without a choice.
 */
public class SelectorClickListener implements View.OnClickListener {

    private final WidgetsConfigure activity;

    public SelectorClickListener(WidgetsConfigure activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int widgetId = activity.widgetId;
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        update.setClass(activity, WasherWidget.class);
        update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{widgetId});
        activity.sendBroadcast(update);

        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        activity.setResult(WidgetsConfigure.RESULT_OK, result);
        activity.finish();
    }
}
