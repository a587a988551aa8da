/*
 * Shows a native ad's image and reports an impression to its MiterixNativeAd when the view scrolls
 * fully into sight inside a list. The inner ImageView fills this layout and holds the bitmap.
 * onScrollChanged is called from outside; it walks up to the nearest AbsListView and reports the
 * impression only when the view is visible.
 */
package com.miterix.api.ads.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class IAnativeImageView extends RelativeLayout {

	MiterixNativeAd nativeAd;
	ImageView imageView;
	private Bitmap imageBitmap;
	protected float defaultPercent = 10;
    private float visibleThreshold;

	public IAnativeImageView(Context context, MiterixNativeAd iAnativeAd) {
		super(context);
		nativeAd = iAnativeAd;

		imageView = new ImageView(context);
        addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        imageView.setAdjustViewBounds(true);

        // Converts the configured percent to a fraction, for example 50 becomes 0.5.
        visibleThreshold = AdMessages.getImpressionVisibilityPercent() / 100.0F;
	}

    /**
     * Returns null when the view is not inside a list, and onScrollChanged then does nothing.
     */
    private AbsListView findParentListView() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof AbsListView) {
                return (AbsListView) parent;
            }
            parent = parent.getParent();
        }

        return null;
    }

	/**
	 * Clears the image from the view without recycling the bitmap.
	 */
	public void destroy()
	{
		imageView.setImageBitmap(null);
		imageBitmap = null;
	}

	View getClickableView()
	{
		return imageView;
	}

	public void onScrollChanged() {
        AbsListView parentListView = findParentListView();
        if (null != parentListView) {
            Rect rect = new Rect();
            boolean isCompletelyVisible = getLocalVisibleRect(rect);

            int measuredHeight = getHeight();
            // The visible part must be at least the full height. For a 200 px view with threshold
            // 0.5, the second test asks for 200 - 100 = 100 px, which the first test already
            // covers. Each qualifying scroll call reports again.
            if (isCompletelyVisible && rect.height() >= measuredHeight && rect.height() >= (measuredHeight - (measuredHeight * (1 - visibleThreshold)))) {
                if (nativeAd != null) {
                    nativeAd.nativeAdImpression(nativeAd.getNativeAdData());
                }
            }
        }
    }

	public void setImageBitmap(Bitmap bmp)
	{
		imageBitmap = bmp;
		imageView.setImageBitmap(bmp);
	}

}
