// Stand-in for a missing internal of the bundled AdCaffe MRAID SDK: the MRAID web view controller. It loads the creative's
// HTML into its content WebView (mraid.js is answered locally by MraidWebViewClient), reports the
// loaded page and a user's tap to its listener, and opens nothing else itself; not the real SDK.
package com.ad.adcaffe.adview.mraid;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.ad.adcaffe.adview.mraid.model.ForceOrientation;

import java.net.URI;

public class MraidWebView {

    private final MraidWebViewListener listener;
    private MraidContentView contentView;
    private boolean pageLoaded;

    public MraidWebView(MraidWebViewListener listener, MraidContentView contentView) {
        this.listener = listener;
        this.contentView = contentView;
    }

    public void bindView(final MraidContentView view) {
        contentView = view;
        view.setWebViewClient(new MraidWebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (!pageLoaded) {
                    pageLoaded = true;
                    listener.onPageLoaded();
                }
            }
        });
        // The detector reports a tap on release through its click listener.
        final MraidGestureDetector detector = new MraidGestureDetector(view.getContext(), view, null);
        detector.setClickListener(new MraidGestureDetector.ClickListener() {
            @Override
            public void onClick() {
                listener.onUserClick();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouch(event);
                return false;
            }
        });
    }

    public void loadHtml(String html) {
        pageLoaded = false;
        contentView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public void handlePageLoaded() {
        contentView.setVisibility(View.VISIBLE);
    }

    public static class MraidContentView extends WebView {
        public MraidContentView(Context context) {
            super(context);
        }
    }

    public interface MraidWebViewListener {
        void onPageLoaded();

        void onPageFailedToLoad();

        void onClose();

        void onResize(int newWidth, int newHeight, int offsetX, int offsetY,
                CloseableLayout.ClosePosition closePosition, boolean allowOffscreen) throws MraidException;

        void onSetOrientationProperties(boolean allowOrientationChange, ForceOrientation forceOrientation)
                throws MraidException;

        void onUseCustomClose(boolean useCustomClose);

        void onVisibilityChanged(boolean isVisible);

        void onExpand(URI uri, boolean playMuted) throws MraidException;

        boolean onJsAlert(String message, JsResult result);

        boolean onConsoleMessage(ConsoleMessage cm);

        void onOpen(URI uri);

        void onPlayVideo(URI uri);

        void onUserClick();
    }
}
