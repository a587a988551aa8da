/*
 * Base layout for one ad slot. After inflation it finds an optional title and image child. bind
 * then fills them from an AdsProvider and records the slot index. A tap on the title or image
 * opens the provider's click URL through an ACTION_VIEW intent and logs the vendor name with that
 * slot index. bind must run before any tap, because the click handler and the statistics both read
 * what it sets.
 */
package com.tormerio.affiliateads.AdPosionUI;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormerio.commons.utils.Logger;
import com.tormerio.affiliateads.R;
import com.tormerio.affiliateads.UI.AffiliateImageView;
import com.tormerio.affiliateads.items.AdsProvider;
import com.tormerio.affiliateads.AffiliateAdsStatistics;
import com.tormerio.app.framework.HSApplication;

/**
 * 曝光进UI组件基类
 */
public class AdPositionView extends RelativeLayout {

    /**
     * Slot index recorded by bind. The click handler reads it back through getAdPosition for the
     * statistics event.
     */
    private int adPosition;
    protected TextView titleView;
    protected AffiliateImageView imageView;

    public AdPositionView(Context context) {
        super(context);
    }

    public AdPositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdPositionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getAdPosition() {
        return adPosition;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Either lookup gives null when the inflated layout has no child with that id, so bind and
        // setOnClickListener check both views before using them.
        titleView = (TextView) findViewById(R.id.title);
        imageView = (AffiliateImageView) findViewById(R.id.image);
    }

    /**
     * Shows the provider at the given ad position: its title, its icon or large image, and its
     * click URL on tap.
     */
    public void bind(AdsProvider provider, int position, boolean showIcon) {
        adPosition = position;
        if (titleView != null) {
            titleView.setText(provider.getTitle());
        }
        if (imageView != null) {
            // With showIcon true the small icon URL is loaded, otherwise the large image URL.
            // AffiliateImageView.loadImageUrl blanks the image first, so a rebind never shows the
            // previous provider's picture.
            imageView.loadImageUrl(showIcon ? provider.getIconUrl() : provider.getImageUrl());
        }
        // This is the provider overload, not View.setOnClickListener. Only the title and image
        // receive the handler, so taps elsewhere in the layout do nothing.
        setOnClickListener(provider);
    }

    protected void setOnClickListener(final AdsProvider provider) {
        View.OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(provider.getClickUrl()));
                // Starting the intent only when some activity resolves it avoids the exception
                // startActivity throws for an unhandled URL. Otherwise only a debug log line is
                // written.
                if (intent.resolveActivity(HSApplication.getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                } else {
                    if (Logger.isDebugging()) {
                        Logger.log("Not install GooglePlay");
                    }
                }
                // Runs whether or not an activity was started, so every tap is counted.
                AffiliateAdsStatistics.logS2CVendorClicked(provider.getVendor().name(), String.valueOf(getAdPosition()));
            }
        };
        if (titleView != null) {
            titleView.setOnClickListener(onClickListener);
        }
        if (imageView != null) {
            imageView.setOnClickListener(onClickListener);
        }

    }

}
