/*
 * Shows a full-screen black-hole animation and, when a finish event arrives, closes itself and
 * opens the result page. onCreate inflates the layout, takes the first child of the content frame
 * as the root, adds the BlackHole view to it and only then subscribes to two global events.
 * onReceive treats either event the same way, and onDestroy unsubscribes. The BlackHole reference
 * is set before the observers are added, so onReceive can read its boosted percentage.
 */
package com.zalrano.ledflashlight.washer.boost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tormerio.app.alerts.Alerts;
import com.tormerio.app.framework.activity.HSActivity;
import com.tormerio.commons.notificationcenter.HSGlobalNotificationCenter;
import com.tormerio.commons.notificationcenter.NotificationObserver;
import com.tormerio.commons.utils.DataBundle;
import com.zalrano.ledflashlight.washer.R;
import com.zalrano.ledflashlight.washer.resultpage.ResultPageActivity;
import com.zalrano.ledflashlight.washer.resultpage.ResultPageManager;
import com.zalrano.ledflashlight.washer.util.DisplayUtils;
import com.zalrano.ledflashlight.washer.util.MemoryUtils;

public class BoostActivity extends HSActivity implements NotificationObserver {

    private BlackHole blackHole;
    private ViewGroup.LayoutParams layoutParams;
    private ViewGroup rootView;


    /**
     * NEW_TASK lets a non-Activity context such as a service launch this screen, and NO_ANIMATION
     * skips the opening transition.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, BoostActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void startBlackHoleAnimation() {
        blackHole = new BlackHole(this);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(blackHole, layoutParams);
        blackHole.setBlackHoleAnimationListener(new BlackHole.AnimationListener() {
            @Override
            public void onAnimationEnd() {
            }
        });
        // The animation begins 300 ms after posting, once the view is attached to the root, while
        // the result page state is reset right away, before the animation starts.
        blackHole.postDelayed(new Runnable() {
            @Override
            public void run() {
                blackHole.start();
            }
        }, 300);
        ResultPageManager.getInstance().reset();

    }

    private void finishWithoutTransition() {
        finish();
        // Passing zero for both resource ids after finish replaces the exit animation with none.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onReceive(String eventName, DataBundle event) {
        switch (eventName) {
            case "EVENT_BLACK_HOLE_ANIMATION_END":
            case "event_boost_tip_finished":
                finishWithoutTransition();
                // Both events take the same path; the value passed is the size computed from the
                // boosted percentage, divided by 1048576 with integer truncation.
                ResultPageActivity.launch(BoostActivity.this, MemoryUtils.getSize(BoostActivity.this, blackHole.getBoostedPercentage()) / 1048576);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithoutTransition();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Alerts.hold();

        DisplayUtils.applyWindowFlags(this);
        setContentView(R.layout.activity_boost);
        // This must run before startBlackHoleAnimation, which adds the animation view to rootView.
        rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        startBlackHoleAnimation();

        HSGlobalNotificationCenter.addObserver("EVENT_BLACK_HOLE_ANIMATION_END", this);
        HSGlobalNotificationCenter.addObserver("event_boost_tip_finished", this);
    }

    @Override
    protected void onDestroy() {
        HSGlobalNotificationCenter.removeObserver(this);
        super.onDestroy();
    }
}
