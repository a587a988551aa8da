/*
 * Hosts an MRAID ad inside a frame layout. render builds and configures a content web view, sizes
 * it by ad type, wraps it in an MraidWebView with webViewListener, loads the HTML and adds the
 * view as a child. Callbacks from the web view return through webViewListener, which reports
 * display and clicks to the current MraidAdListener and opens requested URIs through an external
 * activity. Until render supplies a listener, the logging defaultAdListener is used, and resize,
 * expand, close, orientation, visibility and video callbacks only log.
 */
package com.ad.adcaffe.adview.mraid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ad.adcaffe.adview.mraid.model.ForceOrientation;
import com.ad.adcaffe.adview.mraid.model.MraidAdType;
import com.ad.adcaffe.adview.utils.DimensionUtils;
import com.ad.adcaffe.network.AdCaffeManager;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.net.URI;

public class MraidAdView extends FrameLayout{
    private static final String TAG_ADCAFFE_MRAID = "AdCaffeMraid";

    /**
     * Holds the application context, so the ad does not keep its creating context; the intents in
     * onOpen are therefore launched from a non-activity context.
     */
    private Context context;

    private MraidAdType mType;
    private String mHtmlData;
    private MraidWebView webView;
    /**
     * Pixel size chosen in render; both stay 0 when the ad type matches none of the three
     * branches.
     */
    int width = 0;
    int height = 0;
    private MraidAdListener adListener;
    /**
     * Self reference so the anonymous listeners can pass this view to MraidAdListener callbacks.
     */
    private MraidAdView adView;

    public MraidAdView(Context context) {
        super(context);
        this.context = context.getApplicationContext();
        adView = this;
        // defaultAdListener is already set here, because field initializers run before the rest of
        // the constructor body.
        adListener = defaultAdListener;
    }

