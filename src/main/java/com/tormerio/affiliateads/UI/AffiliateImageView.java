package com.tormerio.affiliateads.UI;

import android.content.Context;
import android.util.AttributeSet;

import com.tormerio.affiliateads.NetworkHelper;
import com.tormerio.libcommon.UI.HSImageView;

public class AffiliateImageView extends HSImageView {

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
     * Called from every constructor; sets imageLoader only when it is still null, so a loader
     * already assigned is kept.
     */
    private void loadDefaultImage() {
        if (this.imageLoader == null) {
            this.imageLoader = NetworkHelper.getStatsHelper();
        }
    }

}
