/*
 * One Robolectric test follows a memory boost from the lock screen's boost button through
 * BoostActivity to ResultPageActivity. The memory figures come from a shadow ActivityManager, and
 * a listener on the shared MemoryBoostManager singleton changes them during the boost so the
 * result page has a freed amount to show. The listener is added before the boost starts and
 * removed once it has run, because the singleton keeps its listeners beyond this test otherwise.
 */
package com.zalrano.ledflashlight.washer.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalrano.ledflashlight.washer.R;
import com.zalrano.ledflashlight.washer.lockscreen.LockScreenActivity;
import com.zalrano.ledflashlight.washer.resultpage.ResultPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BoostFlowTest {

    /**
     * One binary gigabyte, 1024 cubed bytes; the long literal keeps 4 * GB, which is 4294967296,
     * from overflowing int.
     */
    private static final long GB = 1024L * 1024 * 1024;

    /**
     * Replaces the shadow's whole MemoryInfo, so each call fully sets the total and available
     * bytes the boost code reads next.
     */
    private static void setMemory(ActivityManager activityManager, long total, long available) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = total;
        memoryInfo.availMem = available;
        shadowOf(activityManager).setMemoryInfo(memoryInfo);
    }

    @Test
    public void boostFromTheLockScreenEndsOnTheResultPage() {
        Application app = RuntimeEnvironment.getApplication();
        final ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        setMemory(activityManager, 4 * GB, GB);
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.example.game", 4242, new String[]{"com.example.game"});
        // Cached importance makes it a background process; getBackgroundPackage later shows this
        // package is the one that was ended.
        other.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activityManager).setProcesses(Collections.singletonList(other));

        // Once the background game is ended, the system has a quarter of the RAM back.
        MemoryBoostManager.MemoryBoostListener system = new MemoryBoostManager.MemoryBoostListener() {
            @Override
            public void updateMemory(int percent) {
            }

            @Override
            public void onBoostStep(int percent) {
                // Available memory rises from 1 GB to 2 GB of 4, so 1 GB, which is 1024 MB, is
                // freed, matching the 1024 checked on the result page.
                setMemory(activityManager, 4 * GB, 2 * GB);
            }
        };
        MemoryBoostManager.getInstance().addListener(system);
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        lock.findViewById(R.id.lock_screen_boost_container).performClick();
        // The lock screen only starts BoostActivity; that intent is reused to build the activity
        // so its extras carry over.
        Intent boostIntent = shadowOf(lock).getNextStartedActivity();
        assertEquals(BoostActivity.class.getName(), boostIntent.getComponent().getClassName());

        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class, boostIntent).setup().get();
        // Three seconds of looper time lets the boost's posted steps run through to BoostActivity
        // finishing and starting the result page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MemoryBoostManager.getInstance().removeListener(system);

        assertEquals("com.example.game", shadowOf(activityManager).getBackgroundPackage());
        assertTrue(boost.isFinishing());
        Intent resultIntent = shadowOf(boost).getNextStartedActivity();
        assertEquals(ResultPageActivity.class.getName(), resultIntent.getComponent().getClassName());
        ResultPageActivity page = Robolectric.buildActivity(ResultPageActivity.class, resultIntent).setup().get();
        assertEquals(page.getString(R.string.result_page_freed, 1024L),
                ((TextView) page.findViewById(R.id.result_page_freed_text)).getText().toString());
    }
}
