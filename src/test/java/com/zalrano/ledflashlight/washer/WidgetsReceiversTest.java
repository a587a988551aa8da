package com.zalrano.ledflashlight.washer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.tormerio.app.framework.FreshProcess;
import com.zalrano.ledflashlight.washer.activity.AboutActivity;
import com.zalrano.ledflashlight.washer.promote.AppLockPromoteFullScreenActivity;
import com.zalrano.ledflashlight.washer.promote.PackageAddReceiver;
import com.zalrano.ledflashlight.washer.promote.PromoteConfig;
import com.zalrano.ledflashlight.washer.views.RevealFlashButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * System broadcasts this area answers (unlock, package added) and the app-lock promotion page
 * whose install button arms the package-added receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsReceiversTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void unlockWithAnotherAppScreenOnTopAndNoLightScreenDoesNothing() {
        // No main screen in this process (an earlier test in the sandbox may have left one).
        FreshProcess.set(FlashlightActivity.class, "instance", null);
        Robolectric.buildActivity(AboutActivity.class).setup();
        send(new Intent(Intent.ACTION_USER_PRESENT));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void installButtonOfThePromotionArmsThePackageAddedReceiver() {
        Intent page = new Intent(app, AppLockPromoteFullScreenActivity.class).putExtra("from", 111);
        AppLockPromoteFullScreenActivity activity =
                Robolectric.buildActivity(AppLockPromoteFullScreenActivity.class, page).setup().get();
        assertEquals("Lock your apps", ((TextView) activity.findViewById(R.id.dialog_title)).getText().toString());
        RevealFlashButton install = (RevealFlashButton) activity.findViewById(R.id.promote_page_ok);
        assertEquals(android.view.View.VISIBLE, install.getVisibility());
        // The three reveal sweeps of the button run at 1.5, 3 and 4.5 s.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        install.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("com.fasttrack.lockscreen", PromoteConfig.getLocalPackage());

        // Another app's install is ignored; the promoted one starts its lock service.
        packageAdded("com.other.app");
        assertNull(shadowOf(app).getNextStartedService());
        packageAdded("com.fasttrack.lockscreen");
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.fasttrack.lockscreen", service.getComponent().getPackageName());
        assertEquals("com.fasttrack.lockscreen.LockService", service.getComponent().getClassName());
    }

    /**
     * Delivered to the receiver as the system does: Robolectric drops the data part of manifest
     * intent filters, so a package: broadcast would reach no receiver.
     */
    private void packageAdded(String pkg) {
        new PackageAddReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    @Test
    public void closeOnThePromotionCancels() {
        Intent page = new Intent(app, AppLockPromoteFullScreenActivity.class).putExtra("from", 5);
        AppLockPromoteFullScreenActivity activity =
                Robolectric.buildActivity(AppLockPromoteFullScreenActivity.class, page).setup().get();
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());
        activity.findViewById(R.id.promote_page_close).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
