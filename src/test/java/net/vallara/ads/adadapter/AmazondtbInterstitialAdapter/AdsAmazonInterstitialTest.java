/*
 * One Robolectric test loads a DTB interstitial bid, wraps it in AmazondtbInterstitialAd, and
 * follows it through AmazondtbActivity while a list records the listener's callbacks in order. The
 * list is checked twice: after the ad page reports it has finished loading, and after the screen
 * is finished and destroyed.
 */
package net.vallara.ads.adadapter.AmazondtbInterstitialAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ad.adcaffe.adview.mraid.MraidAdView;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;

import net.vallara.ads.adadapter.AmazondtbAdapter.R;
import net.vallara.ads.base.VendorConfig;
import net.vallara.ads.common.error.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Amazon DTB interstitial: a bid's creative is shown full screen in AmazondtbActivity through
 * MraidAdView, reported displayed once its page has loaded, and reported closed with the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsAmazonInterstitialTest {

    @Test
    public void showsTheAdFullScreenAndReportsItsClose() {
        // A one-slot array lets the anonymous callback store the response, since a captured local
        // variable must be effectively final.
        final DTBAdResponse[] bid = new DTBAdResponse[1];
        DTBAdRequest request = new DTBAdRequest();
        request.setSizes(new DTBAdSize.DTBInterstitialAdSize("slot-1"));
        request.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(com.amazon.device.ads.AdError adError) {
            }

            @Override
            public void onSuccess(DTBAdResponse response) {
                bid[0] = response;
            }
        });
        // onSuccess arrives through the main looper here, so the bid is set only after idling.
        ShadowLooper.idleMainLooper();
        assertNotNull(bid[0]);

        // Callbacks append their names in the order they run, so comparing toString output checks
        // both which events fired and in what order.
        final List<String> events = new ArrayList<>();
        AmazondtbInterstitialAd ad = new AmazondtbInterstitialAd(new VendorConfig("Amazondtb", "FullScreen"), bid[0]);
        ad.setInterstitialAdListener(new net.vallara.ads.base.InterstitialAd.InterstitialAdListener() {
            @Override
            public void onAdDisplayed() {
                events.add("displayed");
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }

            @Override
            public void onAdDisplayFailed(AdError error) {
                events.add("failed");
            }
        });
        // show gets null and starts the activity from the application, so the intent is read from
        // the application's shadow.
        ad.show(null);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AmazondtbActivity.class.getName(), started.getComponent().getClassName());
        // Building from the started intent carries its extras, and with them the bid, into the
        // screen.
        ActivityController<AmazondtbActivity> controller = Robolectric.buildActivity(AmazondtbActivity.class, started).setup();

        ViewGroup root = (ViewGroup) controller.get().findViewById(R.id.demo_root);
        // The layout's root holds the MraidAdView as its first child, and that view holds the
        // WebView with the creative as its own first child.
        MraidAdView adView = (MraidAdView) root.getChildAt(0);
        WebView page = (WebView) adView.getChildAt(0);
        ShadowWebView shadowPage = shadowOf(page);
        // The creative's HTML went in through loadDataWithBaseURL and must contain this bid's id.
        assertTrue(shadowPage.getLastLoadDataWithBaseURL().data.contains(bid[0].getBidId()));
        // A shadow WebView loads nothing, so the page client's onPageFinished is called by hand,
        // and it is this call that reports displayed.
        shadowPage.getWebViewClient().onPageFinished(page, "about:blank");
        assertEquals("[displayed]", events.toString());

        // The screen is finished and then taken through pause, stop and destroy, after which
        // closed follows displayed.
        controller.get().finish();
        controller.pause().stop().destroy();
        assertEquals("[displayed, closed]", events.toString());
    }
}
