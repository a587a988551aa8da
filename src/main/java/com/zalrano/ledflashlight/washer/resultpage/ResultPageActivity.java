/*
 * Shows how much memory a boost freed and closes when the done button is tapped. launch checks
 * with ResultPageManager and opens the activity only the first time for a boost, passing the freed
 * amount as an extra.
 */
package com.zalrano.ledflashlight.washer.resultpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormerio.app.analytics.AnalyticsFacade;
import com.tormerio.app.framework.activity.HSActivity;
import com.zalrano.ledflashlight.washer.R;
import com.zalrano.ledflashlight.washer.util.DisplayUtils;

/**
 * The page after a boost: how much memory it freed.
 */
public class ResultPageActivity extends HSActivity {

    public static final String EXTRA_FREED_MB = "freed_mb";

    public static void launch(Context context, long freedMb) {
        // markShown returns false after its first call until ResultPageManager.reset runs, so
        // later end events for the same boost open nothing.
        if (!ResultPageManager.getInstance().markShown()) {
            return;
        }
        Intent intent = new Intent(context, ResultPageActivity.class);
        intent.putExtra(EXTRA_FREED_MB, freedMb);
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.applyWindowFlags(this);
        setContentView(R.layout.activity_result_page);

        ViewGroup container = (ViewGroup) findViewById(R.id.container_view);
        View content = LayoutInflater.from(this).inflate(R.layout.result_page_boost_content, container, false);
        container.addView(content);

        // Falls back to 0 when the extra is missing, for example when the activity is started
        // without launch.
        long freedMb = getIntent().getLongExtra(EXTRA_FREED_MB, 0);
        TextView freedText = (TextView) content.findViewById(R.id.result_page_freed_text);
        freedText.setText(getString(R.string.result_page_freed, freedMb));
        content.findViewById(R.id.result_page_done_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The freed amount is logged as a string value.
        AnalyticsFacade.logEventValues("Boost_ResultPage_Shown", "freedMB", String.valueOf(freedMb));
    }
}
