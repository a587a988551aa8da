package com.zalrano.ledflashlight.washer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.tormerio.app.framework.HSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The quick-switch page between the sibling LED apps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HSApplication.class)
public class WidgetsQuickSwitchTest {

    @Test
    public void missingSiblingOpensItsStorePageAndThisAppClosesThePage() {
        QuickSwitchActivity page = Robolectric.buildActivity(QuickSwitchActivity.class).setup().get();
        GridView grid = (GridView) page.findViewById(R.id.gridview);
        assertEquals(4, grid.getAdapter().getCount());
        assertTrue(((QuickSwitchItem) grid.getAdapter().getItem(0)).isInstalled());
        assertFalse(((QuickSwitchItem) grid.getAdapter().getItem(1)).isInstalled());

        grid.performItemClick(null, 1, 1);
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().startsWith("https://play.google.com/store/apps/details?id="));
        assertFalse(page.isFinishing());

        grid.performItemClick(null, 0, 0);
        assertTrue(page.isFinishing());
    }
}
