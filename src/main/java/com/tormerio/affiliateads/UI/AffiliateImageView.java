/*
 * Image view for affiliate ads that fetches a remote image and shows it once the download
 * finishes. Each constructor makes sure an image loader is present. loadImageUrl records the
 * requested URL and queues an ImageRequest. The success callback shows the downloaded file only if
 * that URL is still the latest one requested.
 */
package com.tormerio.affiliateads.UI;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tormerio.affiliateads.NetworkHelper;
import com.tormerio.commons.utils.HSError;
import com.tormerio.libcommon.UI.HSImageView;
import com.tormerio.libcommon.download.ResourceDownloadTask;
import com.tormerio.libcommon.image.ImageRequest;

public class AffiliateImageView extends HSImageView {

    /**
     * Most recent URL passed to loadImageUrl. Download callbacks compare their own URL against it.
     */
    private String pendingUrl;

    public AffiliateImageView(Context context) {
        super(context);
        loadDefaultImage();
    }

    public AffiliateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDefaultImage();
    }

    public AffiliateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadDefaultImage();
    }

    /**
     * Downloads the image into the resource cache on the shared queue, then shows it. A newer URL
     * replaces one still loading.
     */
    public void loadImageUrl(final String url) {
        pendingUrl = url;
        // Cleared first, so the view stays blank while loading, on failure, and when the URL is
        // null or empty.
        setImageDrawable(null);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final ImageRequest request = new ImageRequest(url, null);
        request.setListener(new ResourceDownloadTask.Listener() {
            @Override
            public void onSuccess() {
                // Example: loadImageUrl("A") then loadImageUrl("B"). When A's download succeeds,
                // pendingUrl is "B", so A's file is ignored and only B's is shown.
                if (url.equals(pendingUrl)) {
                    loadFileImage(request.getTargetFile().getPath(), true, -1, null);
                }
            }

            @Override
            public void onFailure(HSError error) {
            }
        });
        imageLoader.execute(request);
    }

    /**
     * Fills the inherited imageLoader with NetworkHelper.getStatsHelper() only when the base
     * constructor left it null. loadImageUrl relies on it being set.
     */
    private void loadDefaultImage() {
        if (this.imageLoader == null) {
            this.imageLoader = NetworkHelper.getStatsHelper();
        }
    }

}
