package com.zalrano.ledflashlight.washer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralraria.skin.SkinConfig;
import com.tormerio.app.framework.ActivityTracker;

/**
 * On unlock, if any app activity is on top and the light is off (SkinConfig.selectedIndex 0), turns the light on at
 * level 1 through FlashlightActivity.
 */
public class UserPresentBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = UserPresentBroadcastReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            if (null != ActivityTracker.getTopActivity()) {
                if (SkinConfig.selectedIndex == 0 && FlashlightActivity.getInstance() != null) {
                    FlashlightActivity.getInstance().switchOnLight();
                    FlashlightActivity.getInstance().setBrightnessLevel(1);
                }
            }
        }
    }
}
