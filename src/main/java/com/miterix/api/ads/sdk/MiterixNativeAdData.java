/*
 * Wraps one native ad response and gives the rest of the SDK its OpenRTB assets, its VAST
 * click-through URL and its tracker lists, with a type string that decides whether video detection
 * applies. When loadImageAssets is called, each response asset with an image part is wrapped in an
 * ImageAsset, registered in a map and downloaded asynchronously. Each download result updates that
 * asset's load state and then calls notifyImagesLoaded, which calls onImagesComplete on the shared
 * listener once every registered image has finished, whether it loaded or failed. reportImpression
 * and reportClick send trackers through EventTracker and use two flags to skip repeat sends.
 * destroy tears down the media player, recycles bitmaps and cancels pending downloads.
 */
package com.miterix.api.ads.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.miterix.api.ads.sdk.data.NativeAssetIdGeneration;
import com.miterix.api.ads.sdk.data.types.MiterixNativeDataAssetType;
import com.miterix.api.ads.sdk.data.types.MiterixNativeImageAssetType;
import com.miterix.api.ads.sdk.nativead.response.OpenRtbNativeResponse;
import com.miterix.api.ads.sdk.nativead.response.OpenRtbNativeResponseAsset;
import com.miterix.api.ads.sdk.nativead.response.OpenRtbNativeResponseLink;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiterixNativeAdData {

    public final static String NATIVE_AD_TYPE_MITERIX = "miterix";
    public final static String NATIVE_AD_TYPE_FACEBOOK = "facebook";
    /**
     * Compared against NATIVE_AD_TYPE_MITERIX in isVideoAd, so any other value, including null,
     * never counts as video.
     */
    private String type;

    private boolean ready = false;
    private boolean interactive = true;
    private ImageAssetListener imageListener;

    private float ratingValue;
    private int ratingNumStars;

    /**
     * reportImpression sets this even when the response has no impression trackers, so a later
     * call never retries.
     */
    private boolean impressionTrackersSent;
    /**
     * Set only when click trackers were actually sent, so reportClick tries again on a later call
     * if the first call found none.
     */
    private boolean clickTrackersSent;

    private IAmediaPlayerController mediaPlayer;
    
    public MiterixNativeAdData(String adType, NativeAdResponse adResponse) {
        this.adResponse = adResponse;
        type = adType;
    }

    /**
     * True only for the NATIVE_AD_TYPE_MITERIX type when the response has VAST info or a video
     * asset with VAST markup. getVideoAssetVast is evaluated only when getVastInfo returned null.
     */
    public boolean isVideoAd() {

        if (type != null && type.equals(NATIVE_AD_TYPE_MITERIX)) {
            if (adResponse != null) {
                VastInfo vastInfo = adResponse.getVastInfo();
                // getVideoAssetVast reads getOpenRtbResponse without checking it, so the non-null
                // test must come before that call in this expression.
                if ((vastInfo != null) || (adResponse.getOpenRtbResponse() != null && getVideoAssetVast() != null)) {
                    return true;
                }
            }
        }
        return false;
    }

    void setMediaPlayer(IAmediaPlayerController controller) {
        mediaPlayer = controller;
    }

    IAmediaPlayerController getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Keyed by the image type derived from each asset id, so if two response assets map to the
     * same type, only the last one put stays in the map.
     */
    private Map<MiterixNativeImageAssetType, ImageAsset> imageAssets = new HashMap<MiterixNativeImageAssetType, ImageAsset>();


    class ImageAsset {
        private OpenRtbNativeResponseAsset asset;
        private Bitmap bitmap;

        /**
         * Moves from INITIALIZED to LOADING in load(), then to LOADED or FAILED_LOADING in the
         * download callbacks; isLoadFinished treats both end states as finished.
         */
        ImageLoadState loadState = ImageLoadState.STATE_INITIALIZED;
        BitmapDownloadTask loadTask;

        private String getLogPrefix() {
            return "(" + asset.getId() + ") ";
        }
        
        public ImageAsset(OpenRtbNativeResponseAsset asset) {
            this.asset = asset;
        }

        /**
         * Once the bitmap is recycled it must not be drawn. Nulling loadTask makes any late
         * download callback drop its result, because both callbacks check loadTask first.
         */
        public void release() {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }
        }

        public String getImageUrl() {
            return asset.getImg().getUrl();
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public OpenRtbNativeResponseAsset getAsset() {
            return asset;
        }

        public void load() {
            loadState = ImageLoadState.STATE_LOADING;
            Logger.debug(getLogPrefix() + "load image asset start: " + getImageUrl());
            loadTask = new BitmapDownloadTask(getImageUrl(), new BitmapDownloadTask.BitmapDownloadListener() {

                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    // A null loadTask means release() cancelled this download, so a late result
                    // changes no state and reaches no listener.
                    if (loadTask != null) {
                        Logger.debug(getLogPrefix() + "on image ready: " + getImageUrl());
                        ImageAsset.this.bitmap = bitmap;
                        loadState = ImageLoadState.STATE_LOADED;

                        if (imageListener != null) {
                            imageListener.onImageLoaded(ImageAsset.this);
                        }
                        // Runs after the per-image callback, so for the last image onImageLoaded
                        // is delivered before onImagesComplete.
                        notifyImagesLoaded();
                        loadTask = null;
                    }
                }

                @Override
                public void onBitmapFailed() {
                    if (loadTask != null) {
                        Logger.debug(getLogPrefix() + "on image failed: " + getImageUrl());
                        loadState = ImageLoadState.STATE_FAILED_LOADING;
                        Logger.error("ImageAsset: Loading bitmap failed!");

                        if (imageListener != null) {
                            imageListener.onImageFailed(ImageAsset.this);
                        }

                        notifyImagesLoaded();
                        loadTask = null;
                    }
                }
            });

            // loadTask is assigned before execute, so the callbacks see it as non-null unless
            // release() intervenes.
            loadTask.execute();
        }

        public boolean isLoadFinished() {
            return (loadState == ImageLoadState.STATE_LOADED || loadState == ImageLoadState.STATE_FAILED_LOADING);
        }
    }

    /**
     * An asset counts as required only when its flag is exactly 1. For example, a flag of 1 gives
     * true, while 0, 2, a missing flag or a null asset all give false.
     */
    private boolean isAssetRequired(OpenRtbNativeResponseAsset asset) {
        if (asset != null) {
            Integer isRequried = asset.getRequired();
            if (isRequried != null) {
                return isRequried.equals(1);
            }
        }
        return false;
        
    }

    private enum ImageLoadState {
        STATE_INITIALIZED,
        STATE_LOADING,
        STATE_LOADED,
        STATE_FAILED_LOADING
    }

    interface ImageAssetListener {
        void onImagesComplete();

        void onImageLoaded(ImageAsset imgAsset);

        void onImageFailed(ImageAsset imgAsset);
    }

    /**
     * The listener is stored before any download starts, so every callback can reach it.
     */
    void loadImageAssets(ImageAssetListener listener) {
        imageListener = listener;
        boolean imagesExist = false;
        if (adResponse != null) {
            OpenRtbNativeResponse response = adResponse.getOpenRtbResponse();
            if (response != null) {
                List<OpenRtbNativeResponseAsset> assets = response.getAssets();
                for (OpenRtbNativeResponseAsset asset : assets) {
                    if (asset.getImg() != null) {
                        imagesExist = true;
                        ImageAsset imgAsset = new ImageAsset(asset);
                        // Registration happens before load(), so notifyImagesLoaded waits for this
                        // asset as well.
                        imageAssets.put(NativeAssetIdGeneration.getImageAssetTypeFromId(asset.getId()), imgAsset);
                        imgAsset.load();
                    }
                }
            }
        }

        // With no response, no OpenRTB part or no image assets, no download callback will ever
        // fire, so completion is reported synchronously here.
        if (!imagesExist) {
            listener.onImagesComplete();
        }

    }

    /**
     * Removes only the map entry. The bitmap and any running download are left as they are, but
     * notifyImagesLoaded no longer waits for this asset.
     */
    void unloadImageAsset(ImageAsset asset) {
        if (asset != null && asset.getAsset() != null) {
            MiterixNativeImageAssetType type = NativeAssetIdGeneration.getImageAssetTypeFromId(asset.getAsset().getId());
            if (imageAssets != null && imageAssets.containsKey(type)) {
                imageAssets.remove(type);
            }
        }
    }

    /**
     * Scans every registered asset and stops at the first unfinished one. For example, with three
     * images where two are loaded and one is still loading, nothing happens; when the third fails,
     * onImagesComplete fires. An empty map counts as all loaded.
     */
    protected void notifyImagesLoaded() {

        if (imageListener != null) {

            boolean allImagesLoaded = true;
            for (MiterixNativeImageAssetType type : imageAssets.keySet()) {
                ImageAsset imageAsset = imageAssets.get(type);
                if (!imageAsset.isLoadFinished()) {
                    allImagesLoaded = false;
                    break;
                }
            }

            if (allImagesLoaded) {
                imageListener.onImagesComplete();
            }
        }
    }

    /**
     * Both the per-image callbacks and the completion check test imageListener, so clearing it
     * silences all of them.
     */
    void clearImageListener() {
        imageListener = null;
    }

    void setReady(boolean isReady) {
        ready = isReady;
    }

    boolean getReady() {
        return ready;
    }

    void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    boolean getInteractive() {
        return interactive;
    }

    void onAdShown() {
    }

    void pauseVideo() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    void resumeVideo() {
        if (mediaPlayer != null) {
            mediaPlayer.resume();
        }
    }

    /**
     * Each ImageAsset is released before the map is cleared, which cancels its download so its
     * callbacks drop their results.
     */
    public void destroy() {
        if (mediaPlayer != null) {
            mediaPlayer.destroy();
        }

        
        for (MiterixNativeImageAssetType type : imageAssets.keySet()) {
            imageAssets.get(type).release();
        }
        imageAssets.clear();
    }

    /**
     * May be null. Most accessors check it, but getVideoAssetVast, getClickTrackers,
     * getImpressionTrackers and the remove methods read it directly, so they need a response to be
     * set.
     */
    NativeAdResponse adResponse;

    /**
     * True only for a non-empty asset list; a null response, a missing OpenRTB part or an empty
     * list all give false.
     */
    boolean hasAssets() {
        if (adResponse != null) {
            OpenRtbNativeResponse response = adResponse.getOpenRtbResponse();
            if (response != null) {
                List<OpenRtbNativeResponseAsset> assets = response.getAssets();
                if (assets != null && assets.size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    void reportImpression() {
        if (adResponse != null && !impressionTrackersSent) {
            OpenRtbNativeResponse response = adResponse.getOpenRtbResponse();
            if (response != null) {
                List<String> impressionTrackers = response.getImptrackers();
                if (impressionTrackers != null && impressionTrackers.size() > 0) {
                    EventTracker imptrackersTask = new EventTracker(true);

                    imptrackersTask.track(impressionTrackers);
                }
            }
            impressionTrackersSent = true;
        }
    }

    void reportClick() {
        if (adResponse != null && !clickTrackersSent) {
            OpenRtbNativeResponse response = adResponse.getOpenRtbResponse();
            if (response != null) {
                OpenRtbNativeResponseLink link = response.getLink();
                if (link != null) {
                    sendClickTrackers(link);
                }
            }
        }
    }

    /**
     * Returns true and sets clickTrackersSent only when the link has at least one tracker. It does
     * not check the flag itself, so a call from outside reportClick can send the trackers again.
     */
    boolean sendClickTrackers(OpenRtbNativeResponseLink link) {
        if (link != null) {
            List<String> clickTrackers = link.getClicktrackers();
            if (clickTrackers != null && clickTrackers.size() > 0) {
                EventTracker clicktrackersTask = new EventTracker(true);
                clicktrackersTask.track(clickTrackers);
                clickTrackersSent = true;
                return true;
            }
        }
        return false;
    }

    /**
     * The deep link is returned only when queryIntentActivities finds at least one activity that
     * can handle ACTION_VIEW on it. An empty URL skips that query. Otherwise a non-empty fallback
     * is returned. For example, a URL that no app handles, together with an empty fallback, gives
     * null, and a null link gives null.
     */
    String resolveLink(OpenRtbNativeResponseLink link, Context context) {
        if (link != null) {
            String url = link.getUrl(); // This is the deep link
            if (!TextUtils.isEmpty(url)) {
                PackageManager packageManager = context.getPackageManager();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);

                if (list != null && !list.isEmpty()) { // found, resolve it!
                    return url;
                } else {
                    Logger.debug("No Applications were found, try fallback link");
                }
            }

            String fallbackLink = link.getFallback();

            if (!TextUtils.isEmpty(fallbackLink)) {
                return fallbackLink;
            } else {
                Logger.debug("No Applications were found");
            }
        }
        return null;
    }

    /**
     * Order of preference: a non-empty VAST click-through, then the resolved link of the CTA text
     * asset, then the resolved main response link, otherwise null. VAST info with an empty
     * click-through falls through to the OpenRTB path.
     */
    public String getCallToActionUrl(Context context) {
        if (adResponse != null) {
            VastInfo vastInfo = adResponse.getVastInfo();
            if (vastInfo != null && !TextUtils.isEmpty(vastInfo.getClickThroughUrl())) {
                //vast video
                return vastInfo.getClickThroughUrl();
            } else {
                //openRtb
                OpenRtbNativeResponse response = adResponse.getOpenRtbResponse();
                if (response != null) {
                    String result;
                    OpenRtbNativeResponseAsset ctaAsset = getNativeDataAsset(MiterixNativeDataAssetType.CTA_TEXT);
                    // Try the call to action link first
                    if (ctaAsset != null) {
                        result = resolveLink(ctaAsset.getLink(), context);
                        if (result != null) {
                            return result;
                        }
                    }

                    OpenRtbNativeResponseLink link = response.getLink();
                    // Fall back to the main link
                    if (link != null) {
                        result = resolveLink(link, context);
                        if (result != null) {
                            return result;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Looks up the asset by the fixed video asset id; returns null when there is no such asset or
     * it has no video part.
     */
    public String getVideoAssetVast() {
        String vast = null;
        OpenRtbNativeResponseAsset asset = adResponse.getOpenRtbResponse().getAsset(NativeAssetIdGeneration.getVideoAssetId());
        if (asset != null && asset.getVideo() != null) {
            vast = asset.getVideo().getVast();
        }

        return vast;
    }

    /**
     * @return a list of click tracker URLs.
     */
    public List<String> getClickTrackers() {
        OpenRtbNativeResponse response = adResponse.getOpenRtbResponse();
        if (response != null) {
            OpenRtbNativeResponseLink link = response.getLink();
            if (link != null) {
                return link.getClicktrackers();
            }
        }
        return null;
    }

    public List<String> getImpressionTrackers() {
        OpenRtbNativeResponse response = adResponse.getOpenRtbResponse();
        if (response != null) {
            return response.getImptrackers();
        }
        return null;
    }

    public int getRatingNumStars() {
        return ratingNumStars;
    }

    /**
     * Only stores the values; nothing in this class fills them from the response.
     */
    public void setRatingData(int ratingNumStars, float ratingValue) {
        this.ratingNumStars = ratingNumStars;
        this.ratingValue = ratingValue;
    }

    public float getRatingValue() {
        return ratingValue;
    }

    /**
     * Returns the asset only when it has a title part, so getTitle can read getTitle().getText()
     * without a check of its own.
     */
    public OpenRtbNativeResponseAsset getNativeTitleAsset() {
        OpenRtbNativeResponseAsset result = null;
        if (adResponse != null) {
            OpenRtbNativeResponse response = adResponse.getOpenRtbResponse();
            if (response != null) {
                OpenRtbNativeResponseAsset titleAsset = response.getAsset(NativeAssetIdGeneration.getTitleAssetId());
                if (titleAsset != null && titleAsset.getTitle() != null) {
                    result = titleAsset;
                }
            }
        }
        return result;
    }

    public String getTitle() {
        OpenRtbNativeResponseAsset titleAsset = getNativeTitleAsset();
        if (titleAsset != null) {
            return titleAsset.getTitle().getText();
        }
        return null;
    }

    public OpenRtbNativeResponseAsset getNativeImageAsset(MiterixNativeImageAssetType assetType) {
        OpenRtbNativeResponseAsset result = null;

        if (adResponse != null) {
            OpenRtbNativeResponse response = adResponse.getOpenRtbResponse();
            if (response != null) {
                OpenRtbNativeResponseAsset imageAsset = response.getAsset(NativeAssetIdGeneration.getImageAssetId(assetType));
                if (imageAsset != null && imageAsset.getImg() != null) {
                    result = imageAsset;
                }
            }
        }

        return result;
    }

    /**
     * Returns the wrapper whatever its load state. It is null before loadImageAssets registers the
     * type, and after unloadImageAsset or destroy.
     */
    public ImageAsset getLoadedImageAsset(MiterixNativeImageAssetType assetType) {
        ImageAsset result = null;

        if (imageAssets.containsKey(assetType)) {
            result = imageAssets.get(assetType);
        }

        return result;
    }

    public OpenRtbNativeResponseAsset getNativeDataAsset(MiterixNativeDataAssetType assetType) {
        return adResponse != null ? adResponse.getDataAsset(assetType) : null;
    }

    public OpenRtbNativeResponseLink getNativeLink() {
        return adResponse != null && adResponse.getOpenRtbResponse() != null ? adResponse.getOpenRtbResponse().getLink() : null;
    }

    public String getDataAssetValue(MiterixNativeDataAssetType assetType) {
        String result = null;
        OpenRtbNativeResponseAsset dataAsset = getNativeDataAsset(assetType);

        if (dataAsset != null) {
            result = dataAsset.getData().getValue();
        }

        return result;
    }

    /**
     * An empty click-through is turned into null, so callers only need a null check.
     */
    public String getVastClickUrl() {
        String result = null;
        if (adResponse != null) {
            VastInfo info = adResponse.getVastInfo();
            if (info != null && !TextUtils.isEmpty(info.getClickThroughUrl())) {
                result = info.getClickThroughUrl();
            }
        }

        return result;
    }

    public String getType() {
        return type;
    }

    /**
     * Removes the asset from the response only; a wrapper already in imageAssets for this type
     * stays there.
     */
    public void removeImageAsset(MiterixNativeImageAssetType assetType) {

        OpenRtbNativeResponseAsset asset = getNativeImageAsset(assetType);
        if (asset != null) {
            adResponse.getOpenRtbResponse().removeAsset(asset);
        }
    }

    public void removeDataAsset(MiterixNativeDataAssetType assetType) {
        OpenRtbNativeResponseAsset asset = getNativeDataAsset(assetType);
        if (asset != null) {
            adResponse.getOpenRtbResponse().removeAsset(asset);
        }
    }

    public void removeTitle() {
        OpenRtbNativeResponseAsset titleAsset = getNativeTitleAsset();
        if (titleAsset != null) {
            adResponse.getOpenRtbResponse().removeAsset(titleAsset);
        }
    }

    /**
     * Consults the loaded-wrapper map, not the response, so it gives false before loadImageAssets
     * or after unloadImageAsset even if the response marks the image as required.
     */
    public boolean isImageAssetRequired(MiterixNativeImageAssetType assetType) {
        boolean result = false;
        ImageAsset imageAsset = getLoadedImageAsset(assetType);
        if (imageAsset != null) {
            result = isAssetRequired(imageAsset.getAsset());
        }
        return result;
    }

    public boolean isDataAssetRequired(MiterixNativeDataAssetType assetType) {
        return isAssetRequired(getNativeDataAsset(assetType));
    }

    public boolean isTitleRequired() {
        return isAssetRequired(getNativeTitleAsset());
    }
}
