/*
 * Drives the strobe with one self-reposting Runnable on the main looper. setLevel cancels any
 * pending tick and, for a kept level, schedules the first tick one interval later. Each tick flips
 * the light and schedules the next. Ticks stop once the level is 0 or the main screen instance is
 * gone.
 */
package com.ralraria.skin;

import android.content.Context;
import android.os.Handler;

import com.zalrano.ledflashlight.washer.FlashlightActivity;

/**
 * Strobe of the main screen's light: levels 1..9 blink the light every
 * {@link SkinConfig#getIntervalMillis(int)} ms (900 ms down to 100 ms); level 0 stops blinking.
 */
public class BrightnessController {

    private final Handler handler;
    private int level;
    /**
     * True while the light is in its dark phase; because it starts false, the first tick turns the
     * light off.
     */
    private boolean blinkOff;

    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            FlashlightActivity activity = FlashlightActivity.getInstance();
            if (activity == null || level <= 0) {
                return;
            }
            if (blinkOff) {
                activity.switchOnLight();
            } else {
                activity.turnOffLight();
            }
            blinkOff = !blinkOff;
            handler.postDelayed(this, SkinConfig.getIntervalMillis(level));
        }
    };

    public BrightnessController(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void setLevel(int level) {
        handler.removeCallbacks(blink);
        blinkOff = false;
        // A level without a positive interval is stored as 0, so nothing is scheduled and a
        // pending tick quietly ends.
        this.level = SkinConfig.getIntervalMillis(level) > 0 ? level : 0;
        if (this.level > 0) {
            handler.postDelayed(blink, SkinConfig.getIntervalMillis(this.level));
        }
    }

    public void release() {
        handler.removeCallbacks(blink);
        level = 0;
        blinkOff = false;
    }
}
