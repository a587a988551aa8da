/*
 * Briefly shows an empty full-screen window that asks the system to dismiss the keyguard, then
 * finishes itself. launchIfAllowed opens it only when DisplayUtils reports the keyguard as
 * restricted. onCreate sets the window flags and waits for the first pre-draw pass before
 * scheduling the finish.
 */
package com.zalrano.ledflashlight.washer.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.zalrano.ledflashlight.washer.util.DisplayUtils;

public class DismissKeyguardActivity extends Activity {
    private Handler handler = new Handler();
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    public static void launchIfAllowed(Context context) {
        boolean show = DisplayUtils.isKeyguardRestricted(context, false);
        if (show) {
            Intent intent = new Intent(context, DismissKeyguardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                // The listener removes itself so it fires only once; if the keyguard is still
                // restricted, finish is delayed by 1000 ms, otherwise it runs on the next handler
                // turn.
                handler.postDelayed(finishRunnable, DisplayUtils.isKeyguardRestricted(
                        DismissKeyguardActivity.this, false) ? 1000 : 0);
                // Returning true lets the first frame draw, so the window actually appears before
                // it closes.
                return true;
            }
        };
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }
}
