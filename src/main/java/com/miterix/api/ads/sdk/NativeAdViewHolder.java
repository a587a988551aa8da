/*
 * Finds the app's ad views by the binder's ids, checks that the views the request requires are
 * present, and fills them from the native ad data. render shows a placeholder until the ad is
 * ready. After that it sets text, icon and rating, and places either a video view or a large image
 * view inside the content host, swapping one for the other when the ad type changes. The holder
 * also builds the map from views to response assets used as clickable views, forwards scroll and
 * video events to the media view, and removes its views on release. Construction runs findViews,
 * then validateRequiredViews, then render.
 */
package com.miterix.api.ads.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miterix.api.ads.sdk.data.types.MiterixNativeDataAssetType;
import com.miterix.api.ads.sdk.data.types.MiterixNativeImageAssetType;
import com.miterix.api.ads.sdk.nativead.response.OpenRtbNativeResponseAsset;

import java.util.HashMap;
import java.util.Map;

class NativeAdViewHolder implements IAnativeVideoView.Listener {

    Context context;
    MiterixNativeAd nativeAd;
    MiterixNativeViewConfig viewConfig;

    TextView titleView;
    TextView descriptionView;
    TextView socialContextView;
    TextView servedByView;
    TextView actionButtonView;
    ImageView iconView;
    IAnativeImageView imageView;
    IAnativeVideoView videoView;
    RatingBar ratingBar;
    View contentPlaceHolderView;

    /**
     * Set by the first full render. From then on, a render that allows delayed reload schedules a
     * reload instead of drawing at once.
     */
    boolean rendered = false;
    /**
     * Set by releaseImages; a delayed reload that fires afterwards returns without doing anything.
     */
    private boolean released;
    View actionMenuView;

    ViewGroup contentHostView;

    View container;

    /**
     * Maps each view to its response asset, with served-by and rating views mapped to null. The
     * map is rebuilt on every getClickableAssets call.
     */
    private Map<View, OpenRtbNativeResponseAsset> assetViews;

    /**
     * These defaults are replaced by the binder's positions in the constructor and are passed to
     * any video view that is created.
     */
    MiterixVideoOverlayPosition timePosition = MiterixVideoOverlayPosition.Bottom_Left;
    MiterixVideoOverlayPosition mutePosition = MiterixVideoOverlayPosition.Top_Left;

    NativeAdViewHolder(MiterixNativeAdViewBinder binder, View container, MiterixNativeAd nativeAd, MiterixNativeViewConfig viewConfig) throws Exception {

        this.nativeAd = nativeAd;
        this.viewConfig = viewConfig;
        // container must be non-null. Its context is used to create the placeholder, image and
        // video views.
        context = container.getContext();

        if (this.viewConfig == null) {
            // A default config keeps addVideoView's read of scrollTracking from failing on null.
            this.viewConfig = new MiterixNativeViewConfig();
        }
        this.container = container;
        this.timePosition = binder.timePosition;
        this.mutePosition = binder.mutePosition;
        // Order matters. findViews may add the default placeholder, validation inspects the found
        // views, and render needs the placeholder when the ad is not ready.
        findViews(binder);
        validateRequiredViews();
        render(false);
    }

    private void putAssetView(View view, OpenRtbNativeResponseAsset asset) {

        if (view != null) {
            // assetViews must already exist; collectAssetViews creates it before calling any bind
            // helper.
            assetViews.put(view, asset);
        }
    }

    private void bindDataAsset(MiterixNativeAdData nativeAdData, View view, MiterixNativeDataAssetType requestedAsset) {

        if (nativeAdData == null || view == null) {
            return;
        }
        OpenRtbNativeResponseAsset asset = nativeAdData.getNativeDataAsset(requestedAsset);

        if (asset != null) {
            putAssetView(view, asset);
        }
    }

    private void bindImageAsset(MiterixNativeAdData nativeAdData, View view, MiterixNativeImageAssetType requestedAsset) {

        if (nativeAdData == null || view == null) {
            return;
        }

        // Only image assets that are already loaded count, so an image still loading is not
        // registered as clickable.
        MiterixNativeAdData.ImageAsset imageAsset = nativeAdData.getLoadedImageAsset(requestedAsset);

        if (imageAsset != null) {
            putAssetView(view, imageAsset.getResponseAsset());
        }
    }