    /**
     * Replaces the listener before any work, so a failure anywhere below is reported to the
     * listener passed in this call rather than the default.
     */
    public void render(MraidAdType type, String htmlData, MraidAdListener adListener) {
        this.mType = type;
        this.mHtmlData = htmlData;
        this.adListener = adListener;
        try {
            MraidWebView.MraidContentView view = new MraidWebView.MraidContentView(context);

            view.getSettings().setJavaScriptEnabled(true);
            // 100 * 1024 * 1024 = 104,857,600 bytes of app cache, stored under the app's cache
            // directory.
            view.getSettings().setAppCacheMaxSize(100 * 1024 * 1024);
            view.getSettings().setAppCachePath(context.getCacheDir().getAbsolutePath());
            view.getSettings().setAllowFileAccess(true);
            view.getSettings().setAppCacheEnabled(true);
            view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            view.getSettings().setDomStorageEnabled(true);


            // Remote debugging of the web content is turned on only on API 19+ and only when the
            // host app is built debuggable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                view.setWebContentsDebuggingEnabled(true);
            }

            // A null type throws here and is reported through onAdFailed by the catch below;
            // banners use 320x50 dp and large banners 300x250 dp, converted to pixels.
            if(mType.equals(MraidAdType.MRAID_BANNER)) {
                width = DimensionUtils.dpToPx(320, adView);
                height =  DimensionUtils.dpToPx(50, adView);
            } else if(mType.equals(MraidAdType.MRAID_LARGE_BANNER)) {
                width = DimensionUtils.dpToPx(300, adView);
                height =  DimensionUtils.dpToPx(250, adView);
            } else if(mType.equals(MraidAdType.MRAID_INTERSTITIAL)) {
                // Interstitials take the full screen size in pixels as reported by the manager.
                width =  AdCaffeManager.getInstance(context).getScreenWidth();
                height = AdCaffeManager.getInstance(context).getScreenHeight();

            }

            // An unmatched type yields a 0x0 layout, so the ad loads but takes no space.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            view.setLayoutParams(lp);

            // webViewListener is already initialised, since field initializers ran during
            // construction.
            webView = new MraidWebView(webViewListener, view);

            webView.bindView(view);
            // The HTML is loaded before the view is attached to this layout.
            webView.loadHtml(mHtmlData);
            adView.addView(view);
        } catch (Exception e) {
            Log.e(TAG_ADCAFFE_MRAID, "exception happend when rendering mraid ad");
            ThrowableExtension.printStackTrace(e);
            this.adListener.onAdFailed(e);
        }
    }

    private MraidWebView.MraidWebViewListener webViewListener = new MraidWebView.MraidWebViewListener() {
        @Override
        public void onPageLoaded() {
            Log.d(TAG_ADCAFFE_MRAID, "onPageLoaded");
                // The web view is told the page loaded before the listener hears the ad was
                // displayed.
                webView.handlePageLoaded();
                adListener.onAdDisplayed(adView);
        }

        @Override
        public void onPageFailedToLoad() {
            Log.d(TAG_ADCAFFE_MRAID, "onPageFailedToLoad");
        }

        @Override
        public void onClose() {
            Log.d(TAG_ADCAFFE_MRAID, "onClose");
        }

        @Override
        public void onResize(int newWidth, int newHeight, int offsetX, int offsetY,
                      CloseableLayout.ClosePosition closePosition, boolean allowOffscreen) throws
                MraidException {
            Log.d(TAG_ADCAFFE_MRAID, "onResize");
        }

        @Override
        public void onSetOrientationProperties(boolean allowOrientationChange,
                      ForceOrientation forceOrientation) throws
                MraidException {
            Log.d(TAG_ADCAFFE_MRAID, "onSetOrientationProperties");
        }

        @Override
        public void onUseCustomClose(boolean useCustomClose) {
            Log.d(TAG_ADCAFFE_MRAID, "onUseCustomClose");
        }

        @Override
        public void onVisibilityChanged(boolean isVisible) {
            Log.d(TAG_ADCAFFE_MRAID, "onVisibilityChanged");
        }

        @Override
        public void onExpand(URI uri, boolean playMuted) throws MraidException {
            Log.e(TAG_ADCAFFE_MRAID, "onExpand");
        }

        @Override
        public boolean onJsAlert(String message, JsResult result) {
            Log.d(TAG_ADCAFFE_MRAID, "onJsAlert");
            return false;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            Log.d(TAG_ADCAFFE_MRAID, "onConsoleMessage");
            return false;
        }

        @Override
        public void onOpen(URI uri) {
            Log.d(TAG_ADCAFFE_MRAID, "onOpen");
            Log.d(TAG_ADCAFFE_MRAID, uri.toString());

            // Converts the java.net.URI into an Android Uri through its string form.
            Uri webpage = Uri.parse(uri.toString());
            Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
            myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing component and selector leaves resolution to the action, category and data
            // alone.
            myIntent.setComponent(null);
            myIntent.setSelector(null);
            // A new task is required because the start comes from the application context, not an
            // activity.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(myIntent);
            } catch (android.content.ActivityNotFoundException e) {
                Log.e(TAG_ADCAFFE_MRAID, "no activity found to open uri");
            }
        }

        @Override
        public void onPlayVideo(URI uri) {
            Log.d(TAG_ADCAFFE_MRAID, "onPlayVideo");
        }

        @Override
        public void onUserClick() {
            Log.d(TAG_ADCAFFE_MRAID, "onUserClick");
            adListener.onAdClicked(adView);
        }

    };

    public String getmHtmlData() {
        return mHtmlData;
    }

    public MraidAdType getmType() {
        return mType;
    }

    /**
     * Callbacks to the embedding code: a click, a rendering exception, and the page finishing its
     * load.
     */
    public interface MraidAdListener {
        void onAdClicked(MraidAdView mvw);
        void onAdFailed(Exception e);
        void onAdDisplayed(MraidAdView mvw);
    }

    /**
     * Used until render supplies a listener; it only logs, and prints the stack trace of a
     * failure.
     */
    private MraidAdListener defaultAdListener = new MraidAdListener() {
        @Override
        public void onAdClicked(MraidAdView mvw) {
            Log.d(TAG_ADCAFFE_MRAID, "mraid ad clicked.");
        }

        @Override
        public void onAdFailed(Exception e) {
            Log.e(TAG_ADCAFFE_MRAID, "Fail to render mraid ad.");
            ThrowableExtension.printStackTrace(e);
        }

        @Override
        public void onAdDisplayed(MraidAdView mvw) {
            Log.d(TAG_ADCAFFE_MRAID, "mraid ad displayed.");
        }
    };
}
