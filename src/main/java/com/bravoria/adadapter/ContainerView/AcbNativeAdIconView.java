/*
 * Shows a native ad's icon by downloading it from a URL into a child ImageView that fills this
 * frame. loadIcon creates the image view on first use and reattaches it. It then replaces any
 * running loader, and on success it puts the bitmap in both the image view and iconHolder. Success
 * and failure are each reported as analytics events. The scale type and bitmap config are kept in
 * fields. Click state and the click listener are forwarded to the image view only if it already
 * exists, so set click behaviour after the first loadIcon call.
 */
package com.bravoria.adadapter.ContainerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bravoria.adadapter.ResourceLoader;
import com.tormerio.app.analytics.AnalyticsFacade;
import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;
import com.tormerio.libcommon.image.BitmapHolder;
import com.tormerio.libcommon.image.ImageLoadListener;
import com.tormerio.libcommon.image.ImageLoader;

public class AcbNativeAdIconView extends FrameLayout {
    private ImageView imageView;
    private ImageLoader imageLoader;
    /**
     * Applied to the image view when loadIcon creates it, so a scale type set before the first
     * load still takes effect.
     */
    private ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER_CROP;
    private Bitmap.Config bitmapConfig;

    private BitmapHolder iconHolder = new BitmapHolder();

    public AcbNativeAdIconView(Context context) {
        super(context);
    }

    public AcbNativeAdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AcbNativeAdIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadIcon(Context context, String iconUrl) {
        // A null or empty URL returns before anything changes, so the previously shown icon stays.
        if (TextUtils.isEmpty(iconUrl)) {
            Logger.log("fillIconImageView(), iconUrl are null or empty!");
            return;
        }

        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(imageScaleType);
        }

        // The old picture is cleared up front, so a failed or slow download shows blank rather
        // than the previous ad's icon.
        imageView.setImageBitmap(null);
        iconHolder.clear();

        ViewParent viewParent = imageView.getParent();
        // addView throws if the child already has a parent, so that parent (normally this view,
        // from an earlier call) is emptied first.
        if (viewParent != null && viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeAllViews();
        }

        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Only the newest loader is kept: the earlier one is cancelled and dropped before a new
        // one is made for this URL.
        if (imageLoader != null) {
            imageLoader.cancel();
        }
        imageLoader = new ImageLoader();
        imageLoader.setResourceLoader(ResourceLoader.getInstance());
        BitmapFactory.Options options = null;
        if (bitmapConfig != null) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = bitmapConfig;
        }
        imageLoader.load(iconUrl, options, new ImageLoadListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                AnalyticsFacade.logEventValues("AcbAdNative_Image", "Download", "icon_success");
                Logger.debug("Ad Icon load success ");
                Logger.debug("Ad Icon width: " + bitmap.getWidth() + " height: " + bitmap.getHeight());
                imageView.setImageBitmap(bitmap);

                // The holder is cleared again before set so that it refers only to the bitmap that
                // is now on screen.
                iconHolder.clear();
                iconHolder.set(bitmap);
            }

            @Override
            public void onFailure(HSError hsError) {
                AnalyticsFacade.logEventValues("AcbAdNative_Image", "Download", "icon_failure");
            }
        }, null);
    }

    /**
     * The pixel format the next loaded icon is decoded to; null keeps the decoder's default.
     */
    public void setBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if (imageView != null) {
            imageView.setClickable(clickable);
        }
    }

    void setImageViewScaleType(ImageView.ScaleType scaleType) {
        imageScaleType = scaleType;
        if (imageView != null) {
            imageView.setScaleType(scaleType);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        if (imageView != null) {
            imageView.setOnClickListener(onClickListener);
        }
    }
}
