/*
 * Configuration screen shown when a washer widget is placed. It reads the widget ID from the
 * launching intent, closes itself if the ID is invalid, and otherwise hands both selector buttons
 * to one shared click listener bound to this activity.
 */
package com.zalrano.ledflashlight.washer;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class WidgetsConfigure extends Activity {
    View.OnClickListener clickListener = new SelectorClickListener(this);
    int widgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.washer_widget_configure);
        // Cancelled is set first, so backing out or an early finish cancels the widget placement.
        setResult(RESULT_CANCELED);
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // With no extras the field stays 0, which equals INVALID_APPWIDGET_ID, so that case also
        // finishes.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
            finish();

        ((ImageButton) findViewById(R.id.selectorone)).setOnClickListener(clickListener);
        ((ImageButton) findViewById(R.id.selectortwo)).setOnClickListener(clickListener);
    }
}
