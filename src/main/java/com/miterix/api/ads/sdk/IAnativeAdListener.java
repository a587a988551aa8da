package com.miterix.api.ads.sdk;

/**
 * Callbacks an app implements for a native ad. onVideoAdPlayingStateChanged gets no ad argument,
 * so one listener shared by several ads cannot tell which ad changed state.
 */
public interface IAnativeAdListener {
    /**
     * Implement this to be notified on a successful ad fetch
     * @param ad Returns a ready MiterixNativeAd object
     */
    void    onAdReady           (MiterixNativeAd ad);
    /**
     * Implement this to be notified on an ad fetch failure
     * @param err Returns an MiterixErrorCode with the failure
     */
    void    onAdFailed          (MiterixErrorCode err);
    /**
     * Implement this to be notified on an ad impression
     * @param ad Returns the MiterixNativeAd object that recorded the impression
     */
    void onImpression(MiterixNativeAd ad);
    /**
     * Implement this to be notified on an ad click
     * @param ad Returns the MiterixNativeAd object that was clicked
     */
    void onClicked(MiterixNativeAd ad);

    /**
     * Implement this to be notified on a video completion
     * @param ad Returns the MiterixNativeAd object that was completed
     */
    void onVideoAdCompleted(MiterixNativeAd ad);

    /**
     * Implement this to get a callback on play and pause
     * @param playing true when video starts playing and false when paused
     */
    void onVideoAdPlayingStateChanged(boolean playing);

}
