/*
 * Robolectric tests feed widget broadcasts to WasherWidget and WasherWidgetSmall by hand, then
 * read back the views the shadow AppWidgetManager holds for each widget id and the ids
 * WidgetTracker stores. A test first binds an id to its provider with place, then sends updates or
 * deletes through deliver, which calls onReceive directly and idles the main looper. SkinConfig's
 * static selectedIndex and tipsCount are reset before each test because the small widget's image
 * and the tap count depend on them. The configure screen and the small widget's update service are
 * driven through Robolectric's activity and service controllers.
 */
package com.zalrano.ledflashlight.washer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ImageView;

import com.ralraria.skin.SkinConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * The two home-screen widgets as the launcher drives them: update and delete broadcasts, the tap
 * on a widget, its configure screen and the services that re-bind the taps.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Fully qualified name of the main screen, compared with the class name of the component a
     * widget tap starts.
     */
    private static final String MAIN_SCREEN = "com.zalrano.ledflashlight.washer.FlashlightActivity";

    private Application app;
    private AppWidgetManager manager;
    private ShadowAppWidgetManager shadowManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(app);
        shadowManager = shadowOf(manager);
        // Static fields outlive a test within the sandbox, so both are reset: selectedIndex 0
        // gives the off image, and tipsCount 0 lets the tap test expect exactly 1.
        SkinConfig.selectedIndex = 0;
        SkinConfig.tipsCount = 0;
    }

    /**
     * Binding the id in the shadow manager is what lets getViewFor return that widget's views
     * later; the id is returned unchanged for use inline.
     */
    private int place(Class<?> provider, int id) {
        shadowManager.bindAppWidgetId(id, new ComponentName(app, provider));
        return id;
    }

    /**
     * Delivers the launcher's update to the provider as the system does: Robolectric would hand an
     * explicit APPWIDGET_UPDATE to both providers, since both filter for that action.
     */
    private void sendUpdate(Class<?> provider, int... ids) {
        // The ids varargs become the EXTRA_APPWIDGET_IDS array, so one call can update several
        // widgets of the same provider.
        deliver(provider, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
    }

    private void deliver(Class<?> provider, Intent intent) {
        // Any class other than WasherWidget gets a WasherWidgetSmall, and each delivery uses a new
        // provider instance.
        AppWidgetProvider receiver = provider == WasherWidget.class ? new WasherWidget() : new WasherWidgetSmall();
        receiver.onReceive(app, intent);
        // Idling runs whatever the provider posted to the main looper before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    private int imageOf(int widgetId, int viewId) {
        ImageView image = (ImageView) shadowManager.getViewFor(widgetId).findViewById(viewId);
        // Returns the resource id the drawable was created from, so assertions compare R.drawable
        // ids rather than images.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void updateBroadcastDrawsTheLargeWidgetAndRecordsItOnce() {
        int id = place(WasherWidget.class, 7);
        sendUpdate(WasherWidget.class, id);
        assertEquals(R.drawable.widget_large_1, imageOf(id, R.id.widgetbtn));
        // A second update for the same id must not record it twice, so the list stays ["7"].
        sendUpdate(WasherWidget.class, id);
        assertEquals(Arrays.asList("7"), WidgetTracker.getWidgetIds(app, "WasherWidgetLargeIdList"));

        // A delete carries one EXTRA_APPWIDGET_ID rather than an ids array, and removing id 7
        // leaves the list empty.
        deliver(WasherWidget.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        assertTrue(WidgetTracker.getWidgetIds(app, "WasherWidgetLargeIdList").isEmpty());
    }

    @Test
    public void smallWidgetShowsTheOnImageWhileTheLightIsOn() {
        int id = place(WasherWidgetSmall.class, 9);
        sendUpdate(WasherWidgetSmall.class, id);
        assertEquals(R.drawable.widgetsmallselector, imageOf(id, R.id.widgetbtnsmall));

        // With selectedIndex 1, the light-on state per the test name, the next update draws the on
        // selector.
        SkinConfig.selectedIndex = 1;
        sendUpdate(WasherWidgetSmall.class, id);
        assertEquals(R.drawable.widgetsmallonselector, imageOf(id, R.id.widgetbtnsmall));
        assertEquals(Arrays.asList("9"), WidgetTracker.getWidgetIds(app, "WasherWidgetSmallIdList"));
    }

    @Test
    public void updateServiceRebindsTheSmallWidgetTapToItsReceiver() {
        int id = place(WasherWidgetSmall.class, 4);
        // The service starts with flags 0 and start id 1 and sets up the tap on the widget already
        // bound; no update broadcast is sent.
        Robolectric.buildService(UpdateWidgetServiceSmall.class).create().startCommand(0, 1);
        shadowManager.getViewFor(id).findViewById(R.id.widgetbtnsmall).performClick();
        // Idling delivers the click, which starts the main screen and raises tipsCount from 0 to
        // 1.
        ShadowLooper.idleMainLooper();

        assertEquals(MAIN_SCREEN,
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, SkinConfig.tipsCount);
    }

    @Test
    public void configureScreenAcceptsTheWidgetWithItsId() {
        int id = place(WasherWidget.class, 12);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, WidgetsConfigure.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        WidgetsConfigure activity = Robolectric.buildActivity(WidgetsConfigure.class, intent).setup().get();
        activity.findViewById(R.id.selectortwo).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // -1 is only the default for a missing extra, so a mismatch means the result lost the
        // widget id.
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(WidgetTracker.getWidgetIds(app, "WasherWidgetLargeIdList").contains(String.valueOf(id)));
    }

    @Test
    public void configureScreenWithoutAWidgetIdClosesCancelled() {
        // The intent has no EXTRA_APPWIDGET_ID, and the screen finishes during setup with
        // RESULT_CANCELED.
        ActivityController<WidgetsConfigure> controller = Robolectric.buildActivity(WidgetsConfigure.class,
                new Intent(app, WidgetsConfigure.class)).setup();
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
    }
}
