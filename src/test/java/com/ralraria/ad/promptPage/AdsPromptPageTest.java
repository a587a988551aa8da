/*
 * Tests AdsNativePromptActivity with a stub ad that has fixed text and no images. Each test passes
 * the prompt params and the ad through the page's static setters before building the activity. It
 * then checks the layout chosen by promptPageViewType and the events the page logs. The logged
 * events are read back from ShadowLog under the tag "Analytics".
 */
package com.ralraria.ad.promptPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravoria.adadapter.AdConfig;
import com.bravoria.adadapter.NativeAdAdapter;
import com.ralraria.ad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The native-ad prompt page: a loaded placeholder ad fills the effect layout, the close button
 * ends the page, and the page reports its events.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsPromptPageTest {

    /** A loaded ad with placeholder assets and no images. */
    private static class PlaceholderAd extends NativeAdAdapter {
        final String body;
        boolean destroyed;

        PlaceholderAd(String body) {
            // A minimal ad config whose first argument is "FacebookNative"; the ad network the
            // page reports comes from the params' adType.
            super(new AdConfig.AdConfigBuilder("FacebookNative", "id1", "id2").build());
            this.body = body;
        }

        /**
         * Left empty: the stub wires no click handling onto the views.
         */
        @Override
        protected void registerViews(View containerView, List<View> clickableViews) {
        }

        @Override
        public String getAdTitle() {
            return "Placeholder ad";
        }

        @Override
        public String getAdSubTitle() {
            return "Sponsored";
        }

        @Override
        public String getAdBody() {
            return body;
        }

        @Override
        public String getIconUrl() {
            // Empty icon and image URLs, so the page gets no image to load.
            return "";
        }

        @Override
        public String getImageUrl() {
            return "";
        }

        @Override
        public String getAdActionText() {
            return "Open";
        }

        @Override
        public void release() {
        }

        @Override
        public void destroy() {
            // Records the call for the assertion and still runs the base teardown.
            destroyed = true;
            super.destroy();
        }
    }

    private static Map<String, Object> params(String adType, String effect) {
        Map<String, Object> params = new HashMap<>();
        params.put("adType", adType);
        // id1 and id2 are joined in the logged vendorID, here as a_b.
        params.put("id1", "a");
        params.put("id2", "b");
        // Selects the effect layout the page inflates, for example Effect_1 or effect_2.
        params.put("promptPageViewType", effect);
        return params;
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        // Reads the log again on each call, so each assertion sees every event logged so far.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void showsTheAdAndClosesWithItsButton() {
        PlaceholderAd ad = new PlaceholderAd("Body text");
        // Both statics must be set before buildActivity, because the page is built from them.
        AdsNativePromptActivity.setPromptParams(params("AdMob", "Effect_1"));
        AdsNativePromptActivity.setNativeAd(ad);
        ActivityController<AdsNativePromptActivity> controller =
                Robolectric.buildActivity(AdsNativePromptActivity.class).setup();
        AdsNativePromptActivity page = controller.get();

        assertEquals("Placeholder ad", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("Body text", ((TextView) page.findViewById(R.id.content)).getText().toString());
        // The event list is passed as the failure message, so a miss shows what was logged
        // instead.
        assertTrue(events().toString(), events().toString().contains("Event iHandyAds_Banner_PromptPage_Shown_AdMob"));

        page.findViewById(R.id.close_btn).performClick();
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();

        // Destroying the page must also destroy the ad it showed.
        assertTrue(ad.destroyed);
        // Closed before 5 s: the display-long report never goes out.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertFalse(events().toString(), events().toString().contains("PromptPage_DisplayLong"));
        // The Closed event must carry the vendor ID built from id1 and id2.
        assertTrue(events().toString(), events().toString().contains("PromptPage_Closed {")
                && events().toString().contains("vendorID=a_b"));
    }

    @Test
    public void unknownNetworkAndEmptyBodyStillShowThePage() {
        // An ad network the page does not know, together with a lowercase effect name, should
        // still produce a page.
        AdsNativePromptActivity.setPromptParams(params("NoSuchNetwork", "effect_4"));
        AdsNativePromptActivity.setNativeAd(new PlaceholderAd(""));
        ActivityController<AdsNativePromptActivity> controller =
                Robolectric.buildActivity(AdsNativePromptActivity.class).setup();
        AdsNativePromptActivity page = controller.get();

        // An empty body hides the content view instead of showing blank text.
        assertEquals(View.GONE, page.findViewById(R.id.content).getVisibility());
        RelativeLayout.LayoutParams bigPicture =
                (RelativeLayout.LayoutParams) page.findViewById(R.id.frameLayoutbigpic).getLayoutParams();
        // With no body, the big picture is anchored directly below relativeLayout2;
        // getRules()[BELOW] holds the anchor's id.
        assertEquals(R.id.relativeLayout2, bigPicture.getRules()[RelativeLayout.BELOW]);
        assertTrue(events().toString(), events().toString().contains("PromptPage_Shown {")
                && events().toString().contains("vendorName="));
        controller.pause().stop().destroy();
    }

    @Test
    public void secondEffectIsShownFromItsOwnLayout() {
        AdsNativePromptActivity.setPromptParams(params("AdMob", "effect_2"));
        AdsNativePromptActivity.setNativeAd(new PlaceholderAd("Body text"));
        ActivityController<AdsNativePromptActivity> controller =
                Robolectric.buildActivity(AdsNativePromptActivity.class).setup();
        AdsNativePromptActivity page = controller.get();

        // Effect 2 puts the action above the body; effect 5 puts it last.
        ViewGroup card = (ViewGroup) page.findViewById(R.id.action).getParent();
        // The action's index within the card must be lower than the body's, meaning it is drawn
        // above it.
        assertTrue(card.indexOfChild(page.findViewById(R.id.action)) < card.indexOfChild(page.findViewById(R.id.content)));
        controller.pause().stop().destroy();
    }
}
