package com.miterix.api.ads.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * This class provides additional configuration options for Native ad views.
 * Use the {@link com.miterix.api.ads.sdk.MiterixNativeAdViewBinder.Builder} class to create an instance for each type
 * of Native ad view in your UI.
 * <p>
 * <code>
 * MiterixNativeAdViewBinder viewBinder = new MiterixNativeAdViewBinder.Builder(context, container)
 * .setIconViewId(R.id.iconImageView)
 * .setTitleViewId(R.id.titleTextView)
 * .build();
 * </code>
 */

public final class MiterixNativeAdViewBinder {

    /**
     * Either supplied by Builder(context, container) or inflated from layoutId on the first
     * getBoundedView call.
     */
    ViewGroup container;
    NativeAdView boundView;

    Context context;

    /**
     * Each id is -1 when its Builder setter was not called.
     */
    int layoutId;
    int iconViewId;
    int titleViewId;
    int descriptionViewId;
    int actionButtonViewId;
    @Deprecated
    int advertiserViewId;
    @Deprecated
    int ratingViewId;
    @Deprecated
    int servedByViewId;
    @Deprecated
    int actionMenuViewId;
    int contentHostViewId;
    int contentPlaceHolderId;
    @Deprecated
    int socialContextViewId;
    MiterixVideoOverlayPosition timePosition;
    MiterixVideoOverlayPosition mutePosition;

    /**
     * Copies every Builder field, so later changes to the Builder do not affect this binder.
     */
    private MiterixNativeAdViewBinder(Builder builder) {

        this.container = builder.container;
        context = builder.context;
        layoutId = builder.layoutId;
        iconViewId = builder.iconViewId;
        contentHostViewId = builder.contentHostViewId;
        titleViewId = builder.titleViewId;
        descriptionViewId = builder.descriptionViewId;
        actionButtonViewId = builder.actionButtonViewId;
        advertiserViewId = builder.advertiserViewId;
        ratingViewId = builder.ratingViewId;
        servedByViewId = builder.servedByViewId;
        actionMenuViewId = builder.actionMenuViewId;
        contentPlaceHolderId = builder.contentPlaceHolderId;
        timePosition = builder.timePosition;
        mutePosition = builder.mutePosition;
        socialContextViewId = builder.socialContextViewId;
    }

    /**
     * A null ad is only logged and nothing is bound. Otherwise the view is created on demand,
     * bound, and its bindings refreshed, and exceptions from binding propagate.
     */
    public void bind(MiterixNativeAd ad, MiterixNativeViewConfig nativeProps) throws Exception {

        if (ad == null) {
            Logger.warn("MiterixNativeAdViewBinder: Trying to bind a null native ad object!");
        } else {
            getBoundedView();

            Logger.debug("TTTTT MiterixNativeAdViewBinder: calling bind on adView!");
            boundView.bindAd(this, container, ad, nativeProps);

            update();
        }

    }

    public void bind(MiterixNativeAd ad) throws Exception {
        bind(ad, new MiterixNativeViewConfig());
    }

    /**
     * Clones a binder, creating a new one using the same config of the current binder.
     * The new binder can be used to bind another view from the same ad the current binder binded.
     *
     * @return A cloned instance of this binder
     */

    public MiterixNativeAdViewBinder cloneBinder() {
        // The clone is built from layoutId rather than the container, so it inflates its own view.
        // It copies only the action button, content host, description, icon, title and content placeholder
        // ids and the overlay positions. All other ids keep the Builder default of -1.
        return new Builder(context, layoutId).setActionButtonViewId(actionButtonViewId).setContentHostViewId(contentHostViewId).setDescriptionViewId(descriptionViewId).setIconViewId(iconViewId)
                .setTitleViewId(titleViewId).setContentPlaceHolderId(contentPlaceHolderId)
                .setMutePosition(mutePosition).setTimePosition(timePosition).build();
    }

    /**
     * Creates the NativeAdView once and reuses it until unbind. Inflating with a null root means
     * the layout's root layout params are not applied.
     */
    public View getBoundedView() {
        if (boundView == null) {

            if (container == null) {
                container = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
            }

            boundView = new NativeAdView(context);
        }

        return boundView;

    }

    /**
     * Destroys the view. The next bind creates a fresh one and keeps the existing container.
     */
    public void unbind() {
        if (boundView != null) {
            boundView.destroy();
        }
        boundView = null;
    }

    /**
     * Works only after bind. Otherwise it logs a warning and does nothing.
     */
    public void update() {
        if (boundView != null) {
            boundView.refreshBindings();
        } else {
            Logger.warn("MiterixNativeAdViewBinder: update was called, but view is not bounded!");
        }
    }

    /**
     * Builder that is used to create a {@link MiterixNativeAdViewBinder}, the ViewBinder provides additional configuration information, such as resource id's for UI elements to bind.
     */
    public static class Builder {

