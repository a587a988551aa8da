/*
 * Holds the main visual of a native ad: either a downloaded image in an internal ImageView, or any
 * other view handed in through setContentView. Both paths call removeAllViews first, so this frame
 * shows exactly one child and the last call wins. loadImage resets the image view and imageHolder,
 * detaches and re-adds the image view, cancels the old loader and starts a new one. The new
 * loader's callbacks set the bitmap and log analytics. The scale type is stored for image views
 * made later, while click settings reach only views that exist when they are called.
 */
package com.bravoria.adadapter.ContainerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bravoria.adadapter.ResourceLoader;
import com.tormerio.app.analytics.AnalyticsFacade;
import com.tormerio.commons.utils.HSError;
import com.tormerio.commons.utils.Logger;
import com.tormerio.libcommon.image.BitmapHolder;
import com.tormerio.libcommon.image.ImageLoadListener;
import com.tormerio.libcommon.image.ImageLoader;

public class AcbNativeAdPrimaryView extends FrameLayout {
    private ImageView normalImageView;
    private VideoView videoView;
    private ImageLoader imageLoader;
    private ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER_CROP;


    private BitmapHolder imageHolder = new BitmapHolder();

    public AcbNativeAdPrimaryView(Context context) {
        super(context);
    }

    public AcbNativeAdPrimaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AcbNativeAdPrimaryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadImage(Context context, String imageFileUrl) {
        // A null or empty URL returns with the current content left as is, including a view set
        // through setContentView.
        if (TextUtils.isEmpty(imageFileUrl)) {
            Logger.logWithTag("HSLog.NativeAdPrimaryView", "fillNormalImageView(), Both imageFileUri and imageUrl are null or empty! Return!");
            return;
        }

        if (normalImageView == null) {
            normalImageView = new ImageView(context);
            normalImageView.setScaleType(imageScaleType);
        }

        normalImageView.setImageBitmap(null);
        imageHolder.clear();

        // Detaching from the old parent is required because addView rejects a child that still has
        // one; the whole parent is emptied rather than just this child.
        ViewParent viewParent = normalImageView.getParent();
        if (viewParent != null && viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeAllViews();
        }

        // Clears whatever setContentView put here, such as a media view, before the image view
        // goes back in.
        this.removeAllViews();
        this.addView(normalImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (imageLoader != null) {
            imageLoader.cancel();
        }
        imageLoader = new ImageLoader();
        imageLoader.setResourceLoader(ResourceLoader.getInstance());

        imageLoader.load(imageFileUrl, null, new ImageLoadListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (Logger.isDebugging()) {
                    Logger.debug("Ad Image load success " + bitmap.hashCode());
                    Logger.debug("Ad Image width: " + bitmap.getWidth() + " height: " + bitmap.getHeight());
                }

                AnalyticsFacade.logEventValues("AcbAdNative_Image", "Download", "image_success");
                normalImageView.setImageBitmap(bitmap);
                imageHolder.clear();
                imageHolder.set(bitmap);
            }

            @Override
            public void onFailure(HSError hsError) {
                AnalyticsFacade.logEventValues("AcbAdNative_Image", "Download", "image_failure");
            }
        }, null);
    }

    /**
     * Used by adapters that render their own primary content. Any image view or earlier content is
     * removed, and the new view is added with default layout params.
     */
    public void setContentView(View contentView) {
        this.removeAllViews();
        this.addView(contentView);
    }

    /**
     * Creates the image view lazily with the stored scale type but does not add it to this frame;
     * only loadImage attaches it.
     */
    public ImageView getNormalImageView() {
        if (normalImageView == null) {
            normalImageView = new ImageView(getContext());
            normalImageView.setScaleType(imageScaleType);
        }
        return normalImageView;
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if (normalImageView != null) {
            normalImageView.setClickable(clickable);
        }
    }

    public void setImageViewScaleType(ImageView.ScaleType scaleType) {
        imageScaleType = scaleType;
        if (normalImageView != null) {
            normalImageView.setScaleType(scaleType);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        if (normalImageView != null) {
            normalImageView.setOnClickListener(onClickListener);
        }

        if (videoView != null) {
            videoView.setOnClickListener(onClickListener);
        }
    }
}