    private void findViews(MiterixNativeAdViewBinder binder) {
        // An id of -1 leaves the matching field null, and render and collectAssetViews then skip
        // that view.
        if (binder.contentHostViewId != -1) {
            contentHostView = (ViewGroup) container.findViewById(binder.contentHostViewId);
        }
        if (binder.iconViewId != -1) {
            iconView = (ImageView) container.findViewById(binder.iconViewId);
        }
        if (binder.descriptionViewId != -1) {
            descriptionView = (TextView) container.findViewById(binder.descriptionViewId);
        }
        if (binder.socialContextViewId != -1) {
            socialContextView = (TextView) container.findViewById(binder.socialContextViewId);
        }
        if (binder.ratingViewId != -1) {
            ratingBar = (RatingBar) container.findViewById(binder.ratingViewId);
        }
        if (binder.actionButtonViewId != -1) {
            actionButtonView = (TextView) container.findViewById(binder.actionButtonViewId);
        }
        if (binder.titleViewId != -1) {
            titleView = (TextView) container.findViewById(binder.titleViewId);
        }
        if (binder.actionMenuViewId != -1) {
            actionMenuView = container.findViewById(binder.actionMenuViewId);
            // Clicks on the menu view go to onCoverClicked, which is empty here unless a subclass
            // overrides it.
            actionMenuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCoverClicked();
                }
            });
        }
        if (binder.servedByViewId != -1) {
            servedByView = (TextView) container.findViewById(binder.servedByViewId);
        }
        if (binder.contentPlaceHolderId != -1) {
            contentPlaceHolderView = container.findViewById(binder.contentPlaceHolderId);
        } else {
            // Without a placeholder id a ContentPlaceholderView is added to the content host. If
            // the host is also missing, no placeholder exists and validation fails next.
            addDefaultCoverView();
        }
    }

    private void failMissingView(final String failedViewName) throws Exception {
        Logger.critical("Missing required UI element '" + failedViewName + "'");
        throw new Exception("Missing required view: " + failedViewName);
    }

    private void validateRequiredViews() throws Exception {
        // The content host is always required, because the placeholder, image and video views are
        // added to it.
        if (contentHostView == null) {
            failMissingView("content host");
        }

        MiterixNativeAdRequest request = nativeAd.getRequest();
        // Without a request, only the content host is checked.
        if (request == null) {
            return;
        }

        // Each asset whose mode is REQUIRED needs its view, and any other mode never fails. The
        // first missing view throws.
        if (MiterixNativeAdRequest.NativeAssetMode.REQUIRED.equals(request.getTitleAssetMode()) && titleView == null) {
            failMissingView("title");
        }
        if (MiterixNativeAdRequest.NativeAssetMode.REQUIRED.equals(request.getIconAssetMode()) && iconView == null) {
            failMissingView("icon");
        }
        if (MiterixNativeAdRequest.NativeAssetMode.REQUIRED.equals(request.getDescriptionAssetMode()) && descriptionView == null) {
            failMissingView("description");
        }
        if (MiterixNativeAdRequest.NativeAssetMode.REQUIRED.equals(request.getActionAssetMode()) && actionButtonView == null) {
            failMissingView("action button");
        }
    }

    private void addDefaultCoverView() {
        if (contentHostView != null) {
            contentPlaceHolderView = new ContentPlaceholderView(context);
            contentHostView.addView(contentPlaceHolderView);
        }
    }

    private void addLargeImageView() {
        if (contentHostView != null) {
            imageView = new IAnativeImageView(context, nativeAd);
            // Full-size params are used without checking that the host is a RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            contentHostView.addView(imageView, params);
        }
    }

    private void addVideoView() {
        if (contentHostView != null) {
            AdData data;
            IAadViewController controller = nativeAd.getAdViewController();
            if (controller != null) {
                // Ad data comes from the ad's controller when one exists; otherwise an empty
                // AdData is passed.
                data = controller.getAdData();
            } else {
                data = new AdData();
            }
            // With scroll tracking the compact video view is used, and it receives the scroll
            // events that onScrollChanged forwards.
            if (this.viewConfig.scrollTracking) {
                videoView = new CompactVideoView(context, data, this.timePosition, this.mutePosition, nativeAd, viewConfig);
            } else {
                videoView = new IAnativeVideoView(context, data, nativeAd, this.timePosition, this.mutePosition, viewConfig);
            }
            // Prepared and given this holder as its listener before being added, so refresh
            // requests from the video view reach refreshAd.
            videoView.prepare();
            videoView.setListener(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentHostView.addView(videoView, params);

        }

    }

    private void scheduleDelayedReload() {

        // When the task runs it resets video playback and renders without deferring. The released
        // check covers a holder torn down while the task was pending.
        DelayedTask.schedule(container, 500, new DelayedTask.Callback() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (videoView != null) {
                    videoView.resetPlayback();
                }
                render(false);
                DelayedTask.cancel(container, 500, null);
            }
        });
    }

    private void removeImageView() {
        if (this.imageView != null) {
            // Destroyed and removed, and the field is cleared so the next non-video render adds a
            // fresh image view.
            imageView.destroy();
            this.contentHostView.removeView(this.imageView);
            this.imageView = null;
        }
    }

    private void removeVideoView() {
        if (this.videoView != null) {
            // Released and removed, and the field is cleared so the next video render creates a
            // new video view.
            videoView.release();
            this.contentHostView.removeView(this.videoView);
            this.videoView = null;
        }
    }

    private void collectAssetViews() {

        // Without ad data the previous map, or null if none exists yet, is what getClickableAssets
        // returns.
        MiterixNativeAdData nativeAdData = nativeAd.getNativeAdData();

        if (nativeAdData == null) {
            return;
        }

        // The old map is emptied before it is replaced, so any caller still holding it sees an
        // empty map.
        if (assetViews != null) {
            assetViews.clear();
        }
        assetViews = new HashMap<View, OpenRtbNativeResponseAsset>();

        if (titleView != null) {
            final OpenRtbNativeResponseAsset asset = nativeAdData.getNativeTitleAsset();
            if (asset != null) {
                assetViews.put(titleView, asset);
            }
        }
        // bindImageAsset returns early when the icon view is null.
        bindImageAsset(nativeAdData, iconView, MiterixNativeImageAssetType.ICON);

        if (imageView != null) {
            // The large image maps its clickable child view rather than the image view itself.
            bindImageAsset(nativeAdData, imageView.getClickableView(), MiterixNativeImageAssetType.LARGE_MAIN);
        }

        bindDataAsset(nativeAdData, descriptionView, MiterixNativeDataAssetType.DESCRIPTION);
        bindDataAsset(nativeAdData, actionButtonView, MiterixNativeDataAssetType.CTA_TEXT);
        bindDataAsset(nativeAdData, socialContextView, MiterixNativeDataAssetType.SOCIAL_CONTEXT);

        // Served-by and rating views are clickable but carry no asset, so they map to null.
        if (servedByView != null) {
            assetViews.put(servedByView, null);
        }
        if (ratingBar != null) {
            assetViews.put(ratingBar, null);
        }
    }

    void release() {

        // The bitmap is cleared before the reference is dropped, so the icon view no longer holds
        // the image.
        if (iconView != null) {
            iconView.setImageBitmap(null);
            iconView = null;
        }

        titleView = null;
        actionMenuView = null;
        servedByView = null;

        // Placeholder, image and video are removed before contentHostView is cleared, because
        // removing them goes through the host.
        if (contentPlaceHolderView != null) {
            contentHostView.removeView(contentPlaceHolderView);
            contentPlaceHolderView = null;
        }

        removeImageView();
        removeVideoView();

        contentHostView = null;
    }

    void updateAd(MiterixNativeAd nativeAd, MiterixNativeViewConfig config) {
        this.nativeAd = nativeAd;
        // A null config becomes a default, as in the constructor, and the new ad is rendered
        // immediately.
        this.viewConfig = config != null ? config : new MiterixNativeViewConfig();
        render(false);
    }

    void render(boolean allowDelayedReload) {

        if(nativeAd == null){
            return;
        }

        // While the ad is not ready the placeholder is shown and the rating, action and served-by
        // views are hidden. Title, icon and description keep whatever they showed before.
        if (!nativeAd.isNativeAdReady()) {
            contentPlaceHolderView.setVisibility(View.VISIBLE);
            if (ratingBar != null) {
                ratingBar.setVisibility(View.GONE);
            }
            if (actionButtonView != null) {
                actionButtonView.setVisibility(View.GONE);
            }
            if (servedByView != null) {
                servedByView.setVisibility(View.GONE);
            }

        } else if (allowDelayedReload && rendered) {
            // Reached only when the ad is ready, delayed reload is allowed and a full render
            // already happened. For example, the constructor's render(false) sets rendered for an
            // already-ready ad, so a following onAdReady, which passes true, schedules a reload
            // instead.
            scheduleDelayedReload();
        } else {
            rendered = true;

            // Used without a null check, so a ready ad must supply its data.
            MiterixNativeAdData nativeAdData = nativeAd.getNativeAdData();

            // Each optional view is filled when its value is present and non-empty, and hidden
            // otherwise, so an earlier ad's content does not stay visible.
            if (iconView != null) {

                final MiterixNativeAdData.ImageAsset iconAsset = nativeAdData.getLoadedImageAsset(MiterixNativeImageAssetType.ICON);
                if (iconAsset != null) {
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setImageBitmap(iconAsset.getBitmap());
                } else {
                    iconView.setVisibility(View.GONE);
                }
            }

            if (titleView != null) {
                final String title = nativeAdData.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(title);
                } else {
                    titleView.setVisibility(View.GONE);
                }
            }
            if (descriptionView != null) {
                final String localDesc = nativeAdData.getDataAssetValue(MiterixNativeDataAssetType.DESCRIPTION);
                if (!TextUtils.isEmpty(localDesc)) {
                    descriptionView.setVisibility(View.VISIBLE);
                    descriptionView.setText(localDesc);
                } else {
                    descriptionView.setVisibility(View.GONE);
                }
            }

            if (contentPlaceHolderView != null) {
                contentPlaceHolderView.setVisibility(View.GONE);
            }
            // Video and image are exclusive, and switching type removes the other view. An
            // existing video view is rebound and played on every full render.
            if (nativeAdData.isVideoAd()) {

                removeImageView();
                if (videoView == null) {
                    addVideoView();
                }

                if (videoView != null) {
                    videoView.bindAd(nativeAd);
                    videoView.play();
                }
            } else {
                removeVideoView();
                if (imageView == null) {
                    if (contentPlaceHolderView != null) {
                        contentPlaceHolderView.setVisibility(View.GONE);
                    }
                    addLargeImageView();
                }
            }
            // For video ads removeImageView above has left imageView null, so only image ads reach
            // this block.
            if (imageView != null) {
                final MiterixNativeAdData.ImageAsset imageAsset = nativeAdData.getLoadedImageAsset(MiterixNativeImageAssetType.LARGE_MAIN);
                if (imageAsset != null) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(imageAsset.getBitmap());
                    imageView.requestLayout();
                } else {
                    Logger.warning("Large main image asset is not available. Hiding");
                    imageView.setVisibility(View.GONE);
                }
            }
            if (socialContextView != null) {
                final String localSocialContext = nativeAdData.getDataAssetValue(MiterixNativeDataAssetType.SOCIAL_CONTEXT);
                if (!TextUtils.isEmpty(localSocialContext)) {
                    socialContextView.setVisibility(View.VISIBLE);
                    socialContextView.setText(localSocialContext);
                } else {
                    socialContextView.setVisibility(View.GONE);
                }
            }
            if (ratingBar != null) {
                // The bar is shown only for a positive star count. For example, 5 stars with value
                // 3.5 shows three and a half of five, while 0 hides it.
                int numStars = nativeAdData.getRatingNumStars();
                if (numStars > 0) {
                    ratingBar.setNumStars(numStars);
                    ratingBar.setRating(nativeAdData.getRatingValue());
                    ratingBar.setVisibility(View.VISIBLE);
                } else {
                    ratingBar.setVisibility(View.GONE);
                }
            }

            if (actionButtonView != null) {
                final String localActionBtn = nativeAdData.getDataAssetValue(MiterixNativeDataAssetType.CTA_TEXT);
                if (!TextUtils.isEmpty(localActionBtn)) {
                    actionButtonView.setVisibility(View.VISIBLE);
                    actionButtonView.setText(localActionBtn);
                } else {
                    actionButtonView.setVisibility(View.GONE);
                }
            }

            if (servedByView != null) {
                // The served-by view is hidden after a full render as well as while loading.
                servedByView.setVisibility(View.GONE);
            }
        }
    }

    protected void onCoverClicked() {
    }

    /**
     * The video events here arrive from NativeAdView and reach only a video view; image ads ignore
     * them.
     */
    public void onVideoStarted() {
        if (this.videoView != null) {
            this.videoView.startVideo();
        }
    }

    public void onVideoPaused() {
        if (this.videoView != null) {
            this.videoView.pauseVideo();
        }
    }

    public void onScrollChanged() {
        // Only one media view exists at a time, and the video view is checked first.
        if (this.videoView != null) {
            videoView.onScrollChanged();
        } else if (imageView != null) {
            imageView.onScrollChanged();
        }
    }

    public Map<View, OpenRtbNativeResponseAsset> getClickableAssets() {
        // The map is rebuilt on each call, so it reflects the current views and loaded assets.
        collectAssetViews();
        return assetViews;
    }

    @Override
    public void refreshAd() {
        // Called by the video view through its listener, and asks the ad to refresh.
        if (nativeAd != null) {
            nativeAd.refreshAd();
        }
    }

    public void onVideoResumed() {
        if (this.videoView != null) {
            this.videoView.resumeVideo();
        }
    }

    public void onVideoStopped() {
        if (this.videoView != null) {
            this.videoView.stopVideo();
        }
    }

    public void releaseImages() {
        if (imageView != null){
            imageView.setImageBitmap(null);
        }
        if (iconView != null){
            iconView.setImageBitmap(null);
        }
        // NativeAdView calls this after release, when both image fields are already null. In that
        // order only this flag changes, and it makes any pending delayed reload return early.
        released = true;
    }
}