        /**
         * By default the time overlay sits bottom-left and the mute overlay top-left.
         */
        MiterixVideoOverlayPosition timePosition = MiterixVideoOverlayPosition.Bottom_Left;
        MiterixVideoOverlayPosition mutePosition = MiterixVideoOverlayPosition.Top_Left;

        private ViewGroup container = null;
        private Context context = null;
        private int layoutId = -1;
        private int iconViewId = -1;
        private int titleViewId = -1;
        private int descriptionViewId = -1;
        private int actionButtonViewId = -1;
        private int advertiserViewId = -1;
        private int ratingViewId = -1;
        private int servedByViewId = -1;
        private int actionMenuViewId = -1;
        private int contentHostViewId = -1;
        private int contentPlaceHolderId = -1;
        private int socialContextViewId = -1;

        /**
         * Construct a Builder object with the specified container view which holds the views to use for this binder
         *
         * @param context the context
         * @param container view which holds the views to use for this binder
         */
        public Builder(Context context, ViewGroup container) {
            // layoutId stays -1 here, so the given container is used and nothing is inflated.
            this.context = context;
            this.container = container;
        }

        /**
         * Construct a Builder object with the layout resource ID of the view to inflate.
         *
         * @param context the context
         * @param layoutId the layout resource ID of the view to inflate.
         */
        public Builder(Context context, int layoutId) {
            // container stays null here, so getBoundedView inflates layoutId.
            this.context = context;
            this.layoutId = layoutId;
        }

        public MiterixNativeAdViewBinder build() {
            return new MiterixNativeAdViewBinder(this);
        }

        /**
         * Sets the position of the video time overlay
         */
        public Builder setTimePosition(MiterixVideoOverlayPosition pos) {
            timePosition = pos;
            return this;
        }

        /**
         * Sets the position of the video mute overlay
         */
        public Builder setMutePosition(MiterixVideoOverlayPosition pos) {
            mutePosition = pos;
            return this;
        }


        /**
         * Sets the title id for this binder.
         *
         * @param titleViewId the id of the title text view
         */
        public Builder setTitleViewId(int titleViewId) {
            this.titleViewId = titleViewId;
            return this;
        }

        /**
         * Sets the description id for this binder.
         *
         * @param descriptionViewId the id of the description text view
         */
        public Builder setDescriptionViewId(int descriptionViewId) {
            this.descriptionViewId = descriptionViewId;
            return this;
        }

        /**
         * Sets the icon id for this binder.
         *
         * @param iconViewId the id of the icon view
         */
        public Builder setIconViewId(int iconViewId) {
            this.iconViewId = iconViewId;
            return this;
        }

        /**
         * Sets the action (call to action) id for this binder.
         *
         * @param actionButtonViewId the id of the action button
         */
        public Builder setActionButtonViewId(int actionButtonViewId) {
            this.actionButtonViewId = actionButtonViewId;
            return this;
        }

        /**
         * Sets the action menu resource ID to use with this binder.
         *
         * @param actionMenuViewId the id of the custom view to use for the "ad menu" in this layout.
         */
        @Deprecated
        public Builder setActionMenuViewId(int actionMenuViewId) {
            this.actionMenuViewId = actionMenuViewId;
            return this;
        }

        /**
         * Sets the advertiser text resource ID to use with this binder.
         *
         * @param advertiserViewId the id of the custom view to use for the text view that displays the advertiser in this layout.
         */
        @Deprecated
        public Builder setAdvertiserViewId(int advertiserViewId) {
            this.advertiserViewId = advertiserViewId;
            return this;
        }

        /**
         * Sets the content host id for this binder.
         *
         * @param contentHostViewId the id of the content host view
         */
        public Builder setContentHostViewId(int contentHostViewId) {
            this.contentHostViewId = contentHostViewId;
            return this;
        }

        /**
         * Sets the content placeholder id for this binder.
         *
         * @param contentPlaceHolderId the id of a view to act as a content placeholder.
         */
        public Builder setContentPlaceHolderId(int contentPlaceHolderId) {
            this.contentPlaceHolderId = contentPlaceHolderId;
            return this;
        }

        /**
         * Sets resource ID of the custom rating view
         *
         * @param ratingViewId the id of the custom view to use for the rating view in this layout.
         */
        @Deprecated
        public Builder setRatingViewId(int ratingViewId) {
            this.ratingViewId = ratingViewId;
            return this;
        }

        /**
         * Sets resource ID of the custom "served by" text view
         *
         * @param servedByViewId the id of the custom view to use for the "served by" story text view in this layout.
         */
        @Deprecated
        public Builder setServedByStoryViewId(int servedByViewId) {
            this.servedByViewId = servedByViewId;
            return this;
        }


        /**
         * Sets resource ID of the custom social context view to use with this binder
         *
         * @param socialContextViewId the id of the custom view to use for the social context view in this layout.
         */
        @Deprecated
        public Builder setSocialContextViewId(int socialContextViewId) {
            this.socialContextViewId = socialContextViewId;
            return this;
        }
    }

}
